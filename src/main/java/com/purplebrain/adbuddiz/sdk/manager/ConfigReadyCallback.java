package com.purplebrain.adbuddiz.sdk.manager;

/**
 * Once the config is ready, the next ad is requested. ConfigManager tells its listener while it
 * holds its own lock, and requestNextAd takes AdManager's lock before that one, so the request runs
 * on a thread of its own.
 */
final class ConfigReadyCallback implements ConfigListener {

  final AdManager adManager;

  ConfigReadyCallback(AdManager manager) {
    adManager = manager;
  }

  @Override
  public final void onConfigReady() {
    // Each call starts its own thread, so several ready configs start several requests, and
    // nothing merges them.
    new Thread(new Runnable() {
      @Override
      public void run() {
        adManager.requestNextAd();
      }
    }).start();
  }
}
