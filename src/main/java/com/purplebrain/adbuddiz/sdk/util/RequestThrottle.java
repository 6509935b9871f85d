package com.purplebrain.adbuddiz.sdk.util;

import com.purplebrain.adbuddiz.sdk.manager.ConfigManager;

/**
 * When the last ad request was sent, and how long to wait after a failed one.
 */
public final class RequestThrottle {

  private static final RequestThrottle instance = new RequestThrottle();

  /**
   * Null until a request time is set; it is shared by every caller, with no locking.
   */
  public Long lastRequestTime = null;

  private RequestThrottle() {}

  public static RequestThrottle getInstance() {
    return instance;
  }

  /**
   * The config's minIntervalBetweenRequests, or 0 without a config.
   */
  public static long getMinDelay() {
    com.purplebrain.adbuddiz.sdk.model.Config config = ConfigManager.getInstance().getConfig();
    // Without a config there is no wait between requests.
    return config == null ? 0 : config.minIntervalBetweenRequests;
  }
}
