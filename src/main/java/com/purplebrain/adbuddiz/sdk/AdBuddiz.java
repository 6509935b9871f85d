package com.purplebrain.adbuddiz.sdk;

import android.content.Context;

import com.purplebrain.adbuddiz.sdk.manager.ConfigManager;

/**
 * The library's start, and the application context it keeps.
 */
public final class AdBuddiz {

  private static Context context = null;

  private AdBuddiz() {}

  public static Context getContext() {
    return context;
  }

  /**
   * Call once from the app: keeps the application context and refreshes the config if it has
   * expired.
   */
  public static void initialize(Context appContext) {
    context = appContext.getApplicationContext();
    ConfigManager.getInstance().refreshIfExpired();
  }
}
