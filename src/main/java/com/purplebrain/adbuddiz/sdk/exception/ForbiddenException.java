/*
 * An SdkException that always carries AdBuddizError.FORBIDDEN, created without arguments.
 */
package com.purplebrain.adbuddiz.sdk.exception;

import com.purplebrain.adbuddiz.sdk.AdBuddizError;

public class ForbiddenException extends SdkException {

  public ForbiddenException() {
    super(AdBuddizError.FORBIDDEN);
  }
}
