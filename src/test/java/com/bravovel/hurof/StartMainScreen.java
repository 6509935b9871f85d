/*
 * Launches MainScreen under Robolectric with native graphics and saves what its window draws as a
 * PNG. The decor view's measured size sets the bitmap size, and the view draws itself onto a
 * canvas over that bitmap. The output path is relative to the working directory, so target must
 * exist or opening the file fails.
 */
package com.bravovel.hurof;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start under Robolectric: launches MainScreen and writes its screen to
 * target/main_screen.png (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMainScreen {

    @Test
    public void start() throws Exception {
        Activity main = Robolectric.buildActivity(MainScreen.class).setup().get();
        // The decor view already has its laid-out width and height after setup(), so the bitmap
        // matches the whole window.
        View screen = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(),
                Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main_screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
