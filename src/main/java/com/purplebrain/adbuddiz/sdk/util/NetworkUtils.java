/*
 * Looks up the system ConnectivityManager and returns its active network, giving null both when
 * the service is unavailable and when no network is active.
 */
package com.purplebrain.adbuddiz.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkUtils {

  private NetworkUtils() {}

  /**
   * The active network, or null when there is none.
   */
  public static NetworkInfo getActiveNetworkInfo(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    return manager == null ? null : manager.getActiveNetworkInfo();
  }
}
