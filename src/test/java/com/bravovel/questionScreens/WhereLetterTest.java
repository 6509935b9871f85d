/*
 * Tests the "where is the letter" quiz: a spoken prompt names a letter, and one of three animated
 * shapes carries that letter's number in its tag. The tests find the asked letter from the last
 * sound played and the right or wrong shape from the tags. They step the answer sign's animation
 * to its end by hand, then check the backgrounds, sounds, rounds and interstitial count that
 * follow.
 */
package com.bravovel.questionScreens;

import static com.bravovel.Screens.adsShown;
import static com.bravovel.Screens.background;
import static com.bravovel.Screens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import com.bravovel.Sounds;
import com.bravovel.hurof.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashSet;
import java.util.Set;

/**
 * Where is the letter; the rules shared with where is the word.
 */
@RunWith(RobolectricTestRunner.class)
public class WhereLetterTest {
    private static final int[] SHAPES = {R.id.shape1, R.id.shape2, R.id.shape3};
    private Activity quiz;

    @Before
    public void open() throws Exception {
        Sounds.record();
        quiz = Robolectric.buildActivity(WhereLetter.class).setup().get();
    }

    /** The number of the letter asked for, read from the sound it plays. */
    static int asked() {
        // Keeps the digits before "a.mp3": "l12a.mp3" gives 12. Any other last sound, such as
        // good.mp3, makes parseInt throw.
        return Integer.parseInt(Sounds.last().replaceAll("\\D*(\\d+)a\\.mp3", "$1"));
    }

    /**
     * Each shape's tag is its letter number. right = true returns the shape whose tag matches the
     * asked letter, false returns the first that does not, and an AssertionError means no shape
     * fits.
     */
    static View shape(Activity quiz, boolean right) {
        int number = asked();
        for (int id : SHAPES) {
            if (((Integer) quiz.findViewById(id).getTag() == number) == right) {
                return quiz.findViewById(id);
            }
        }
        throw new AssertionError("no such shape");
    }

    /** Runs the sign's drop animation to its end. */
    static void endSign(Activity quiz) {
        Animation sign = quiz.findViewById(R.id.true_false).getAnimation();
        Transformation transformation = new Transformation();
        // The first call at time 0 fixes the animation's start, the second at its duration ends it
        // and fires its end listener, and idle(10) runs the work that listener posted.
        sign.getTransformation(0, transformation);
        sign.getTransformation(sign.getDuration(), transformation);
        idle(10);
    }

    @Test
    public void showsTheLetterAndThreeAnimatedShapesOneOfThemRight() {
        // The prompt is l<n>a.mp3 and is the only clip playing. The shown letter and each running
        // shape animation are named after the letter numbers, and one shape must be the right one.
        int number = asked();
        assertEquals("l" + number + "a.mp3", Sounds.last());
        assertEquals(1, Sounds.playing());
        assertEquals("letter_aa" + number, background(quiz.findViewById(R.id.race_word)));
        for (int id : SHAPES) {
            View shape = quiz.findViewById(id);
            assertEquals("anim_a" + shape.getTag(), background(shape));
            assertTrue(((AnimationDrawable) shape.getBackground()).isRunning());
        }
        shape(quiz, true);
    }

    @Test
    public void rightTapShowsTheTrueSignAndANewRoundWhenItsAnimationEnds() {
        int first = asked();
        // A right tap shows true_sign and plays good.mp3. When the sign ends it returns to "sign"
        // and a new prompt asks a different letter, leaving one player unreleased and no
        // descriptor open.
        shape(quiz, true).performClick();
        View sign = quiz.findViewById(R.id.true_false);
        assertEquals("true_sign", background(sign));
        assertEquals("good.mp3", Sounds.last());
        endSign(quiz);
        assertEquals("sign", background(sign));
        assertNotEquals(first, asked());
        assertEquals(1, Sounds.live());
        assertEquals(0, Sounds.open());
    }

    @Test
    public void wrongTapShowsTheFalseSignAndKeepsTheRound() {
        int first = asked();
        // A wrong tap shows false_sign and plays wrong.mp3. After the sign ends, no new prompt
        // plays and the same letter is still shown.
        shape(quiz, false).performClick();
        View sign = quiz.findViewById(R.id.true_false);
        assertEquals("false_sign", background(sign));
        assertEquals("wrong.mp3", Sounds.last());
        endSign(quiz);
        assertEquals("sign", background(sign));
        assertEquals("wrong.mp3", Sounds.last());
        assertEquals("letter_aa" + first, background(quiz.findViewById(R.id.race_word)));
    }

    @Test
    public void eightRoundsNeverRepeatThenTheHistoryClearsWithAnInterstitial() {
        Set<Integer> asked = new HashSet<Integer>();
        // Eight right answers ask eight different letters, with no interstitial before any tap and
        // exactly one after the eighth.
        for (int round = 1; round <= 8; round++) {
            asked.add(asked());
            assertEquals(0, adsShown());
            shape(quiz, true).performClick();
            endSign(quiz);
        }
        assertEquals(8, asked.size());
        assertEquals(1, adsShown());
    }
}
