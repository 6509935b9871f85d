/*
 * Tells whether a package is installed by asking the package manager for its info, treating
 * NameNotFoundException as not installed.
 */
package com.purplebrain.adbuddiz.sdk.util.device;

import android.content.Context;
import android.content.pm.PackageManager;

public final class Packages {

  private Packages() {}

  public static boolean isInstalled(Context context, String packageName) {
    try {
      context.getPackageManager().getPackageInfo(packageName, 0);
      return true;
    }
    catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }
}
