/*
 * Tests AdManager under Robolectric, with a LocalServer standing in for the ad server. AdManager,
 * ConfigManager and RequestThrottle are singletons, so open() clears their state and
 * re-initializes the SDK before each test, and close() stops the server and any pending request
 * after it. The helpers build config and ad JSON that point at the local server, find cached
 * resource files, and check which exception getNextAd throws. The tests cover the path from
 * initialize to a cached ad, getNextAd's refusals, replacing unfit ads, rotation, request spacing
 * after a failure, and ResourceManager caching.
 */
package com.purplebrain.adbuddiz.sdk.manager;

import static com.purplebrain.adbuddiz.sdk.ConfigManagerTest.within5s;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.ConfigManagerTest;
import com.purplebrain.adbuddiz.sdk.exception.LastRequestFailedException;
import com.purplebrain.adbuddiz.sdk.exception.NoAdException;
import com.purplebrain.adbuddiz.sdk.exception.NotReadyException;
import com.purplebrain.adbuddiz.sdk.model.ad.Ad;
import com.purplebrain.adbuddiz.sdk.model.ad.AdType;
import com.purplebrain.adbuddiz.sdk.model.ad.resource.Resource;
import com.purplebrain.adbuddiz.sdk.request.AdRequest;
import com.purplebrain.adbuddiz.sdk.util.RequestThrottle;
import com.purplebrain.adbuddiz.sdk.util.Storage;
import com.purplebrain.adbuddiz.sdk.util.background.KeyValueStore;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;

import testing.LocalServer;

/**
 * The next ad and its resources.
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AdManager manager = AdManager.getInstance();
    private LocalServer server;
    /** An ad server that takes requests and never replies. */
    private ServerSocket silent;

    @Before
    public void open() throws Exception {
        ConfigManagerTest.reset(app);
        // The shared singleton's state is cleared first, so nothing left by an earlier test
        // changes what initialize does.
        manager.nextAd = manager.lastDismissedAd = null;
        manager.requestFailed = false;
        manager.pendingRequest = null;
        RequestThrottle.getInstance().lastRequestTime = null;
        // "/r" serves the resource bytes "picture". "/error" answers 200 with an empty body, which
        // is sent with length -1.
        server = new LocalServer().reply("/r", 200, "picture".getBytes()).reply("/error", 200, new byte[0]);
        // Points the SDK at the local server before initialize runs on the next line.
        System.setProperty("com.purplebrain.adbuddiz.serverUrl", server.url(""));
        AdBuddiz.initialize(app);
        ConfigManager.getInstance().setListener(null);
    }

    @After
    public void close() throws Exception {
        server.close();
        // Cancels any request still waiting on the silent socket, so it doesn't outlive the test.
        if (manager.pendingRequest != null)
            manager.pendingRequest.cancel();
        if (silent != null)
            silent.close();
    }

    private JSONObject silentConfig() throws Exception {
        // Port 0 takes a free port. Nothing ever calls accept, so connections wait in the backlog
        // of 50 and a request to this socket stays pending.
        silent = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        return config().put("bu", "http://127.0.0.1:" + silent.getLocalPort());
    }

    private JSONObject config() throws Exception {
        return ConfigManagerTest.config(600000).put("bu", server.url(""));
    }

    /** An ad valid from a second ago for an hour, with file resources at these paths. */
    private JSONObject ad(String type, String id, String... paths) throws Exception {
        JSONArray resources = new JSONArray();
        for (String path : paths)
            resources.put(new JSONObject().put("u", server.url(path)));
        // Example: ad("RTB", "1") has no resources. Its "ai" is "app-1" and its "p" is "pkg.1",
        // which the installed-app test relies on.
        return new JSONObject().put("t", type).put("id", id).put("st", System.currentTimeMillis() - 1000)
                .put("d", 3600000).put("r", resources).put("c", "rtb content").put("ai", "app-" + id).put("p", "pkg." + id);
    }

    private File cached(Ad ad, int resource) {
        // The file name comes from Storage.fileName of that resource, under the app's files
        // directory.
        return new File(app.getFilesDir(), Storage.fileName(ad.getResources().get(resource)));
    }

    private void assertNoAd(Class<? extends Exception> refusal) {
        // fail throws an AssertionError, which is not an Exception, so the catch below lets it
        // through.
        try {
            manager.getNextAd();
            fail("no " + refusal.getSimpleName());
        } catch (Exception e) {
            // The class must match exactly, so a subclass of the expected refusal fails too.
            assertEquals(refusal, e.getClass());
        }
    }

    @Test
    public void fromTheStartToACachedAd() throws Exception {
        server.reply("/config", 200, config().toString().getBytes()).reply("/ad", 200, ad("ADBUDDIZ", "1", "/r").toString().getBytes());
        // Cleared before the second initialize so the config is requested anew.
        ConfigManager.getInstance().lastRequestTime = null;
        AdBuddiz.initialize(app);
        // Polls for up to five seconds. Any refusal counts as not ready yet.
        within5s(() -> {
            try {
                return manager.getNextAd() != null;
            } catch (Exception e) {
                return false;
            }
        });
        Ad ad = manager.getNextAd();
        assertEquals(Ad.fromJson(ad("ADBUDDIZ", "1")), ad);
        assertEquals("picture", new String(ResourceManager.openResource(ad.getResources().get(0)).readAllBytes()));
        assertEquals(ad, AdManager.loadNextAd(app));
        // The ad request carries "aia" as an empty JSON array, URL-encoded.
        assertTrue(server.requests.contains("GET /ad?aia=%5B%5D"));
    }

    @Test
    public void getNextAdRefusesUntilAFreshCachedAdIsThere() throws Exception {
        // The refusals come in order: not initialized, then last request failed, then no usable
        // ad.
        manager.initialized = false;
        assertNoAd(NotReadyException.class);
        manager.initialized = true;
        manager.requestFailed = true;
        assertNoAd(LastRequestFailedException.class);
        manager.requestFailed = false;
        assertNoAd(NoAdException.class);
        // Its start is one minute ahead, so the ad is not yet valid.
        manager.nextAd = Ad.fromJson(ad("RTB", "1").put("st", System.currentTimeMillis() + 60000));
        assertNoAd(NoAdException.class);
        // Its resource "/r" was never downloaded, so the ad counts as absent.
        manager.nextAd = Ad.fromJson(ad("RTB", "1", "/r"));
        assertNoAd(NoAdException.class);
        manager.nextAd = Ad.fromJson(ad("RTB", "1"));
        assertSame(manager.nextAd, manager.getNextAd());
    }

    @Test
    public void oversizedRtbAndInstalledAppAdsAreReplaced() throws Exception {
        // With "rac" at 11, "12 chars rtb" (12 characters) is rejected and "11 chars rt" (11) is
        // kept.
        ConfigManager.getInstance().loadConfig(silentConfig().put("rac", 11).toString());
        AdRequestCallback callback = new AdRequestCallback(manager);
        // The rejected ad is reported as POST /error, and a new request starts against the silent
        // socket.
        callback.onRequestSuccess(null, Ad.fromJson(ad("RTB", "1").put("c", "12 chars rtb")));
        assertNull(manager.nextAd);
        assertTrue(manager.pendingRequest != null);
        assertEquals(Arrays.asList("POST /error"), server.await(1));

        PackageInfo installed = new PackageInfo();
        installed.packageName = "pkg.2";
        shadowOf(app.getPackageManager()).installPackage(installed);
        // Cleared so that the next rejection has to start a new request, which is checked below.
        manager.pendingRequest.cancel();
        manager.pendingRequest = null;
        // Its package "pkg.2" is installed, so the ad is dropped and its "ai" is added to the
        // "aia" list.
        callback.onRequestSuccess(null, Ad.fromJson(ad("ADBUDDIZ", "2")));
        assertNull(manager.nextAd);
        assertEquals("[\"app-2\"]", KeyValueStore.getJsonArray(app, "aia").toString());
        assertTrue(manager.pendingRequest != null);

        Ad ok = Ad.fromJson(ad("RTB", "3", "/r").put("c", "11 chars rt"));
        callback.onRequestSuccess(null, ok);
        // This ad is accepted as the next ad even though its resource is not cached.
        assertSame(ok, manager.nextAd);
    }

    @Test
    public void rotationKeepsMemoryAndDiskTogetherAndCleansTheOldAd() throws Exception {
        // Both ads share "/shared". Only "/old" belongs to the old ad alone.
        Ad old = Ad.fromJson(ad("ADBUDDIZ", "1", "/shared", "/old"));
        Ad next = Ad.fromJson(ad("ADBUDDIZ", "2", "/shared"));
        for (int i = 0; i < 2; i++)
            assertTrue(cached(old, i).createNewFile());
        manager.setLastDismissedAd(old);
        manager.setNextAd(next);
        // Rotation moves next into the last-dismissed slot in memory and on disk. It then deletes
        // the old ad's files in the background, keeping "/shared" because next still uses it.
        manager.rotateAds();
        assertSame(next, manager.lastDismissedAd);
        assertNull(manager.nextAd);
        assertNull(AdManager.loadNextAd(app));
        assertEquals(next, AdManager.loadLastDismissedAd(app));
        within5s(() -> !cached(old, 1).exists());
        assertFalse(cached(old, 1).exists());
        assertTrue(cached(old, 0).exists());
    }

    @Test
    public void requestNextAdWaitsAfterAFailureAndForALivePendingRequest() throws Exception {
        ConfigManager.getInstance().loadConfig(silentConfig().toString());
        // After a failure, a request 1 s after the last one is skipped and one 2 s after it goes
        // out.
        manager.requestFailed = true;
        RequestThrottle.getInstance().lastRequestTime = System.currentTimeMillis() - 1000;
        manager.requestNextAd();
        assertNull(manager.pendingRequest);
        RequestThrottle.getInstance().lastRequestTime = System.currentTimeMillis() - 2000;
        manager.requestNextAd();
        AdRequest pending = manager.pendingRequest;
        assertTrue(pending != null);
        manager.requestFailed = false;
        // A live pending request blocks a new one.
        manager.requestNextAd();
        assertSame(pending, manager.pendingRequest);
        // A retry count of 4 makes the pending request count as spent, so it gets replaced.
        pending.retryCount = 4;
        manager.requestNextAd();
        assertTrue(manager.pendingRequest != null && manager.pendingRequest != pending);
    }

    @Test
    public void resourceManagerChecksOpensAndClears() throws Exception {
        ResourceManager resources = manager.resourceManager;
        Ad ad = Ad.fromJson(ad("RTB", "1", "/r"));
        manager.nextAd = ad;
        // Caching null leaves the next ad alone. Caching an ad before the config is loaded drops
        // it.
        resources.cacheAd(null);
        assertSame(ad, manager.nextAd);
        resources.cacheAd(ad);
        assertNull(manager.nextAd);
        ConfigManager.getInstance().loadConfig(config().toString());
        manager.nextAd = ad;
        // Caching a different ad (id 2) clears the current next ad (id 1).
        resources.cacheAd(Ad.fromJson(ad("RTB", "2")));
        assertNull(manager.nextAd);

        // An inline RTB resource opens its "c" content directly, with no file.
        Resource inline = Resource.fromJson(AdType.RTB, new JSONObject().put("c", "<b>ad</b>"));
        assertEquals("<b>ad</b>", new String(ResourceManager.openResource(inline).readAllBytes()));
        manager.setNextAd(ad);
        resources.cacheAd(ad);
        within5s(() -> cached(ad, 0).exists());
        assertEquals("picture", new String(ResourceManager.openResource(ad.getResources().get(0)).readAllBytes()));
        File partial = new File(cached(ad, 0).getPath() + Storage.PARTIAL);
        assertTrue(partial.createNewFile());
        // Removes resource files and their partial downloads, but keeps ABZ_next.abz, which
        // setNextAd wrote.
        ResourceManager.clearCache();
        assertFalse(cached(ad, 0).exists());
        assertFalse(partial.exists());
        assertTrue(new File(app.getFilesDir(), "ABZ_next.abz").exists());
    }
}
