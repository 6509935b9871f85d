/*
 * Shows the 28 letters as swipeable pages, one PageFragment each, and plays a letter's sound
 * whenever its page is selected, with an interstitial ad on every eighth page change. onCreate
 * reads the display size, then initComponents, getArray, getFragments and setAdapter each call the
 * next, so the bean is filled before any fragment gets it and the pager is sized before it gets
 * its adapter. One player field is shared by the first sound, page changes and the lifecycle
 * methods.
 */
package com.bravovel.alHurofScreens;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.widget.RelativeLayout;

import com.bravovel.adapter.MyPageAdapter;
import com.bravovel.beans.Hurf_Object;
import com.bravovel.beans.Hurf_bean;
import com.bravovel.hurof.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.adsdk.vpaid.Main;
import com.startapp.android.publish.StartAppAd;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class HurofPagerActivity extends FragmentActivity{
    private Context mContext = this;

    /**
     * Static, so it is shared across instances and replaced each time getArray runs.
     */
    private static Hurf_bean mHurfBean;

    private List<Fragment> mFragments ;

    private ViewPager view_pager;

    private MyPageAdapter mPageAdapter;
    private MediaPlayer player;
    int height,width, index;
    Hurf_Object hurf;

    private Main main;
    int count = 0;

    private Activity act = this;
    private StartAppAd startAppAd = new StartAppAd(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hurof_pager);

        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Display display = getWindowManager().getDefaultDisplay();
        width = display.getWidth();
        height = display.getHeight();

        initComponents();
    }

    private void initComponents() {

        view_pager = (ViewPager)findViewById(R.id.viewpager);
        // The pager takes the lower 85 percent of the screen behind a top margin of the rest; a
        // height of 720 gives a 612 high pager below a 108 margin.
        int view_pager_height= (int) (height*.85);
        int margin = height-view_pager_height;

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, view_pager_height);
        params.setMargins(0,margin,0,0);
        view_pager.setLayoutParams(params);

        getArray();
    }

    private void getFragments() {
        mFragments = new ArrayList<Fragment>() ;
        for (int i = 0; i < 28; i++) {
            mFragments.add(PageFragment.newInstance( i,  mContext, mHurfBean));
        }
        setAdapter();
    }

    public void getArray (){
        mHurfBean = new Hurf_bean();


        // Letters are added from 28 down to 1, so bean index 0 holds letter 28 and index 27 holds
        // letter 1; no button is used here, so null is passed.
        for ( int i = 28 ; i > 0; i--){
            String hurf_string= "letter_aa"+i;
            String shape_String= "shape_a"+i;
            String anim_String = "anim_a" +i;
            String sound_String = "s" +i +".mp3";
            String shape_sound_String = "anim" +i +".mp3";

            hurf=new Hurf_Object(i, hurf_string, shape_String, anim_String, sound_String,null, shape_sound_String);
            mHurfBean.add_HurfObject(hurf);

        }
        getFragments();
    }
    private void setAdapter() {
        mPageAdapter = new MyPageAdapter(getSupportFragmentManager(), mFragments);
        view_pager.setAdapter(mPageAdapter);
        // Opens on the last page, letter 1, and plays its sound directly, because the page change
        // listener is registered only after this.
        view_pager.setCurrentItem(27);
        startSound(mHurfBean.getHurfObject(27).getmHurf_sound());

        view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Stops the previous page's sound; startSound releases that player when it makes
                // the next one.
                if (player != null && player.isPlaying()){
                    player.stop();
                }
                index = i;
                // The counter reaches 8 on every eighth page change, which shows the ad and starts
                // counting from 0 again.
                count++;
                if (count>7){
                    count=0;
					startAppAd.showAd();     // show the ad
					startAppAd.loadAd();

                }
                startSound(mHurfBean.getHurfObject(i).getmHurf_sound());
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }

    private void startSound(String sound_str) {
        try {
            // Opening the asset first means a missing file throws before the current player is
            // released.
            AssetFileDescriptor descriptor = mContext.getAssets().openFd(sound_str);
            if (player != null) {
                player.release();
            }
            player = new  MediaPlayer ();
            player.setDataSource(descriptor.getFileDescriptor(),
                    descriptor.getStartOffset(), descriptor.getLength());
            // The descriptor is closed once the player has its data source; prepare then blocks
            // until playback can start.
            descriptor.close();
            player.prepare();
            player.start();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    @Override
    public void onStop() {
        // onPause runs before onStop and nulls the field, so this release only matters for a
        // player created after onPause.
        if (player != null){
            player.release();
        }
        super.onStop();

    }
    public void onPause() {
        if (player != null) {
            player.release();
            player = null;
        }
        super.onPause();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
