package com.purplebrain.adbuddiz.sdk.manager;

/**
 * On a failure, clears the pending slot only if it still holds this request, so a newer request is
 * left alone.
 */
final class ClearPendingRequestListener implements com.purplebrain.adbuddiz.sdk.request.RequestFailureListener {

  final AdManager adManager;

  ClearPendingRequestListener(AdManager manager) {
    adManager = manager;
  }

  @Override
  public final void onRequestFailed(com.purplebrain.adbuddiz.sdk.request.Request request) {
    synchronized (adManager.lock) {
      if (adManager.pendingRequest == request)
        adManager.pendingRequest = null;
    }
  }

}
