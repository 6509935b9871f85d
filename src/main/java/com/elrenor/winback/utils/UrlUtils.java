/*
 * Helpers for building and reading URL query strings. They append a map of parameters to a Uri,
 * form-encode a map, percent-decode text, read a boolean parameter and split a raw query into a
 * map. Map values become strings through toString, and both encoding and decoding use UTF-8.
 */
package com.elrenor.winback.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.elrenor.winback.utils.lang.CollectionUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

@SuppressWarnings("PMD.UnnecessaryLocalBeforeReturn")
public class UrlUtils {

    public static final Uri.Builder appendQueryParams(Uri.Builder uriBuilder, Map<String, Object> params) {
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Each value is turned into a string with toString, so every value must be non-null;
            // the builder does the percent-encoding.
            uriBuilder.appendQueryParameter(entry.getKey(), entry.getValue().toString());
        }
        return uriBuilder;
    }

    public static final Uri addQueryParams(Uri uri, Map<String, Object> params) {
        // buildUpon starts a builder from a copy of the Uri's parts, so the Uri that is passed in
        // stays unchanged.
        Uri.Builder uriBuilder = uri.buildUpon();
        return appendQueryParams(uriBuilder, params).build();
    }

    public static final String decode(String s) {
        if (TextUtils.isEmpty(s)) {
            return s;
        }

        String decodedResult = s;
        try {
            // URLDecoder also turns '+' into a space, so "a%20b+c" becomes "a b c".
            decodedResult = URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // fall back to the undecoded input, also on a stray '%' or a bad escape
        }

        return decodedResult;
    }

    public static final String encodeParams(Map<String, Object> params) {
        // ParamPairConverter turns each map entry into a NameValuePair. URLEncodedUtils then joins
        // the pairs as encoded name=value items separated by '&'.
        ArrayList<NameValuePair> paramsList = new ArrayList<>(CollectionUtils.transform(params.entrySet(), new ParamPairConverter()));
        return URLEncodedUtils.format(paramsList, "UTF-8");
    }


    public static final boolean getBooleanParam(Uri uri, String param, boolean defValue) {
        String value = uri.getQueryParameter(param);

        if (value == null) {
            return defValue;
        }

        // Once lowercased, only "false" and "0" count as false. "FALSE" gives false, while "",
        // "no" or "off" give true.
        value = value.toLowerCase(Locale.ROOT);
        return !("false".equals(value) || "0".equals(value));
    }

    public static final Map<String, String> parseQuery(String query) {
        // Values are split on the raw text and are not decoded, and when a name repeats, the last
        // pair wins.
        String[] params = query.split("&");
        Map<String, String> responseMap = new HashMap<>();
        for (String param : params) {
            String[] strings = param.split("=");
            // Pairs without exactly one '=' are dropped. "a=1&b&c=2=3" gives {a=1}, and "a=" is
            // also dropped, because split removes the trailing empty string and leaves one
            // element.
            if (strings == null || strings.length != 2) {
                continue;
            }
            String name = strings[0];
            String value = strings[1];
            responseMap.put(name, value);
        }
        return responseMap;
    }
}
