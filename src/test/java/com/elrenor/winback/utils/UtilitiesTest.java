package com.elrenor.winback.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Bundle;

import com.elrenor.winback.utils.io.FileMap;
import com.elrenor.winback.utils.io.FilePipe;
import com.elrenor.winback.utils.io.Request;
import com.elrenor.winback.utils.io.Response;
import com.elrenor.winback.utils.lang.EmptyUtils;
import com.elrenor.winback.utils.lang.MapExtractor;
import com.elrenor.winback.utils.lang.UninstallFilter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The public utilities' rules.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void urlUtilsBuildEncodeAndReadQueries() {
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("a b", 1);
        params.put("c", "d&e");
        // encodeParams uses form encoding in insertion order: a space becomes '+' and '&' becomes
        // %26.
        assertEquals("a+b=1&c=d%26e", UrlUtils.encodeParams(params));
        // addQueryParams encodes a space as %20 instead.
        assertEquals("http://h/p?a%20b=1&c=d%26e", UrlUtils.addQueryParams(Uri.parse("http://h/p"), params).toString());
        assertEquals("a b&c", UrlUtils.decode("a+b%26c"));
        assertEquals("", UrlUtils.decode(""));
        // A lone '%' with no hex digits after it is returned unchanged rather than failing.
        assertEquals("100%", UrlUtils.decode("100%"));

        Uri uri = Uri.parse("http://h/?t=TRUE&f=False&z=0&e=");
        // Matching is case-insensitive: "TRUE" is true, "False" and "0" are false, an empty value
        // is true and a missing key gives the default.
        assertTrue(UrlUtils.getBooleanParam(uri, "t", false));
        assertFalse(UrlUtils.getBooleanParam(uri, "f", true));
        assertFalse(UrlUtils.getBooleanParam(uri, "z", true));
        assertTrue(UrlUtils.getBooleanParam(uri, "e", false));
        assertTrue(UrlUtils.getBooleanParam(uri, "missing", true));

        // A later duplicate wins (a=4); pairs with no '=', several '=' or an empty value are
        // dropped; values are not decoded (%20).
        Map<String, String> query = UrlUtils.parseQuery("a=1&b&c=2=3&d=&a=4&e=%20");
        assertEquals(Map.of("a", "4", "e", "%20"), query);
    }

    @Test
    public void urlResolverGivesAnAddressOrZeros() {
        // A bare address with no scheme still yields the host.
        assertEquals("127.0.0.1", UrlResolver.resolveIpAddress(Uri.parse("127.0.0.1")));
        assertEquals("127.0.0.1", UrlResolver.resolveIpAddress(Uri.parse("http://127.0.0.1:8080/page?q=1")));
        assertEquals("0.0.0.0", UrlResolver.resolveIpAddress(null));
        assertEquals("0.0.0.0", UrlResolver.resolveIpAddress(Uri.parse("")));
    }

    @Test
    public void mapExtractorCastsExceptForLongs() {
        Map<String, Object> map = new HashMap<>();
        map.put("i", 7);
        map.put("s", "42");
        map.put("b", true);
        assertEquals(7, MapExtractor.getInt(map, "i", 0));
        assertEquals(9, MapExtractor.getInt(map, "none", 9));
        // getLong parses a String and widens an Integer, while getInt only casts, so a String
        // there throws ClassCastException.
        assertEquals(42L, MapExtractor.getLong(map, "s", 0));
        assertEquals(7L, MapExtractor.getLong(map, "i", 0));
        assertTrue(MapExtractor.getBoolean(map, "b", false));
        assertEquals("d", MapExtractor.getString(map, "none", "d"));
        try {
            MapExtractor.getInt(map, "s", 0);
            throw new AssertionError("a String is not cast to int");
        } catch (ClassCastException expected) {
        }
    }

    @Test
    public void emptyUtilsTreatNullAsEmpty() {
        // The casts pick the overload; null counts as empty for each one.
        assertTrue(EmptyUtils.isEmpty((Bundle) null));
        assertTrue(EmptyUtils.isEmpty(new Bundle()));
        assertTrue(EmptyUtils.isEmpty((Map<?, ?>) null));
        assertTrue(EmptyUtils.isNotEmpty(List.of(1)));
        assertTrue(EmptyUtils.isEmpty(new String[0]));
        assertTrue(EmptyUtils.isNotEmpty(new Object[] {1}));
    }

    @Test
    public void uninstallFilterAllowsByListWildcardAndBlockList() {
        ArrayList<String> all = new ArrayList<>(Arrays.asList("*"));
        ArrayList<String> blocked = new ArrayList<>(Arrays.asList("b"));
        // An empty allow list admits nothing; "*" admits everything but the block list, and only
        // when it is the list's sole entry.
        assertFalse(UninstallFilter.isWhitelisted("a", new ArrayList<>(), null));
        assertFalse(UninstallFilter.isWhitelisted("b", all, blocked));
        assertTrue(UninstallFilter.isWhitelisted("a", all, blocked));
        assertTrue(UninstallFilter.isWhitelisted("a", new ArrayList<>(Arrays.asList("x", "a")), null));
        assertFalse(UninstallFilter.isWhitelisted("a", new ArrayList<>(Arrays.asList("x", "*")), null));
    }

    @Test
    public void packageCheckerSeesTheInstallerAndNoDebugKey() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        assertFalse(PackageChecker.hasInstaller(context));
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), "com.android.vending");
        assertTrue(PackageChecker.hasInstaller(context));
        assertFalse(PackageChecker.isDebugSigned(context));
    }

    /** Keeps a map as lines of key=value; fails to write when told to. */
    private static final class LinesPipe implements FilePipe<Map<String, String>> {
        /**
         * When fail is set, write stores an empty file and returns false.
         */
        boolean fail;

        public Map<String, String> read(File file) {
            try {
                // Newlines are turned into '&' so parseQuery can read the lines; values come back
                // undecoded.
                return new ConcurrentHashMap<>(UrlUtils.parseQuery(FileUtils.readFile(file).replace('\n', '&')));
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }

        public boolean write(Map<String, String> map, File file) {
            try {
                // {a=1, b=2} becomes "a=1\nb=2": braces and spaces are stripped and commas become
                // newlines.
                FileUtils.writeText(fail ? "" : map.toString().replaceAll("[{} ]", "").replace(',', '\n'), file);
            } catch (IOException e) {
                throw new AssertionError(e);
            }
            return !fail;
        }
    }

    @Test
    public void fileMapCommitsToItsFileOrKeepsMemoryOnFailure() throws Exception {
        File file = folder.newFile();
        // Deleting the file makes the map start without one; put alone does not create it.
        file.delete();
        LinesPipe pipe = new LinesPipe();
        FileMap<String, String> map = new FileMap<>(file, pipe);
        map.put("a", "1");
        assertFalse(file.exists());
        assertTrue(map.commit());
        // A new FileMap on the same file sees what commit wrote.
        assertEquals("1", new FileMap<>(file, pipe).get("a"));

        pipe.fail = true;
        map.put("b", "2");
        // A failed commit still keeps the change in memory.
        assertFalse(map.commit());
        assertEquals("2", map.get("b"));
        // remove returns true only while the key is present.
        assertTrue(map.remove("a"));
        assertFalse(map.remove("a"));
        assertNull(map.get("a"));
    }

    @Test
    public void requestsAndResponsesAreEqualByAllTheirFields() {
        assertEquals(new Request("u", null, null), new Request("u", null, null));
        // "a".hashCode() is 97, and 97 × 31 × 31 = 93217, with both nulls adding 0; this pins the
        // field order of hashCode.
        assertEquals(93217, new Request("a", null, null).hashCode());
        assertNotEquals(new Request("u", Map.of("h", "1"), null), new Request("u", null, null));
        assertTrue(new Request("u", null, Map.of("k", 1)).hasBody());
        // An empty list counts as no body.
        assertFalse(new Request("u", null, List.of()).hasBody());
        Response ok = new Response(200, null, "x");
        assertEquals(ok, new Response(200, null, "x"));
        assertEquals(ok.hashCode(), new Response(200, null, "x").hashCode());
        assertNotEquals(ok, new Response(404, null, "x"));
        // A null body is unequal to "x".
        assertNotEquals(ok, new Response(200, null, null));
    }
}
