/*
 * An SdkException that always carries AdBuddizError.REQUEST_BLOCKED, whose name becomes its
 * message.
 */
package com.purplebrain.adbuddiz.sdk.exception;

import com.purplebrain.adbuddiz.sdk.AdBuddizError;

public class RequestBlockedException extends SdkException {

  public RequestBlockedException() {
    super(AdBuddizError.REQUEST_BLOCKED);
  }
}
