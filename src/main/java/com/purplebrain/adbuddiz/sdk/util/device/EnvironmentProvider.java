/*
 * Builds a DeviceEnvironment for this device from the platform SDK version and the language of the
 * first locale in the app context's resource configuration.
 */
package com.purplebrain.adbuddiz.sdk.util.device;

import android.os.Build;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.model.DeviceEnvironment;

public final class EnvironmentProvider {

  private EnvironmentProvider() {}

  /**
   * This device: its SDK version and its language.
   */
  public static DeviceEnvironment get() {
    return new DeviceEnvironment(Build.VERSION.SDK_INT,
        AdBuddiz.getContext().getResources().getConfiguration().getLocales().get(0).getLanguage());
  }
}
