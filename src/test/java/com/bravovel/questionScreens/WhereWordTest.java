package com.bravovel.questionScreens;

import static com.bravovel.Screens.background;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;

import com.bravovel.Sounds;
import com.bravovel.hurof.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Where is the word.
 */
@RunWith(RobolectricTestRunner.class)
public class WhereWordTest {

    @Test
    public void showsTheWordAndARightTapStartsANewRound() throws Exception {
        // Recording starts before the activity is built, so the sound played while the first word
        // is asked is captured.
        Sounds.record();
        Activity quiz = Robolectric.buildActivity(WhereWord.class).setup().get();
        int number = WhereLetterTest.asked();
        assertEquals("w" + number + "a.mp3", Sounds.last());
        assertEquals(1, Sounds.playing());
        assertEquals("shape_a" + number, background(quiz.findViewById(R.id.race_word)));

        // The tap and the end sign must both happen before a new number is asked.
        WhereLetterTest.shape(quiz, true).performClick();
        WhereLetterTest.endSign(quiz);
        assertNotEquals(number, WhereLetterTest.asked());
        // After the new round exactly one sound is live and none is left open.
        assertEquals(1, Sounds.live());
        assertEquals(0, Sounds.open());
    }
}
