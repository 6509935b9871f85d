package com.purplebrain.adbuddiz.sdk.manager;

/**
 * Told when a current config is ready.
 */
public interface ConfigListener {

  /**
   * May be called while ConfigManager holds its lock; see ConfigReadyCallback.
   */
  void onConfigReady();
}
