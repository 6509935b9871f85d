/*
 * Tests the letter pager, whose 28 pages run from letter 28 at index 0 to letter 1 at index 27, so
 * it opens on the last index. Each page change plays that letter's sound, and tapping a page's
 * image plays its shape sound. The tests also check that players are released and descriptors
 * closed when the page changes, and that the eighth page change asks for an interstitial.
 */
package com.bravovel.alHurofScreens;

import static com.bravovel.Screens.adsShown;
import static com.bravovel.Screens.background;
import static com.bravovel.Screens.idle;
import static org.junit.Assert.assertEquals;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.bravovel.Sounds;
import com.bravovel.hurof.MainScreen;
import com.bravovel.hurof.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The letter pager, started from the main screen as the app does.
 */
@RunWith(RobolectricTestRunner.class)
public class HurofPagerActivityTest {
    private HurofPagerActivity pager;
    private ViewPager viewPager;

    @Before
    public void open() throws Exception {
        Sounds.record();
        // MainScreen is set up first, as in the app, so any static state it records, such as the
        // screen size, exists before the pager is built.
        Robolectric.buildActivity(MainScreen.class).setup();
        pager = Robolectric.buildActivity(HurofPagerActivity.class).setup().get();
        viewPager = (ViewPager) pager.findViewById(R.id.viewpager);
        // Runs the work posted during startup, including the opening page's s1.mp3.
        idle(10);
    }

    @Test
    public void opensOnLetterOneWithItsSoundAndPlaysEachPageSound() {
        assertEquals(28, viewPager.getAdapter().getCount());
        assertEquals(27, viewPager.getCurrentItem());
        assertEquals(Arrays.asList("s1.mp3"), Sounds.played);
        // Page index 27 shows letter 1.
        View page = ((PageFragment) viewPager.getAdapter().instantiateItem(viewPager, 27)).getView();
        assertEquals("letter_aa1", background(page.findViewById(R.id.letter_img)));
        assertEquals("shape_a1", background(page.findViewById(R.id.f_hurf_word)));
        assertEquals("anim_a1", background(page.findViewById(R.id.f_hurf_shape)));

        // Index 26 is letter 2, so s2.mp3 plays.
        viewPager.setCurrentItem(26);
        assertEquals("s2.mp3", Sounds.last());
        page.findViewById(R.id.f_image_layout).performClick();
        assertEquals("anim1.mp3", Sounds.last());
        // After two image taps, two players remain unreleased; changing the page leaves one, with
        // every descriptor closed.
        page.findViewById(R.id.f_image_layout).performClick();
        assertEquals(2, Sounds.live());
        viewPager.setCurrentItem(25);
        assertEquals(1, Sounds.live());
        assertEquals(0, Sounds.open());
    }

    @Test
    public void everyEighthPageChangeAsksForAnInterstitial() {
        // Seven page changes ask for no interstitial; the eighth, to index 19 (letter 28 - 19 =
        // 9), asks for one and plays s9.mp3.
        for (int i = 26; i >= 20; i--) {
            viewPager.setCurrentItem(i);
        }
        assertEquals(0, adsShown());
        viewPager.setCurrentItem(19);
        assertEquals(1, adsShown());
        assertEquals("s9.mp3", Sounds.last());
    }
}
