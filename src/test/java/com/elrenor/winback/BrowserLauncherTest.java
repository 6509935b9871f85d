package com.elrenor.winback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.elrenor.winback.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Browser launching and the encrypted file store.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowserLauncherTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Uri page = Uri.parse("http://127.0.0.1/page");

    /**
     * Every package resolves the page, but only installed ones get a PackageInfo, so a browser can
     * be resolvable yet missing.
     */
    private void browser(String packageName, boolean installed) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), info);
        if (installed) {
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.packageName = packageName;
            shadowOf(app.getPackageManager()).installPackage(packageInfo);
        }
    }

    /** The first browser whose package is found is kept unless a known browser handles the page. */
    @Test
    public void opensAKnownBrowserBeforeOthersOutOfTheBackStack() {
        // "org.example.gone" resolves first but is not installed, so the next browser is the one
        // kept.
        browser("org.example.gone", false);
        browser("org.example.browser", true);
        assertEquals(new ComponentName("org.example.browser", "org.example.browser.Main"),
                BrowserLauncher.findBrowserComponent(app, page, Intent.ACTION_VIEW));
        // Known browsers registered after the first one found still win over it.
        browser("com.android.chrome", true);
        browser("com.android.browser", true);

        BrowserLauncher.openInBrowser(app, page);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(page, intent.getData());
        // com.android.chrome, registered before com.android.browser, is the one opened.
        assertEquals("com.android.chrome.Main", intent.getComponent().getClassName());
        // The flags are compared exactly, so any extra flag makes this fail.
        assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS, intent.getFlags());
    }

    @Test
    public void withNoBrowserTheLinkIsLeftToTheSystem() {
        browser("org.example.gone", false);
        BrowserLauncher.openInBrowser(app, page);
        // With no installed browser an intent is still started, but it has no component, so the
        // system chooses.
        assertNull(shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void filesAreWrittenEncryptedAndReadBack() throws Exception {
        File file = BrowserLauncher.getFileInAppDir(app, "facts");
        BrowserLauncher.writeFileContent("{\"abi\":\"arm64\"}", file);
        // The bytes on disk must not contain the plain text.
        assertFalse(FileUtils.readFile(file).contains("arm64"));
        assertEquals("{\"abi\":\"arm64\"}", BrowserLauncher.readFileContent(file));
        // Files live in the app's "ajw" directory.
        assertEquals(file.getParentFile(), app.getDir("ajw", 0));
    }
}
