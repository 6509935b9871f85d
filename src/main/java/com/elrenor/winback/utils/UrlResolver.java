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

        String ipAddress = "0.0.0.0";
        try {
            Logger.debug(tag, "Resolve URL: %s", url);
            // getByName on the whole URI string works only when the URI is a bare host name or
            // literal address; other forms raise UnknownHostException.
            InetAddress inetAddress = InetAddress.getByName(url.toString());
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
