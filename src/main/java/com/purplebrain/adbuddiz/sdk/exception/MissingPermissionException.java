/*
 * An SdkException preset to AdBuddizError.MISSING_INTERNET_PERMISSION; its constructor takes no
 * arguments at all.
 */
package com.purplebrain.adbuddiz.sdk.exception;

import com.purplebrain.adbuddiz.sdk.AdBuddizError;

public class MissingPermissionException extends SdkException {

  public MissingPermissionException() {
    super(AdBuddizError.MISSING_INTERNET_PERMISSION);
  }
}
