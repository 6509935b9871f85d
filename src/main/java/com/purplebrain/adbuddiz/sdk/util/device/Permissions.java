/*
 * Tells whether the calling process, or this app itself, holds a permission, by comparing against
 * PERMISSION_GRANTED.
 */
package com.purplebrain.adbuddiz.sdk.util.device;

import android.content.Context;
import android.content.pm.PackageManager;

public final class Permissions {

  private Permissions() {}

  public static boolean isGranted(Context context, String permission) {
    return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
  }
}
