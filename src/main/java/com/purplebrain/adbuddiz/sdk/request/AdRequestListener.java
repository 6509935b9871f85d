package com.purplebrain.adbuddiz.sdk.request;

/**
 * Takes an ad request's outcome.
 */
public interface AdRequestListener {

  void onRequestSuccess(AdRequest request, com.purplebrain.adbuddiz.sdk.model.ad.Ad ad);

  /**
   * Called for a non-200 status, for an unreadable ad, or when the retries are used up.
   */
  void onRequestFailed(AdRequest request);
}
