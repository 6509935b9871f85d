/*
 * Decides whether a removed package passes an allow list and a deny list, and logs the reason for
 * each outcome. The checks run in a fixed order: an empty allow list first, then the deny list,
 * then a "*" wildcard, then an exact name match.
 */
package com.elrenor.winback.utils.lang;

import com.elrenor.winback.utils.Logger;

import java.util.ArrayList;

public class UninstallFilter {

    private static final String tag = "a";

    public static boolean isWhitelisted(String packageName,
                                        ArrayList allowUninstallPackages,
                                        ArrayList dontUninstallPackages) {

        // An empty allow list rejects every package before the deny list is checked; the allow
        // list must not be null.
        if (allowUninstallPackages.size() == 0) {
            Logger.info(tag, String.format("App %s has been uninstalled white list is empty", packageName));
            return false;
        }

        // The deny list takes priority over the allow list, including over the wildcard, and a
        // null deny list is skipped.
        if (dontUninstallPackages != null && dontUninstallPackages.contains(packageName)) {
            Logger.info(tag, String.format("App %s has been uninstalled but found in black list", packageName));
            return false;
        }

        // "*" is recognised only as the first element. ["*"] allows every package not on the deny
        // list, while in ["a","*"] the "*" is only an ordinary entry.
        if (allowUninstallPackages.get(0).equals("*")) {
            return true;
        }

        if (allowUninstallPackages.contains(packageName)) {
            Logger.info(tag, String.format("%s is in the white list", packageName));
            return true;
        }

        Logger.info(tag, String.format("%s is not in the global uninstall white list", packageName));

        return false;
    }

}
