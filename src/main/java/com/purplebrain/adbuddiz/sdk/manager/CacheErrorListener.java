package com.purplebrain.adbuddiz.sdk.manager;

/**
 * Told when an ad's resources could not be cached.
 */
interface CacheErrorListener {

  /**
   * Only the cause is passed, not the ad whose caching failed.
   */
  void onError(Exception e);
}
