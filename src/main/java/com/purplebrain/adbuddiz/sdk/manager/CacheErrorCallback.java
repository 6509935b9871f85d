package com.purplebrain.adbuddiz.sdk.manager;

import com.purplebrain.adbuddiz.sdk.util.Logger;

/**
 * A cache error drops the next ad, which cannot be shown without its resources.
 */
final class CacheErrorCallback implements CacheErrorListener {

  final AdManager adManager;

  CacheErrorCallback(AdManager manager) {
    adManager = manager;
  }

  /**
   * The error carries no ad, so whichever ad failed to cache, the current next ad is dropped.
   */
  @Override
  public final void onError(Exception e) {
    Logger.error("ABAdManager cache error", e);
    adManager.setNextAd(null);
  }
}
