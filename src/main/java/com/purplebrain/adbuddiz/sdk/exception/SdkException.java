package com.purplebrain.adbuddiz.sdk.exception;

import com.purplebrain.adbuddiz.sdk.AdBuddizError;

/**
 * An SDK failure and the error it stands for.
 */
public class SdkException extends Exception {

  private final AdBuddizError error;

  public SdkException(AdBuddizError error) {
    // The message is the error's name, so a log shows which error it was.
    super(error.name());
    this.error = error;
  }

  public AdBuddizError getError() {
    return error;
  }
}
