package com.purplebrain.adbuddiz.sdk.model;

/**
 * What an ad's targeting is matched against.
 */
public final class DeviceEnvironment {

  public final int sdkVersion;

  public final String language;

  /**
   * Targeting compares the language by exact string equality.
   */
  public DeviceEnvironment(int sdkVersion, String language) {
    this.sdkVersion = sdkVersion;
    this.language = language;
  }
}
