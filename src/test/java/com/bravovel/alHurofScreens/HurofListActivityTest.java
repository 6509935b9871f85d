/*
 * Tests the letter list screen: 28 buttons in reverse order, each tap swapping backgrounds,
 * starting the letter's animation and chaining two sounds. Sounds.record() runs before the
 * activity is built so its players are captured. The main looper's clock is moved to let the 300
 * ms clips finish. Backgrounds are compared by drawable resource name. One test counts
 * interstitial requests.
 */
package com.bravovel.alHurofScreens;

import static com.bravovel.Screens.adsShown;
import static com.bravovel.Screens.background;
import static com.bravovel.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bravovel.Sounds;
import com.bravovel.hurof.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/**
 * The letter list.
 */
@RunWith(RobolectricTestRunner.class)
public class HurofListActivityTest {
    private HurofListActivity list;
    private ViewGroup buttons;

    @Before
    public void open() throws Exception {
        Sounds.record();
        list = Robolectric.buildActivity(HurofListActivity.class).setup().get();
        buttons = (ViewGroup) list.findViewById(R.id.buttons_layer);
    }

    /** The row runs from letter 28 down to letter 1. */
    private void tap(int letter) {
        // Index 28 - letter: letter 28 is child 0, letter 5 is child 23 and letter 1 is child 27.
        buttons.getChildAt(28 - letter).performClick();
    }

    @Test
    public void tapShowsTheLetterAndPlaysItsSoundThenItsShapeSound() {
        assertEquals(28, buttons.getChildCount());
        assertEquals("letter_aa28", background(buttons.getChildAt(0)));
        // Tapping letter 5 marks its button with the _sc background, shows its word shape and
        // running animation, and plays s5.mp3.
        tap(5);
        assertEquals("letter_aa5_sc", background(buttons.getChildAt(23)));
        assertEquals("shape_a5", background(list.findViewById(R.id.hurf_word)));
        ImageView shape = (ImageView) list.findViewById(R.id.hurf_shape);
        assertEquals("anim_a5", background(shape));
        assertTrue(((AnimationDrawable) shape.getBackground()).isRunning());
        assertEquals("sound", background(list.findViewById(R.id.speaker_img)));
        assertEquals(Arrays.asList("s5.mp3"), Sounds.played);
        // Within 400 ms the 300 ms clip ends and anim5.mp3 follows; another 400 ms adds nothing,
        // so the chain stops at two.
        idle(400);
        assertEquals(Arrays.asList("s5.mp3", "anim5.mp3"), Sounds.played);
        idle(400);
        assertEquals(2, Sounds.played.size());

        // Tapping the image replays only the shape sound. Afterwards one player is left unreleased
        // and every descriptor is closed.
        list.findViewById(R.id.image_layout).performClick();
        idle(400);
        assertEquals(Arrays.asList("s5.mp3", "anim5.mp3", "anim5.mp3"), Sounds.played);
        assertEquals(1, Sounds.live());
        assertEquals(0, Sounds.open());
    }

    @Test
    public void nextTapRestoresThePreviousLetter() {
        tap(5);
        tap(1);
        // The earlier letter's button goes back to its plain background when another letter is
        // tapped.
        assertEquals("letter_aa5", background(buttons.getChildAt(23)));
        assertEquals("letter_aa1_sc", background(buttons.getChildAt(27)));
        assertEquals("s1.mp3", Sounds.last());
    }

    @Test
    public void everyEighthTapAsksForAnInterstitial() {
        // Taps count across letters: the eighth tap asks for one interstitial, and eight more
        // bring the total to two.
        for (int i = 1; i <= 7; i++) {
            tap(i);
        }
        assertEquals(0, adsShown());
        tap(8);
        assertEquals(1, adsShown());
        for (int i = 1; i <= 8; i++) {
            tap(i);
        }
        assertEquals(2, adsShown());
    }
}
