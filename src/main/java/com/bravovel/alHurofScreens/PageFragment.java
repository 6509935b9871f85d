/*
 * Builds one swipeable page for a single letter: newInstance stores the page index in the
 * fragment's arguments and the context and bean in static fields, and onCreateView later reads the
 * index back, fetches that letter's Hurf_Object, inflates the page, then sizes and fills its
 * images. Tapping the picture area plays the letter's shape sound through this page's own player,
 * which onDestroyView releases.
 */
package com.bravovel.alHurofScreens;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bravovel.beans.Hurf_Object;
import com.bravovel.beans.Hurf_bean;
import com.bravovel.hurof.MainScreen;
import com.bravovel.hurof.R;

import java.io.IOException;

public class PageFragment extends Fragment {
    private static final String INDEX = "index";
    /**
     * Static, so the bean and context from the latest newInstance call serve every page;
     * newInstance must run before any page's onCreateView.
     */
    static Hurf_bean mbean;

    private static Context mContext;
    public int position;
    private RelativeLayout Image_layout, shapes_layout;
    private ImageView shape_image, word_image, speaker_image,letter_image;

    Hurf_Object mHurof;

    private MediaPlayer player;


    public static final Fragment newInstance(int i, Context context, Hurf_bean bean){
        mContext=context;
        mbean = bean;
        PageFragment pageFragment = new PageFragment();
        // Only the index goes through the arguments; the bean and context reach the page through
        // the static fields.
        Bundle args = new Bundle(1);
        args.putInt(INDEX, i);
        pageFragment.setArguments(args);
        return pageFragment;
    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        position = getArguments().getInt(INDEX);
        // The page index is the bean index, so page 27 shows letter 1 when the bean is filled from
        // 28 down to 1, as HurofPagerActivity does.
        mHurof = mbean.getHurfObject(position);

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_layout, container, false);



        Image_layout = (RelativeLayout)view. findViewById(R.id.f_image_layout);
        shapes_layout = (RelativeLayout)view. findViewById(R.id.f_shapes_ly);
        letter_image = (ImageView)view. findViewById(R.id.letter_img);
        word_image = (ImageView)view. findViewById(R.id.f_hurf_word);
        shape_image = (ImageView)view. findViewById(R.id.f_hurf_shape);
        speaker_image = (ImageView)view. findViewById(R.id.f_speaker_img);

        setLayoutParams();

        return view;
    }

    private void setLayoutParams() {

        // Sizes come from MainScreen's static width and height, not from this page's container;
        // for 1280 by 720 the shape is 294 square, the letter 113 square, the word 225 by 90, and
        // the picture area 1280 by 576 with padding 125 at the sides and 100 on top.
        int width = MainScreen.width;
        int height = MainScreen.height;

        int shapes_size = (int) (width * 0.23);
        int words_height = (int) (height * 0.125);
        int margins = (int) (height * 0.008);
        int button_size = (int) (width * 0.089);

        RelativeLayout.LayoutParams shapes_params = new RelativeLayout.LayoutParams(
                width, (int) (height * 0.80));
        Image_layout.setPadding(25 * margins, 20 * margins, 25 * margins, 0);
        Image_layout.setLayoutParams(shapes_params);

        RelativeLayout.LayoutParams prams = new RelativeLayout.LayoutParams(
                button_size, button_size);
        letter_image.setLayoutParams(prams);

        prams = new RelativeLayout.LayoutParams(
                shapes_size, shapes_size);
        shape_image.setLayoutParams(prams);

        RelativeLayout.LayoutParams word_params = new RelativeLayout.LayoutParams(
                (int) (words_height * 2.5), words_height);
        word_image.setLayoutParams(word_params);

        setValues();
    }

    private void  setValues(){
        // Each drawable is looked up by the name stored in the Hurf_Object; getIdentifier gives 0
        // for a name with no drawable.
        int id = mContext.getResources().getIdentifier(
                mHurof.getmHurf_letter() , "drawable",mContext.getPackageName());
        letter_image.setBackgroundResource(id);
        id = mContext.getResources().getIdentifier(mHurof.getmHurf_word(),
                "drawable", mContext.getPackageName());
        word_image.setBackgroundResource(id);

            id = mContext.getResources().getIdentifier(
                    mHurof.getmHurf_shape(), "drawable",
                    mContext.getPackageName());
            // The shape resource has to be an animation list, since the cast below throws
            // ClassCastException otherwise.
            shape_image.setBackgroundDrawable(mContext.getResources().getDrawable(
                    id));
        ((AnimationDrawable) shape_image.getBackground()).start();

        speaker_image.setBackgroundResource(R.drawable.sound);
        // Each tap plays the shape sound once, with no chain to another sound.
        Image_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startSound(mHurof.getmShape_sound());
            }
        });

    }

    private void startSound(String sound_str) {
        try {
            // The asset is opened before the old player is released, so a missing file leaves the
            // current player in place.
            AssetFileDescriptor descriptor = mContext.getAssets().openFd(sound_str);
            if (player != null) {
                player.release();
            }
            player = new  MediaPlayer ();
            player.setDataSource(descriptor.getFileDescriptor(),
                    descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            player.prepare();
            player.start();

        } catch (IOException e) {
            // An IOException from opening, loading or preparing is only printed, so the tap plays
            // nothing.
            e.printStackTrace();
        }

    }

    /**
     * The page's view goes when the pager moves away from it, and its sound with it.
     */
    @Override
    public void onDestroyView() {
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroyView();
    }

}
