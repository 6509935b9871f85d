package com.bravovel.writtingScreens;

import static com.bravovel.Screens.background;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravovel.hurof.R;
import com.bravovel.writing.DrawingSurface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Word tracing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WordWritingActivityTest {

    /**
     * The row view comes straight from the adapter, so its size is the one the adapter sets and
     * does not depend on layout.
     */
    private static float rowTextSize(Activity screen) {
        ListView list = (ListView) screen.findViewById(R.id.letters_list);
        return ((TextView) list.getAdapter().getView(0, null, list)
                .findViewById(R.id.letter_txt)).getTextSize();
    }

    @Test
    @Config(qualifiers = "land")
    public void choosingAWordClearsTheStrokesAndShowsItsPicture() throws Exception {
        Activity writing = Robolectric.buildActivity(WordWritingActivity.class).setup().get();
        WritingActivityTest.assertLandscape(writing);
        DrawingSurface surface = (DrawingSurface) writing.findViewById(R.id.drawingSurface);
        WritingActivityTest.stroke(surface, 10, 60, 30);
        // 0xFFFF0000 is opaque red; (40, 30) lies on the stroke drawn from x 10 to x 60 at y 30.
        assertEquals(0xFFFF0000, WritingActivityTest.pixel(surface, 40, 30));

        ListView list = (ListView) writing.findViewById(R.id.letters_list);
        assertEquals(28, list.getAdapter().getCount());
        // Position 2 is the third word, and its picture is "ww3" because the picture names count
        // from 1.
        shadowOf(list).performItemClick(2);
        assertFalse(surface.hasMoreUndo());
        assertEquals("ww3", background(surface));
        // The picture is as high as the window allows and starts on it; the screen's 1.6 ratio puts
        // its right 9 px past the edge of a 470x320 window.
        Rect picture = WritingActivityTest.inWindow(surface);
        View window = surface.getRootView();
        assertTrue(picture.left >= 0 && picture.left < window.getWidth() && picture.top >= 0
                && picture.bottom <= window.getHeight());
    }

    /** The word list uses its own screen's font size, whatever the letter screen last set. */
    @Test
    public void wordListTextHasTheWordScreensFontSize() {
        // The letter screen's static size is set to 0 first, so any size carried over from it
        // would show here instead of 30.
        WritingActivity.FontSize = 0;
        assertEquals(30f, rowTextSize(Robolectric.buildActivity(WordWritingActivity.class).setup().get()), 0);
    }

    @Test
    @Config(qualifiers = "xlarge")
    public void tabletsGetTheLargerFontSize() {
        // With the xlarge qualifier MainScreen.isTablet is true and the rows use 65 instead of 30.
        assertEquals(65f, rowTextSize(Robolectric.buildActivity(WordWritingActivity.class).setup().get()), 0);
        assertTrue(com.bravovel.hurof.MainScreen.isTablet(org.robolectric.RuntimeEnvironment.getApplication()));
    }
}
