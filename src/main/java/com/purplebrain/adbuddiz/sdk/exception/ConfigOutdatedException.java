/*
 * An SdkException preset to AdBuddizError.CONFIG_EXPIRED, created with no arguments.
 */
package com.purplebrain.adbuddiz.sdk.exception;

import com.purplebrain.adbuddiz.sdk.AdBuddizError;

public class ConfigOutdatedException extends SdkException {

  public ConfigOutdatedException() {
    super(AdBuddizError.CONFIG_EXPIRED);
  }
}
