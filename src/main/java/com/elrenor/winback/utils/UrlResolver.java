package com.elrenor.winback.utils;

import android.net.Uri;

import com.elrenor.winback.utils.lang.StringUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class UrlResolver {

    private static final String tag = "b";

    public static String resolveIpAddress(Uri url) {
        if (url == null || StringUtils.isEmpty(url.toString())) {
            return "0.0.0.0";
        }

        // This is the preset fallback, so the UnknownHostException path returns it unchanged.
        String ipAddress = "0.0.0.0";
        try {
            Logger.debug(tag, "Resolve URL: %s", url);
            // The URI's host is looked up; a bare host name or literal address has none and is
            // looked up whole.
            InetAddress inetAddress = InetAddress.getByName(url.getHost() != null ? url.getHost() : url.toString());
            // getHostAddress gives the resolved address as text, in the IPv4 or IPv6 form that the
            // lookup produced.
            ipAddress = inetAddress.getHostAddress();
            if (StringUtils.isNotEmpty(ipAddress)) {
                Logger.debug(tag, "Found IP Address: %s", ipAddress);
            } else {
                ipAddress = "0.0.0.0";
            }

        } catch (UnknownHostException ex) {
            Logger.debug(tag, "Can't Resolve URL", ex);
        }

        return ipAddress;
    }
}
