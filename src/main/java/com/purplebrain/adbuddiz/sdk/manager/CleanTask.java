package com.purplebrain.adbuddiz.sdk.manager;

import com.purplebrain.adbuddiz.sdk.util.ErrorReporter;
import com.purplebrain.adbuddiz.sdk.util.Logger;

/**
 * Cleans the dismissed ad's resources off the calling thread and passes nextAd, presumably so
 * shared resources are kept. Failures are reported with no ad attached and then logged.
 */
final class CleanTask implements Runnable {

  final ResourceManager manager;

  final com.purplebrain.adbuddiz.sdk.model.ad.Ad ad;

  final com.purplebrain.adbuddiz.sdk.model.ad.Ad nextAd;

  CleanTask(ResourceManager manager, com.purplebrain.adbuddiz.sdk.model.ad.Ad ad, com.purplebrain.adbuddiz.sdk.model.ad.Ad nextAd) {
    this.manager = manager;
    this.ad = ad;
    this.nextAd = nextAd;
  }

  @Override
  public final void run() {
    try {
      ad.getCategory().resourceHandler.clean(ad, nextAd);
    }
    catch (Throwable t) {
      ErrorReporter.report("ABResourceManager.clean", null, t);
      Logger.error("ABResourceManager.clean()", t);
    }

  }

}
