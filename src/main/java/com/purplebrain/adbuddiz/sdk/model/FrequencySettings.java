package com.purplebrain.adbuddiz.sdk.model;

import org.json.JSONObject;

/**
 * The frequency settings ("mfsp") as the server sends them.
 */
public final class FrequencySettings {

  private final JSONObject settings;

  private FrequencySettings(JSONObject settings) {
    this.settings = settings;
  }

  public static FrequencySettings fromJson(JSONObject object) {
    return new FrequencySettings(object);
  }

  public JSONObject toJson() {
    // Returns the very object it was built from, so a change to it shows in both.
    return settings;
  }
}
