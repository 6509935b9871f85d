package com.purplebrain.adbuddiz.sdk.model.ad;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An ad from a real-time bid, with its content ("c").
 */
public final class RtbAd extends Ad {

  public final String content;

  RtbAd(JSONObject object) throws JSONException {
    // A missing "c" throws, so an RTB ad always has content.
    content = object.getString("c");
  }

  @Override
  public AdType getType() {
    return AdType.RTB;
  }

  @Override
  public JSONObject toJson() throws JSONException {
    return super.toJson().put("c", content);
  }
}
