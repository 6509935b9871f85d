package com.purplebrain.adbuddiz.sdk.model.ad;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad for an app, with its app id ("ai") and package name ("p").
 */
public final class AdBuddizAd extends Ad {

  public final String appId;

  public final String packageName;

  /**
   * Runs before Ad.fromJson sets the shared fields, so it must not read them.
   */
  AdBuddizAd(JSONObject object) throws JSONException {
    appId = object.getString("ai");
    packageName = object.getString("p");
  }

  @Override
  public AdType getType() {
    return AdType.ADBUDDIZ;
  }

  @Override
  public JSONObject toJson() throws JSONException {
    // Adds its own fields after the shared ones, so the result reads back through Ad.fromJson.
    return super.toJson().put("ai", appId).put("p", packageName);
  }
}
