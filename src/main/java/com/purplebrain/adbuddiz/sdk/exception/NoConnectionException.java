/*
 * An SdkException preset to AdBuddizError.NO_NETWORK_AVAILABLE, created with no arguments.
 */
package com.purplebrain.adbuddiz.sdk.exception;

import com.purplebrain.adbuddiz.sdk.AdBuddizError;

public class NoConnectionException extends SdkException {

  public NoConnectionException() {
    super(AdBuddizError.NO_NETWORK_AVAILABLE);
  }
}
