package com.purplebrain.adbuddiz.sdk.exception;

/**
 * Text that the SDK's Crypto did not make.
 */
public class DecodeException extends Exception {

  public DecodeException(Throwable cause) {
    // Not an SdkException, so it carries no AdBuddizError, only the cause.
    super(cause);
  }
}
