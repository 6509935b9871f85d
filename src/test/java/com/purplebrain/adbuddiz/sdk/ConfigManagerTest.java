package com.purplebrain.adbuddiz.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.purplebrain.adbuddiz.sdk.exception.ConfigOutdatedException;
import com.purplebrain.adbuddiz.sdk.exception.ForbiddenException;
import com.purplebrain.adbuddiz.sdk.exception.MissingPermissionException;
import com.purplebrain.adbuddiz.sdk.exception.NoConnectionException;
import com.purplebrain.adbuddiz.sdk.exception.NotReadyException;
import com.purplebrain.adbuddiz.sdk.exception.RequestBlockedException;
import com.purplebrain.adbuddiz.sdk.exception.SdkException;
import com.purplebrain.adbuddiz.sdk.exception.UnknownErrorException;
import com.purplebrain.adbuddiz.sdk.manager.ConfigManager;
import com.purplebrain.adbuddiz.sdk.model.Config;
import com.purplebrain.adbuddiz.sdk.util.Storage;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import testing.LocalServer;

/**
 * The config.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ConfigManager manager = ConfigManager.getInstance();
    private LocalServer server;
    private volatile int ready;

    /**
     * A config as the ad server sends it. Its background refresh is an hour away, so the timer that
     * a test's start leaves running acts in no later test.
     */
    public static JSONObject config(long cacheExpiration) throws JSONException {
        // "ce" is put last so that each test sets its own expiry; "mfsp" is required.
        return new JSONObject("{uf: 60000, a: 'key', t: true, pi: 1000, bu: 'http://bu', ba: 'http://ba',"
                + "ip: ['com.ignored'], aac: 100, rac: 50, naits: 3600000, nrits: 3600000, ai: 3, msa: 1, mir: 2000, mna: 3,"
                + "mc: 4, mcfl: 5, mcms: 6, tbs: 7, tbsf: 8, sae: ['INVALID_AD', 'NOT_AN_ERROR'],"
                + "ire: ['FORBIDDEN'], mfsp: {x: 1}}").put("ce", cacheExpiration);
    }

    /** Drops what an earlier test left in the process-wide state; the library gets this test's context. */
    public static void reset(Context context) throws ReflectiveOperationException {
        // The field is private and static, so it is set by reflection for the whole process.
        Field library = AdBuddiz.class.getDeclaredField("context");
        library.setAccessible(true);
        library.set(null, context);
        ConfigManager.config = null;
        ConfigManager.errorCode = null;
        ConfigManager.errorMessage = null;
        ConfigManager.getInstance().lastRequestTime = null;
        ConfigManager.getInstance().setListener(null);
        // INTERNET is granted so that the permission check passes unless a test denies it.
        shadowOf((Application) context).grantPermissions("android.permission.INTERNET");
    }

    @Before
    public void open() throws Exception {
        reset(app);
        server = new LocalServer();
        // The SDK is pointed at the local server before any request is made.
        System.setProperty("com.purplebrain.adbuddiz.serverUrl", server.url(""));
    }

    @After
    public void close() {
        server.close();
    }

    /** Waits, five seconds at most, until it is done. */
    public static void within5s(java.util.function.BooleanSupplier done) throws InterruptedException {
        // 100 tries of 50 ms make 5 s; on timeout it returns silently and leaves the next
        // assertion to fail.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++)
            Thread.sleep(50);
    }

    @Test
    public void serverConfigIsParsedSavedAndReadBack() throws Exception {
        server.reply("/config", 200, config(600000).toString().getBytes());
        AdBuddiz.initialize(app);
        within5s(() -> Storage.read(app, "ABZ_cfg.abz") != null);
        // With a config already loaded, setListener calls the listener at once, so ready is 1
        // without waiting.
        manager.setListener(() -> ready++);
        assertEquals(1, ready);
        // The saved file must not hold the app key in plain text.
        assertFalse(Storage.read(app, "ABZ_cfg.abz").contains("key"));

        // With the in-memory config cleared, getConfig must read the saved file.
        ConfigManager.config = null;
        Config config = manager.getConfig();
        assertEquals("key", config.appKey);
        assertEquals(600000, config.cacheExpiration);
        assertEquals(Arrays.asList("com.ignored"), config.ignoredPackages);
        // An error name that is no AdBuddizError, "NOT_AN_ERROR", is dropped.
        assertEquals(Arrays.asList(AdBuddizError.INVALID_AD), config.shouldActErrors);
        assertEquals(Arrays.asList(AdBuddizError.FORBIDDEN), config.ignorableErrors);
        // maxCountOverride is absent from the JSON and stays null.
        assertNull(config.maxCountOverride);
        assertEquals("{\"x\":1}", config.frequencySettings.toJson().toString());
        assertEquals(2000, config.minIntervalBetweenRequests);
        assertTrue(manager.isIgnoredPackage("com.ignored"));
        assertFalse(config.isOutdated());
    }

    @Test
    public void missingRequiredKeyStopsBeforeAnythingIsSaved() throws Exception {
        manager.setListener(() -> ready++);
        JSONObject config = config(1000);
        // Without "mfsp", loadConfig throws before saving anything or calling the listener.
        config.remove("mfsp");
        try {
            manager.loadConfig(config.toString());
            fail();
        } catch (JSONException expected) {
        }
        assertNull(Storage.read(app, "ABZ_cfg.abz"));
        assertEquals(0, ready);
    }

    private void assertRefused(Class<? extends SdkException> refusal) {
        try {
            manager.checkCanRequest();
            fail("no " + refusal.getSimpleName());
        } catch (SdkException e) {
            assertEquals(refusal, e.getClass());
        }
    }

    @Test
    public void checkCanRequestChecksInOrder() throws Exception {
        shadowOf(app).denyPermissions("android.permission.INTERNET");
        // An error code is set first, so each refusal below shows the order: permission, then
        // connection, then the stored error.
        ConfigManager.errorCode = -1;
        assertRefused(MissingPermissionException.class);
        shadowOf(app).grantPermissions("android.permission.INTERNET");
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertRefused(NoConnectionException.class);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        assertRefused(RequestBlockedException.class);

        // A 403 whose error names an entry in "sae" raises that error; an unknown name gives
        // UnknownErrorException and a body that is not JSON gives ForbiddenException.
        manager.setError(403, "{error: 'INVALID_AD'}");
        try {
            manager.checkCanRequest();
            fail();
        } catch (SdkException e) {
            assertEquals(AdBuddizError.INVALID_AD, e.getError());
        }
        manager.setError(403, "{error: 'NOT_AN_ERROR'}");
        assertRefused(UnknownErrorException.class);
        manager.setError(403, "forbidden");
        assertRefused(ForbiddenException.class);

        // A 200 clears the error; with no config loaded yet the refusal is NotReadyException.
        manager.setError(200, null);
        AdBuddiz.initialize(app);
        assertRefused(NotReadyException.class);
        manager.loadConfig(config(1000).toString());
        manager.checkCanRequest();
        // With "ce" at 1000 ms, moving fetchTime back 1001 ms makes the config outdated.
        ConfigManager.config.fetchTime -= 1001;
        assertRefused(ConfigOutdatedException.class);
    }

    @Test
    public void configIsRequestedAtMostOnceInFiveSecondsAndErrorsAreKeptUntilAGoodReply() throws Exception {
        server.reply("/config", 403, "{\"error\":\"FORBIDDEN\"}".getBytes());
        AdBuddiz.initialize(app);
        within5s(() -> ConfigManager.errorCode != null);
        assertEquals(Integer.valueOf(403), ConfigManager.errorCode);
        assertEquals("{\"error\":\"FORBIDDEN\"}", ConfigManager.errorMessage);
        manager.requestConfig();
        // After the first request, only one of requestConfig, the refresh at 4900 ms and the
        // refresh at 5000 ms reaches the server: two requests in all.
        manager.lastRequestTime = System.currentTimeMillis() - 4900;
        manager.refreshIfExpired();
        manager.lastRequestTime = System.currentTimeMillis() - 5000;
        manager.refreshIfExpired();
        List<String> requests = server.await(2);
        // This extra wait lets a late third request show up.
        Thread.sleep(200);
        assertEquals(Arrays.asList("GET /config", "GET /config"), server.requests);
        assertEquals(requests, server.requests);

        server.close();
        // The 403 error is kept until a good reply is stored; after that, checkCanRequest passes.
        server = new LocalServer().reply("/config", 200, config(600000).toString().getBytes());
        System.setProperty("com.purplebrain.adbuddiz.serverUrl", server.url(""));
        manager.lastRequestTime = System.currentTimeMillis() - 5000;
        manager.refreshIfExpired();
        within5s(() -> Storage.read(app, "ABZ_cfg.abz") != null);
        manager.checkCanRequest();
    }
}
