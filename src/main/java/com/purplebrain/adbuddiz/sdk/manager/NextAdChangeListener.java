package com.purplebrain.adbuddiz.sdk.manager;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.util.Logger;

import org.json.JSONException;

/**
 * Writes the next ad back to disk when its resources change. Reference equality means changes to
 * any other ad are ignored.
 */
final class NextAdChangeListener implements ResourceChangeListener {

  final AdManager adManager;

  NextAdChangeListener(AdManager manager) {
    adManager = manager;
  }

  @Override
  public final void onResourceChanged(com.purplebrain.adbuddiz.sdk.model.ad.Ad ad) {
    if (ad == adManager.nextAd) {
      try {
        AdManager.saveNextAd(AdBuddiz.getContext(), ad);
      }
      catch (JSONException e) {
        Logger.error("ABAdManager.onNextAdModificationListener onResourceChanged()", e);
      }
    }
  }

}
