/*
 * An SdkException preset to AdBuddizError.NO_MORE_AVAILABLE_ADS, created with no arguments.
 */
package com.purplebrain.adbuddiz.sdk.exception;

import com.purplebrain.adbuddiz.sdk.AdBuddizError;

public class NoAdException extends SdkException {

  public NoAdException() {
    super(AdBuddizError.NO_MORE_AVAILABLE_ADS);
  }
}
