package com.bravovel.writtingScreens;

import static com.bravovel.Screens.background;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bravovel.hurof.R;
import com.bravovel.writing.DrawingSurface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Letter tracing, in landscape as the manifest asks.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "land")
public class WritingActivityTest {
    private Activity writing;
    private DrawingSurface surface;

    @Before
    public void open() {
        // Each test gets a new activity, since strokes and the chosen letter stay on the surface.
        writing = Robolectric.buildActivity(WritingActivity.class).setup().get();
        surface = (DrawingSurface) writing.findViewById(R.id.drawingSurface);
    }

    /** A finger stroke from (x1, y) to (x2, y) on the surface. */
    static void stroke(DrawingSurface surface, float x1, float x2, float y) {
        // All three events share one down time, so they form a single gesture; the move adds a
        // midpoint to the path.
        long now = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] xs = {x1, (x1 + x2) / 2, x2};
        for (int i = 0; i < 3; i++) {
            surface.dispatchTouchEvent(MotionEvent.obtain(now, now, actions[i], xs[i], y, 0));
        }
    }

    /** The screen asks for landscape. */
    static void assertLandscape(Activity screen) throws Exception {
        // This reads the manifest entry rather than the current configuration, so it passes only
        // if the activity declares landscape.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, screen.getPackageManager()
                .getActivityInfo(screen.getComponentName(), 0).screenOrientation);
    }

    /** Where the view lies in its window. */
    static Rect inWindow(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The rect is the window-relative top-left plus the view's size; a view that has not been
        // laid out gives a zero-size rect.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static void assertInWindow(View view) {
        View window = view.getRootView();
        // contains is true only when the whole view, edges included, lies inside the window.
        assertTrue(new Rect(0, 0, window.getWidth(), window.getHeight()).contains(inWindow(view)));
    }

    static int pixel(DrawingSurface surface, int x, int y) {
        // The surface is drawn into an offscreen bitmap; the NATIVE graphics mode is what gives
        // the bitmap real pixels.
        Bitmap bitmap = Bitmap.createBitmap(surface.getWidth(), surface.getHeight(),
                Bitmap.Config.ARGB_8888);
        surface.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    @Test
    public void listsTheLettersAndShowsTheFirstLettersForms() {
        ListView list = (ListView) writing.findViewById(R.id.letters_lv);
        assertEquals(28, list.getAdapter().getCount());
        TextView row = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.letter_txt);
        // Row 0 holds U+0627, and the forms shown with it use index 1, because the resource names
        // count from 1.
        assertEquals("\u0627", row.getText().toString());
        assertEquals("img1", background(writing.findViewById(R.id.letter_img)));
        assertEquals("e1", background(writing.findViewById(R.id.linear1)));
        assertEquals("m1", background(writing.findViewById(R.id.linear2)));
        assertEquals("f1", background(writing.findViewById(R.id.linear3)));
    }

    @Test
    public void aStrokeIsDrawnAndChoosingALetterClearsItAndShowsTheLetter() throws Exception {
        assertLandscape(writing);
        stroke(surface, 10, 60, 30);
        // Two strokes leave history behind, so there is something to undo before a letter is
        // chosen.
        stroke(surface, 10, 60, 50);
        assertTrue(surface.hasMoreUndo());
        assertEquals(0xFFFF0000, pixel(surface, 40, 30));

        // Position 4 brings up the resources numbered 5: "img_5" on the surface and "img5" on the
        // letter image.
        shadowOf((ListView) writing.findViewById(R.id.letters_lv)).performItemClick(4);
        assertFalse(surface.hasMoreUndo());
        // The red pixel is gone as well, so choosing a letter clears the drawing and not only the
        // undo history.
        assertNotEquals(0xFFFF0000, pixel(surface, 40, 30));
        assertEquals("img_5", background(surface));
        assertEquals("img5", background(writing.findViewById(R.id.letter_img)));
        assertEquals("e5", background(writing.findViewById(R.id.linear1)));
        assertEquals("m5", background(writing.findViewById(R.id.linear2)));
        assertEquals("f5", background(writing.findViewById(R.id.linear3)));
        assertInWindow(writing.findViewById(R.id.letter_img));
        assertInWindow(writing.findViewById(R.id.letters_ly));
    }
}
