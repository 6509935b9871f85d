package com.purplebrain.adbuddiz.sdk.manager;

/**
 * Told when an ad's resources have changed.
 */
interface ResourceChangeListener {

  /**
   * Given the ad itself, so the listener can tell which one changed.
   */
  void onResourceChanged(com.purplebrain.adbuddiz.sdk.model.ad.Ad ad);
}
