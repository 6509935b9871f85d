package com.purplebrain.adbuddiz.sdk;

/**
 * The SDK's errors, under the names the server sends.
 */
public enum AdBuddizError {
  /**
   * Renaming a constant breaks the match with the name the server sends.
   */
  INVALID_AD,
  CONFIG_EXPIRED,
  CONFIG_NOT_READY,
  FORBIDDEN,
  MISSING_INTERNET_PERMISSION,
  NO_NETWORK_AVAILABLE,
  REQUEST_BLOCKED,
  UNKNOWN_ERROR,
  LAST_REQUEST_FAILED,
  NO_MORE_AVAILABLE_ADS
}
