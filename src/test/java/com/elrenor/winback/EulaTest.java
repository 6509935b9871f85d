package com.elrenor.winback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.elrenor.winback.utils.UrlUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The EULA request and the EULA view.
 */
@RunWith(RobolectricTestRunner.class)
public class EulaTest {
    private Activity activity;
    private AdView2 eula;
    private WebViewClient client;
    private final List<String> events = new ArrayList<>();

    @Before
    public void open() {
        // A plain Activity hosts the view, so only AdView2's own behaviour is exercised.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        eula = new AdView2(activity, new PreferencesStore(activity));
        activity.setContentView(eula);
        eula.setListener(new AdView2.Listener() {
            public void onPageStarted(AdView2 view) { events.add("started"); }
            public void onPageLoaded(AdView2 view) { events.add("loaded"); }
            public void onPageError(AdView2 view) { events.add("error"); }
        });
        // The client is taken from the shadow so that tests call the page callbacks directly
        // instead of loading anything.
        client = shadowOf(eula.contentView).getWebViewClient();
    }

    private Map<String, String> requestParams() {
        String url = new EulaIntentFactory().buildEulaRequest(activity, new PreferencesStore(activity)).url;
        // Only the host and path are plain; the parameters, package included, travel only in the
        // encrypted query.
        assertTrue(url, url.startsWith("http://127.0.0.1/api/eula?"));
        assertFalse(url.contains("package"));
        // The decrypted query is read with the same parser the rest of the code uses.
        Uri decrypted = Uri.parse(AesUrlCipher.getInstance().decryptQuery(url));
        return UrlUtils.parseQuery(decrypted.getEncodedQuery());
    }

    @Test
    public void eulaRequestCarriesTheEncryptedCommonParameters() {
        Map<String, String> params = requestParams();
        assertEquals("com.bravovel.hurof", params.get("package"));
        assertEquals("1", params.get("version_code"));
        assertEquals(BrowserLauncher.getAbi(), params.get("abi"));
        assertEquals("false", params.get("eula_accepted"));
        // "installer" is left out until an installer is known, and it appears once one is set.
        assertFalse(params.containsKey("installer"));
        assertFalse(params.containsKey("aaid"));

        activity.getPackageManager().setInstallerPackageName("com.bravovel.hurof", "com.android.vending");
        assertEquals("com.android.vending", requestParams().get("installer"));
    }

    @Test
    public void pageStartsLoadsAndFails() {
        String url = new EulaIntentFactory().buildEulaRequest(activity, new PreferencesStore(activity)).url;
        eula.load(new com.elrenor.winback.utils.io.Request(url, null, null));
        assertEquals(url, shadowOf(eula.contentView).getLastLoadedUrl());
        // The content stays invisible after load until onPageFinished.
        assertEquals(View.INVISIBLE, eula.contentView.getVisibility());

        client.onPageStarted(eula.contentView, url, null);
        assertEquals(View.VISIBLE, eula.loadingView.getVisibility());
        client.onPageFinished(eula.contentView, url);
        assertTrue(eula.pageLoaded);
        assertEquals(View.VISIBLE, eula.contentView.getVisibility());
        assertEquals(View.GONE, eula.loadingView.getVisibility());
        // An error after a finished page still clears pageLoaded and reports the error.
        client.onReceivedError(eula.contentView, -2, "offline", url);
        assertFalse(eula.pageLoaded);
        assertEquals(List.of("started", "loaded", "error"), events);
    }

    @Test
    public void pageNotFinishedInTimeIsAnError() {
        // The timeout counts from onPageStarted: after 1999 ms nothing is reported, and at 2000 ms
        // the error is.
        eula.setTimeout(2000);
        client.onPageStarted(eula.contentView, "http://127.0.0.1/api/eula", null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertEquals(List.of("started"), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("started", "error"), events);

        client.onPageStarted(eula.contentView, "http://127.0.0.1/api/eula", null);
        // A finish before the timeout cancels it, so 3000 ms later no second error has arrived.
        client.onPageFinished(eula.contentView, "http://127.0.0.1/api/eula");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(List.of("started", "error", "started", "loaded"), events);
    }

    @Test
    public void acceptanceIsStoredSeenByTheNextRequestAndOpensTheMarketLink() {
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.android.vending";
        store.activityInfo.name = "com.android.vending.Details";
        // Only this form, with no slash before '?', resolves to the store app.
        Uri market = Uri.parse("market://details?id=com.example&eula_accepted=true");
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, market), store);
        shadowOf(activity.getPackageManager()).installPackage(new android.content.pm.PackageInfo() {{
            packageName = "com.android.vending";
        }});

        // The tapped link has "details/?", yet the started intent carries "details?", and the call
        // returns false.
        assertFalse(client.shouldOverrideUrlLoading(eula.contentView, "market://details/?id=com.example&eula_accepted=true"));
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(market, opened.getData());
        assertEquals("com.android.vending.Details", opened.getComponent().getClassName());
        // The eula_accepted=true carried by the link is stored and shows up in the next request.
        assertEquals("true", requestParams().get("eula_accepted"));
        assertTrue(new PreferencesStore(activity).isEulaAccepted());
    }

    @Test
    public void dismissTakesTheViewAwayOnlyWhenTrue() {
        ViewGroup parent = (ViewGroup) eula.getParent();
        // Only dismiss_engagement with a true value such as "1" removes the view and returns true;
        // a missing or false value keeps it.
        assertFalse(client.shouldOverrideUrlLoading(eula.contentView, "http://127.0.0.1/done"));
        assertFalse(client.shouldOverrideUrlLoading(eula.contentView, "http://127.0.0.1/?dismiss_engagement=false"));
        assertSame(parent, eula.getParent());
        assertTrue(client.shouldOverrideUrlLoading(eula.contentView, "http://127.0.0.1/?dismiss_engagement=1"));
        assertNull(eula.getParent());
    }
}
