/*
 * Shows the 28 letters as a scrollable row of buttons; tapping one highlights it, plays its letter
 * sound and then its shape sound, and shows its word picture and animated shape, while tapping the
 * picture area replays the shape sound. onCreate reads the display size, then initComponents,
 * setLayoutParams and setUpArrayList run in that chain, since the sizes need width and height and
 * the buttons need letter_ly. The click handler, the sound chain and onPause share player, loop,
 * sound_index and the selected-button index.
 */
package com.bravovel.alHurofScreens;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bravovel.beans.Hurf_Object;
import com.bravovel.beans.Hurf_bean;
import com.bravovel.hurof.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.startapp.android.publish.StartAppAd;

import java.io.IOException;

public class HurofListActivity extends Activity implements OnClickListener {

    private int width, height;
    private MediaPlayer player;
    private Context mContext = this;

    /**
     * Static, so every instance of this activity shares one bean, and each setUpArrayList call
     * replaces it with a freshly filled one.
     */
    private static Hurf_bean mHurfBean;

    private RelativeLayout Image_layout, shapes_layout;
    private HorizontalScrollView scrollview;
    private ImageView shape_image, word_image, speaker_image;
    LinearLayout layout;
    FrameLayout mBanner;
    private LinearLayout mLinear;
    private Button alef_Button;

    private LinearLayout.LayoutParams letter_ly;

    /**
     * Tag of the highlighted button, which is also its index in mHurfBean; -1 until the first tap,
     * so no button is reset then.
     */
    private int mPerviousButtonSelected = -1;

    private Activity act = this;

    private int count = 0;

    /**
     * 0 makes startSound chain the shape sound after the one it plays; 1 plays a single sound with
     * no chain.
     */
    int loop = 0;

	private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_al_hurof);


        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();

        initComponents();



    }

    private void initComponents() {

        Image_layout = (RelativeLayout) findViewById(R.id.image_layout);
        shapes_layout = (RelativeLayout) findViewById(R.id.shapes_ly);
        word_image = (ImageView) findViewById(R.id.hurf_word);
        shape_image = (ImageView) findViewById(R.id.hurf_shape);
        speaker_image = (ImageView) findViewById(R.id.speaker_img);

        mLinear = (LinearLayout) findViewById(R.id.buttons_layer);

        scrollview = (HorizontalScrollView) findViewById(R.id.horizontalScrollView1);

        setLayoutParams();

    }

    private void setLayoutParams() {

        // All sizes are fractions of the screen; for a 1280 by 720 display the shape is 294
        // square, the word 225 by 90, each button 113 square, margins 5, the button strip 144 high
        // and the picture area 468 high.
        int shapes_size = (int) (width * 0.23);
        int words_height = (int) (height * 0.125);
        int words_width = (int) (words_height * 2.5);
        int button_size = (int) (width * 0.089);
        int margins = (int) (height * 0.008);
        int buttons_height = (int) (height * 0.2);
        int image_height = (int) (height * 0.65);
        LinearLayout.LayoutParams shapes_params = new LinearLayout.LayoutParams(
                width, image_height);
        Image_layout.setPadding(6 * margins, 0, 6 * margins, 0);
        Image_layout.setLayoutParams(shapes_params);

        RelativeLayout.LayoutParams prams = new RelativeLayout.LayoutParams(
                shapes_size, shapes_size);

        shape_image.setLayoutParams(prams);

        RelativeLayout.LayoutParams word_params = new RelativeLayout.LayoutParams(
                words_width, words_height);

        word_image.setLayoutParams(word_params);

        letter_ly = new LinearLayout.LayoutParams(button_size, button_size);
        letter_ly.setMargins(margins, 0, margins, 0);

        FrameLayout.LayoutParams buttons_params = new FrameLayout.LayoutParams(
                width, buttons_height);
        mLinear.setLayoutParams(buttons_params);
        mLinear.setPadding(margins, margins, margins, margins);

        setUpArrayList();

    }

    public void onPause() {
        if (player != null) {
            player.release();
            player = null;
        }
        super.onPause();
    }

    public void setUpArrayList() {

        // set up the bean
        mHurfBean = new Hurf_bean();
        Button button;
        int hurf_index = 0;

        // i counts down from 28 to 1 while hurf_index counts up from 0, so letter 28 gets tag 0
        // and letter 1 gets tag 27; the tag matches the order its Hurf_Object enters the bean,
        // which is how onClick finds it.
        for (int i = 28; i > 0; i--) {
            button = new Button(mContext);
            button.setTag(hurf_index);
            String hurf_string = "letter_aa" + i;
            String shape_String = "shape_a" + i;
            String anim_String = "anim_a" + i;
            String sound_String = "s" + i + ".mp3";
            String shape_sound_String = "anim" + i + ".mp3";
            int id = mContext.getResources().getIdentifier(hurf_string,
                    "drawable", mContext.getPackageName());
            button.setBackgroundResource(id);
            Hurf_Object hurf_Object = new Hurf_Object(i, hurf_string,
                    shape_String, anim_String, sound_String, button,
                    shape_sound_String);

            mHurfBean.add_HurfObject(hurf_Object);
            button.setOnClickListener(this);
            mLinear.addView(button, letter_ly);
            hurf_index++;
            if (i == 1) {
                alef_Button = button;
            }

        }

        // scroll toward the end of the row, where the first letter sits
        scrollview.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the scroll runs after the row has been laid out and has its width;
                // three screen widths moves toward the row's end, where letter 1 sits.
                scrollview.scrollTo(width*3,
                        scrollview.getTop());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        final Button btn = (Button) v;
        final int hurf_index = (Integer) btn.getTag();

        // The counter reaches 8 on every eighth tap, which shows an interstitial, loads the next
        // one and starts counting from 0 again.
        count++;
        if (count>7){
            count=0;
			startAppAd.showAd();     // show the ad
			startAppAd.loadAd();
        }
        // Restores the previous button's plain drawable, named from its letter position, before
        // the new button gets its highlighted one.
        if (mPerviousButtonSelected > -1) {
            Hurf_Object prev_hurfObj = mHurfBean
                    .getHurfObject(mPerviousButtonSelected);
            int prev_position = prev_hurfObj.getmHurf_position();
            int prev_id = mContext.getResources().getIdentifier(
                    "letter_aa" + prev_position, "drawable",
                    mContext.getPackageName());
            prev_hurfObj.getmHurf_Button().setBackgroundResource(prev_id);
        }

        mPerviousButtonSelected = hurf_index;

        final Hurf_Object hurf_Object = mHurfBean
                .getHurfObject(mPerviousButtonSelected);

        // Set before startSound, because the completion listener it installs builds the shape
        // sound name from this field; loop 0 asks for that chain.
        sound_index = hurf_Object.getmHurf_position();
        loop = 0;
        startSound(hurf_Object.getmHurf_sound());

        // The highlighted drawable has the same name with an _sc suffix, for example letter_aa5_sc
        // for letter 5.
        int id = mContext.getResources().getIdentifier(
                "letter_aa" + sound_index + "_sc", "drawable",
                mContext.getPackageName());
        btn.setBackgroundResource(id);

        id = mContext.getResources().getIdentifier(hurf_Object.getmHurf_word(),
                "drawable", mContext.getPackageName());
        word_image.setBackgroundResource(id);

        id = mContext.getResources().getIdentifier(
                hurf_Object.getmHurf_shape(), "drawable",
                mContext.getPackageName());
        // The shape resource must be an animation list, since the cast below throws
        // ClassCastException for any other drawable.
        shape_image.setBackgroundDrawable(mContext.getResources().getDrawable(
                id));

        ((AnimationDrawable) shape_image.getBackground()).start();

        speaker_image.setBackgroundResource(R.drawable.sound);

        // Replaced on each tap so the picture area replays the shape sound of the latest letter;
        // loop 1 keeps that replay from chaining another sound.
        Image_layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                loop = 1;
                startSound(hurf_Object.getmShape_sound());

            }
        });

    }

    /**
     * True for large or extra large screens.
     */
    public static boolean isTablet(Context context) {
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    int sound_index;

    private void startSound(String sound_str) {

        try {

            // The asset is opened before the old player is released, so a missing file throws
            // IOException here and leaves the current player untouched.
            AssetFileDescriptor descriptor = mContext.getAssets().openFd(
                    sound_str);
            // Each call releases the earlier player and replaces the field with a new one.
            if (player != null) {
                player.release();
            }
            player = new MediaPlayer();
            player.setDataSource(descriptor.getFileDescriptor(),
                    descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            player.prepare();
            // after the letter sound, play the shape sound once
            if (loop == 0) {
                // Only a loop 0 call gets this listener; it sets loop to 1 before starting
                // anim<n>.mp3 for the stored sound_index, so the chain stops there. Example:
                // tapping letter 5 plays s5.mp3, then anim5.mp3, then nothing.
                player.setOnCompletionListener(new OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {

                        player.stop();
                        loop = 1;
                        startSound("anim" + sound_index + ".mp3");

                    }
                });
            }
            player.start();
        } catch (IOException e) {
            // An IOException from opening, loading or preparing is only printed, so the tap still
            // shows its images, with no sound.
            e.printStackTrace();
        }

    }

}
