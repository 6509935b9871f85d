/*
 * An SdkException preset to AdBuddizError.CONFIG_NOT_READY, created with no arguments.
 */
package com.purplebrain.adbuddiz.sdk.exception;

import com.purplebrain.adbuddiz.sdk.AdBuddizError;

public class NotReadyException extends SdkException {

  public NotReadyException() {
    super(AdBuddizError.CONFIG_NOT_READY);
  }
}
