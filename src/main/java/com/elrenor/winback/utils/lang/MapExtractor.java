/*
 * Typed getters over a loosely typed map. Each one looks up the key, returns the given default
 * when the value is missing or null, and otherwise casts the value to the requested type. Only
 * getLong converts between types; the other getters throw ClassCastException on a value of another
 * type.
 */
package com.elrenor.winback.utils.lang;

import java.util.ArrayList;
import java.util.Map;

public class MapExtractor {
    public static <K extends String, V> int getInt(Map<K, V> map, K key, int def) {
        V value = map.get(key);
        if (value == null) return def;
        // The Integer cast and unboxing mean that a stored Long or String throws
        // ClassCastException instead of being converted.
        return (Integer) value;
    }

    public static <K extends String, V> long getLong(Map<K, V> map, K key, long def) {
        V value = map.get(key);
        if (value == null) return def;
        return toLong(value);
    }

    /**
     * An Integer is widened and a String is parsed, so "42" gives 42L; anything else is cast to
     * Long. A non-numeric string throws NumberFormatException, and a Double throws
     * ClassCastException.
     */
    public static final Long toLong(Object object) {
        if (object instanceof Integer) {
            return ((Integer) object).longValue();
        } else if (object instanceof String) {
            return Long.parseLong((String) object);
        } else {
            return (Long) object;
        }
    }

    public static <K extends String, V> String getString(Map<K, V> map, K key, String def) {
        V value = map.get(key);
        if (value == null) return def;
        return (String) value;
    }

    @SuppressWarnings("unchecked")
    public static <K extends String, V> ArrayList getArrayList(Map<K, V> map, K key, ArrayList def) {
        V value = map.get(key);
        if (value == null) return def;
        return (ArrayList) value;
    }

    @SuppressWarnings("unchecked")
    public static <K extends String, V> Map getMap(Map<K, V> map, K key, Map def) {
        V value = map.get(key);
        if (value == null) return def;
        return (Map) value;
    }

    public static <K extends String, V> boolean getBoolean(Map<K, V> map, K key, boolean def) {
        V value = map.get(key);
        if (value == null) return def;
        // Only a stored Boolean works here; the string "true" throws ClassCastException.
        return (Boolean) value;
    }
}
