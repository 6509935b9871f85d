package com.purplebrain.adbuddiz.sdk.request;

/**
 * Told when a request has failed for good.
 */
public interface RequestFailureListener {

  /**
   * Called at most once per send, and never after cancel.
   */
  void onRequestFailed(Request request);
}
