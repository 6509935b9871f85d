package com.bravovel;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * What a screen shows and asks for, read back in tests.
 */
public final class Screens {

    /** The name of the drawable a view's background was made from. */
    public static String background(View view) {
        return name(view.getBackground());
    }

    public static String name(Drawable drawable) {
        Context context = RuntimeEnvironment.getApplication();
        // This works only for drawables loaded from a resource id, since the name is looked up
        // from that id.
        return context.getResources().getResourceEntryName(shadowOf(drawable).getCreatedFromResId());
    }

    /** How many interstitial ads were asked for. */
    public static long adsShown() {
        // Each showAd message logged under StartAppAd counts as one interstitial.
        return ShadowLog.getLogsForTag("StartAppAd").stream().filter(l -> l.msg.equals("showAd")).count();
    }

    public static void idle(long millis) {
        // This advances the main looper's clock by millis and runs everything that becomes due.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
