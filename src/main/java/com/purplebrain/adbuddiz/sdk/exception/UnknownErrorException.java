/*
 * An SdkException that always carries AdBuddizError.UNKNOWN_ERROR, whose name becomes its message.
 */
package com.purplebrain.adbuddiz.sdk.exception;

import com.purplebrain.adbuddiz.sdk.AdBuddizError;

public class UnknownErrorException extends SdkException {

  public UnknownErrorException() {
    super(AdBuddizError.UNKNOWN_ERROR);
  }
}
