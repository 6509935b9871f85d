package com.purplebrain.adbuddiz.sdk;

import android.content.Context;

import com.purplebrain.adbuddiz.sdk.manager.AdManager;
import com.purplebrain.adbuddiz.sdk.manager.ConfigManager;
import com.purplebrain.adbuddiz.sdk.util.Logger;

import org.json.JSONException;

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
   * Call once from the app: keeps the application context, refreshes the config if it has expired,
   * loads the next and the last dismissed ad from disk, starts the background config download
   * once there is a config, and requests the next ad.
   */
  public static void initialize(Context appContext) {
    // The application context is kept, not the one passed, so the static field holds no activity.
    context = appContext.getApplicationContext();
    ConfigManager.getInstance().refreshIfExpired();
    AdManager manager = AdManager.getInstance();
    try {
      manager.nextAd = AdManager.loadNextAd(context);
      manager.lastDismissedAd = AdManager.loadLastDismissedAd(context);
    }
    catch (JSONException e) {
      Logger.error("AdBuddiz.initialize()", e);
    }
    // Set before the first ad request below.
    manager.initialized = true;
    if (ConfigManager.getInstance().getConfig() != null)
      AdManager.startConfigDownload(context);
    manager.requestNextAd();
  }
}
