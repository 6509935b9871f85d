package com.purplebrain.adbuddiz.sdk.manager;

import com.purplebrain.adbuddiz.sdk.util.ErrorReporter;
import com.purplebrain.adbuddiz.sdk.util.Logger;

/**
 * Caches one ad's resources off the calling thread. Any Throwable is reported and logged, so the
 * thread never dies with an uncaught error.
 */
final class CacheAdTask implements Runnable {

  final ResourceManager manager;

  final com.purplebrain.adbuddiz.sdk.model.ad.Ad ad;

  CacheAdTask(ResourceManager manager, com.purplebrain.adbuddiz.sdk.model.ad.Ad ad) {
    this.manager = manager;
    this.ad = ad;
  }

  @Override
  public final void run() {
    try {
      ad.getCategory().resourceHandler.cache(ad);
    }
    catch (Throwable t) {
      ErrorReporter.report("ABResourceManager.cacheAd", ad, t);
      Logger.error("ABResourceManager.cacheAd()", t);
    }

  }

}
