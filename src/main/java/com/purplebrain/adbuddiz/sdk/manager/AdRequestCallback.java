package com.purplebrain.adbuddiz.sdk.manager;

import android.content.Context;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizError;
import com.purplebrain.adbuddiz.sdk.util.Logger;
import com.purplebrain.adbuddiz.sdk.util.background.KeyValueStore;
import com.purplebrain.adbuddiz.sdk.util.device.Packages;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Handles an ad response by dropping oversized RTB ads and ADBUDDIZ ads for apps already
 * installed, then stores and caches the rest.
 */
final class AdRequestCallback implements com.purplebrain.adbuddiz.sdk.request.AdRequestListener {

  final AdManager adManager;

  AdRequestCallback(AdManager manager) {
    adManager = manager;
  }

  @Override
  public final void onRequestFailed(com.purplebrain.adbuddiz.sdk.request.AdRequest request) {
    // A failure wipes the next ad from memory and disk, and getNextAd reports
    // LastRequestFailedException until a request succeeds.
    adManager.setNextAd(null);
    adManager.requestFailed = true;

    // clean pending request if the failed one is
    synchronized (adManager.lock) {
      if (adManager.pendingRequest == request)
        adManager.pendingRequest = null;
    }
  }

  @Override
  public final void onRequestSuccess(com.purplebrain.adbuddiz.sdk.request.AdRequest request, com.purplebrain.adbuddiz.sdk.model.ad.Ad ad) {
    adManager.requestFailed = false;

    // clean all the other pending request, and clean the this pending request
    synchronized (adManager.lock) {
      // Any other request that is still in flight is cancelled, because this response wins.
      if (adManager.pendingRequest != null && adManager.pendingRequest != request)
        adManager.pendingRequest.cancel();
      adManager.pendingRequest = null;
    }

    if (ad.getType() == com.purplebrain.adbuddiz.sdk.model.ad.AdType.RTB) {
      com.purplebrain.adbuddiz.sdk.model.ad.RtbAd rtbAd = (com.purplebrain.adbuddiz.sdk.model.ad.RtbAd)ad;
      com.purplebrain.adbuddiz.sdk.model.Config config = ConfigManager.getInstance().getConfig();
      // Content longer than the configured maxRtbContentSize is reported as INVALID_AD and another
      // ad is requested in its place.
      if (rtbAd.content.length() > config.maxRtbContentSize) {
        com.purplebrain.adbuddiz.sdk.request.ErrorReport failure = new com.purplebrain.adbuddiz.sdk.request.ErrorReport();
        failure.ad = ad;
        failure.error = AdBuddizError.INVALID_AD;
        failure.stepInfo = new com.purplebrain.adbuddiz.sdk.model.StepInfo(com.purplebrain.adbuddiz.sdk.model.Step.CACHE_AD, null);
        failure.message = String.format("RTB ad content size is over the limit fixed in the configuration. %d > %d", rtbAd.content.length(), config.maxRtbContentSize);
        failure.send();
        // retry to request a new ad
        adManager.requestNextAd();

        return;
      }
    }

    if (ad.getType() == com.purplebrain.adbuddiz.sdk.model.ad.AdType.ADBUDDIZ) {
      Context context = AdBuddiz.getContext();
      com.purplebrain.adbuddiz.sdk.model.ad.AdBuddizAd adBuddizAd = (com.purplebrain.adbuddiz.sdk.model.ad.AdBuddizAd)ad;
      // The app id is added to the stored "aia" list and a new ad is requested. A JSON error only
      // gets logged, and the new request is still made.
      if (Packages.isInstalled(context, adBuddizAd.packageName)) {
        JSONArray array = new JSONArray();
        try {
          array = KeyValueStore.getJsonArray(context, "aia");
          array.put(adBuddizAd.appId);
          KeyValueStore.putString(context, "aia", array.toString());
        }
        catch (JSONException e) {
          Logger.error("ABAlreadyInstalledApps.appendAlreadyInstalledApp()", e);
        }

        // retry to request a new ad
        adManager.requestNextAd();

        return;
      }
    }

    // Saved before caching starts, so resource change callbacks find this ad as nextAd and save it
    // again.
    adManager.setNextAd(ad);
    adManager.resourceManager.cacheAd(ad);
  }

}
