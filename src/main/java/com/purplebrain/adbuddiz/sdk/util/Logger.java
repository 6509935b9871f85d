/*
 * Sends error messages with their throwables to Android's log under the "AdBuddiz" tag.
 */
package com.purplebrain.adbuddiz.sdk.util;

import android.util.Log;

public final class Logger {

  static final String TAG = "AdBuddiz";

  private Logger() {}

  public static void error(String message, Throwable throwable) {
    Log.e(TAG, message, throwable);
  }
}
