/*
 * Tests a VPAID layout under Robolectric with native graphics. A local HTTP server serves a PNG
 * icon, a non-image body and a tracking path, and the VAST document points its icon click and view
 * tracking at that server. Each test drives one of the layout's closure classes directly, then
 * moves the main looper's fake clock to check visibility, opened URLs, recorded tracking pairs and
 * the requests the server saw. The two AdConfig values show up as the 5000 ms wait before the
 * layout hides after an icon click and the 3000 ms wait after an end card closes.
 */
package com.adsdk.vpaid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVideoView;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Arrays;

import testing.LocalServer;

/**
 * The icon and the end card, run by the layout; its time and VAST rules.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VpaidLayoutTest {
    private LocalServer server;
    private Activity activity;
    private VpaidLayout layout;
    private FrameLayout content;

    @Before
    public void open() throws Exception {
        // A real 12x8 PNG, so the icon load can decode a bitmap whose width of 12 the click test
        // checks.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(12, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // /bad.png answers 200 with plain text, which cannot be decoded as an image; /track
        // answers with an empty body and only serves to count requests.
        server = new LocalServer().reply("/icon.png", 200, png.toByteArray())
                .reply("/bad.png", 200, "no picture".getBytes()).reply("/track", 200, new byte[0]);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first click-tracking URL sits in CDATA with spaces around it; the parser test
        // expects it back without the spaces.
        String vast = "<VAST><Ad><InLine><Creatives><Creative><Linear><Icons><Icon>"
                + "<IconClicks><IconClickThrough>http://ad.invalid/</IconClickThrough>"
                + "<IconClickTracking><![CDATA[ " + server.url("/track?c=1") + " ]]></IconClickTracking>"
                + "<IconClickTracking>" + server.url("/track?c=2") + "</IconClickTracking></IconClicks>"
                + "<IconViewTracking>" + server.url("/track?v=1") + "</IconViewTracking>"
                + "</Icon></Icons></Linear></Creative></Creatives></InLine></Ad></VAST>";
        layout = new VpaidLayout(activity, new AdConfig(5000, 3000), new XmlParser(vast));
        activity.setContentView(layout);
        content = (FrameLayout) activity.findViewById(android.R.id.content);
    }

    @After
    public void close() {
        server.close();
    }

    /**
     * Runs every main-looper task due within the given time; idle(0) runs only tasks that are
     * already due.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A null image leaves the icon's image URL null, so the closure can be fed a bitmap by hand;
     * any other path becomes a full URL on the local server.
     */
    private VpaidLayoutClosure6 icon(String clickUrl, String offset, String duration, String image) {
        return new VpaidLayoutClosure6(layout, clickUrl, layout.xmlParser.getIconParser(), offset, duration,
                image == null ? null : server.url(image));
    }

    /** Runs the icon's load until its result is in. */
    private void load(VpaidLayoutClosure6 icon) throws InterruptedException {
        // The load finishes off the main thread, so the loop sleeps and drains the looper until
        // iconReady turns false or a drawable appears, giving up after 100 rounds of 50 ms.
        icon.launchNewHttpTask();
        for (int i = 0; i < 100 && layout.iconReady && layout.iconView.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle(0);
        }
    }

    private String opened() {
        // Takes the next activity started in the application and checks that it is a VIEW intent,
        // returning the URL it opens.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void iconWithoutBitmapIsNotReady() throws Exception {
        // The undecodable body must clear iconReady and leave the icon view empty.
        load(icon("http://ad.invalid/", null, null, "/bad.png"));
        assertFalse(layout.iconReady);
        assertNull(layout.iconView.getDrawable());
    }

    @Test
    public void loadedIconShowsAndItsClickOpensTracksStopsAndRefreshes() throws Exception {
        load(icon("http://ad.invalid/landing", null, null, "/icon.png"));
        assertTrue(layout.iconReady);
        assertEquals(12, ((BitmapDrawable) layout.iconView.getDrawable()).getBitmap().getWidth());
        assertEquals(View.VISIBLE, layout.iconView.getVisibility());
        // With no duration in the VAST, the icon delay stays 0.
        assertEquals(0, layout.iconDelayMillis);

        layout.videoView.start();
        // The playing flag is set by hand because the test drives the layout's state directly
        // rather than through playback callbacks.
        layout.playing = true;
        layout.iconView.performClick();
        assertEquals("http://ad.invalid/landing", opened());
        // Fetch order matters: the icon image first, then both click-tracking URLs in document
        // order.
        assertEquals(Arrays.asList("GET /icon.png", "GET /track?c=1", "GET /track?c=2"), server.await(3));
        assertEquals(Arrays.asList(new BasicNameValuePair("iconClick", "1")), layout.trackingParams);
        assertEquals(ShadowVideoView.STOP, shadowOf(layout.videoView).getCurrentVideoState());
        // After the click, the layout stays visible for 4999 ms and hides at exactly 5000 ms, the
        // first AdConfig value.
        idle(4999);
        assertEquals(View.VISIBLE, layout.getVisibility());
        idle(1);
        assertEquals(View.GONE, layout.getVisibility());
    }

    @Test
    public void iconOffsetAndDurationDecideWhenItShowsAndHides() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // Offset "00:00:05" becomes 5 seconds and duration "00:00:10" becomes 10000 ms; with that
        // offset and an empty click URL, the icon stays hidden and has no click listener.
        icon("", "00:00:05", "00:00:10", null).onTaskComplete(bitmap);
        idle(0);
        assertEquals(5, layout.iconOffsetSeconds);
        assertEquals(10000, layout.iconDelayMillis);
        assertEquals(View.GONE, layout.iconView.getVisibility());
        assertFalse(layout.iconView.hasOnClickListeners());

        // With no offset the icon shows at once, and "00:00:03" gives a delay of 3000 ms.
        icon(null, null, "00:00:03", null).onTaskComplete(bitmap);
        idle(0);
        assertEquals(3000, layout.iconDelayMillis);
        assertEquals(View.VISIBLE, layout.iconView.getVisibility());
    }

    @Test
    public void iconWaitsForItsOffsetThenShowsTracksAndHidesAfterItsDuration() throws Exception {
        layout.iconOffsetSeconds = 5;
        layout.iconDelayMillis = 2000;
        layout.videoView.seekTo(4999);
        // Closure9 watches the video position: at 4999 ms, just under the 5-second offset, the
        // icon stays hidden through the first 1000 ms of looper time.
        new VpaidLayoutClosure9(layout).run();
        assertEquals(View.GONE, layout.iconView.getVisibility());
        idle(1000);
        assertEquals(View.GONE, layout.iconView.getVisibility());
        // Once the position reaches 5000, the icon appears 2000 ms after run, records one iconView
        // pair and fetches the view-tracking URL.
        layout.videoView.seekTo(5000);
        idle(999);
        assertEquals(View.GONE, layout.iconView.getVisibility());
        idle(1);
        assertEquals(View.VISIBLE, layout.iconView.getVisibility());
        assertEquals(Arrays.asList(new BasicNameValuePair("iconView", "1")), layout.trackingParams);
        assertEquals(Arrays.asList("GET /track?v=1"), server.await(1));
        // It hides 2000 ms after showing, matching iconDelayMillis, and does not record a second
        // view.
        idle(1999);
        assertEquals(View.VISIBLE, layout.iconView.getVisibility());
        idle(1);
        assertEquals(View.GONE, layout.iconView.getVisibility());
        assertEquals(1, layout.trackingParams.size());
    }

    @Test
    public void overlayAndSpinnerHide() {
        new VpaidLayoutClosure7(layout).run();
        assertEquals(View.GONE, layout.overlayView.getVisibility());
        assertEquals(View.GONE, layout.spinnerView.getVisibility());
    }

    /**
     * Attaches a new end card to the activity's content, so tests can check whether closing
     * detaches it.
     */
    private VpaidLayout.EndcardWebView endcard() {
        VpaidLayout.EndcardWebView endcard = new VpaidLayout.EndcardWebView(layout);
        content.addView(endcard);
        return endcard;
    }

    @Test
    public void endcardOpensItsUrlAndRecordsIt() {
        // Closure4, with a URL and a name, opens the URL and records one pair; Closure5, with only
        // a URL, opens it and adds a second pair whose value is "1".
        new VpaidLayoutEndcardWebViewClosure4(endcard(), "http://ad.invalid/a", "card").onReceiveValue(null);
        assertEquals("http://ad.invalid/a", opened());
        assertEquals(1, layout.trackingParams.size());

        new VpaidLayoutEndcardWebViewClosure5(endcard(), "http://ad.invalid/b").onReceiveValue(null);
        assertEquals("http://ad.invalid/b", opened());
        assertEquals(2, layout.trackingParams.size());
        assertEquals("1", layout.trackingParams.get(1).getValue());
    }

    @Test
    public void endcardThatCannotOpenIsClosed() {
        // With checkActivities on, starting an activity fails when nothing resolves the intent.
        // The end card then detaches without recording anything, and the layout hides 3000 ms
        // later, the second AdConfig value.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        VpaidLayout.EndcardWebView endcard = endcard();
        new VpaidLayoutEndcardWebViewClosure4(endcard, "http://ad.invalid/a", "card").onReceiveValue(null);
        assertNull(endcard.getParent());
        assertTrue(layout.trackingParams.isEmpty());
        idle(3000);
        assertEquals(View.GONE, layout.getVisibility());
    }

    @Test
    public void closeButtonClosesTheEndcardAndIsRemoved() {
        VpaidLayout.EndcardWebView endcard = endcard();
        // Closure9x1, wrapping Closure9, adds a close button with a fixed id directly to the
        // content view rather than to the end card.
        new VpaidLayoutEndcardWebViewClosure9x1(new VpaidLayoutEndcardWebViewClosure9(endcard)).run();
        View close = content.findViewById(439759797);
        assertSame(content, close.getParent());

        // A close click detaches the end card, records one pair and hides the layout at exactly
        // 3000 ms.
        close.performClick();
        assertNull(endcard.getParent());
        assertEquals(1, layout.trackingParams.size());
        idle(2999);
        assertEquals(View.VISIBLE, layout.getVisibility());
        idle(1);
        assertEquals(View.GONE, layout.getVisibility());

        // Closure2 removes the close button; the second run checks that running it again after the
        // button is gone does not throw.
        new VpaidLayoutClosure2(layout).run();
        assertNull(content.findViewById(439759797));
        new VpaidLayoutClosure2(layout).run();
    }

    @Test
    public void parseTimeReadsVastTimes() {
        // "01:02:03" is 3600000 + 120000 + 3000 = 3723000 ms, and ".250" adds 250 ms. A bare "5"
        // with no colons is rejected with IllegalArgumentException.
        assertEquals(3723000, VpaidLayout.parseTime("01:02:03"));
        assertEquals(5250, VpaidLayout.parseTime("00:00:05.250"));
        try {
            VpaidLayout.parseTime("5");
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void xmlParserReadsTheIconTrackingOrNoIcon() throws Exception {
        // Tracking URLs come back in document order with the CDATA padding gone; a VAST whose
        // InLine has no icon gives a null icon parser.
        XmlParser.IconParser icon = layout.xmlParser.getIconParser();
        assertEquals(Arrays.asList(server.url("/track?c=1"), server.url("/track?c=2")),
                Arrays.asList(icon.getIconClickTracking().toArray()));
        assertEquals(Arrays.asList(server.url("/track?v=1")), Arrays.asList(icon.getIconViewTracking().toArray()));
        assertNull(new XmlParser("<VAST><Ad><InLine/></Ad></VAST>").getIconParser());
    }
}
