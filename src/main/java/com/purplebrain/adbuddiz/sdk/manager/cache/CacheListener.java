package com.purplebrain.adbuddiz.sdk.manager.cache;

/**
 * Told when an ad's resources are cached, or could not be.
 */
public interface CacheListener {

  void onCached(com.purplebrain.adbuddiz.sdk.model.ad.Ad ad);

  /**
   * One cache run calls at most one of onCached and onError.
   */
  void onError(com.purplebrain.adbuddiz.sdk.model.ad.Ad ad, Exception e);
}
