/*
 * An SdkException preset to AdBuddizError.LAST_REQUEST_FAILED; its constructor takes no arguments
 * at all.
 */
package com.purplebrain.adbuddiz.sdk.exception;

import com.purplebrain.adbuddiz.sdk.AdBuddizError;

public class LastRequestFailedException extends SdkException {

  public LastRequestFailedException() {
    super(AdBuddizError.LAST_REQUEST_FAILED);
  }
}
