/*
 * Decides whether an ad suits a device: its SDK version must reach minSdkVersion and, when
 * languages is not empty, its language must be listed.
 */
package com.purplebrain.adbuddiz.sdk.model.ad;

import com.purplebrain.adbuddiz.sdk.model.DeviceEnvironment;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The devices an ad is for: a minimum SDK version ("ms") and, when any are given, the languages
 * ("l").
 */
public final class Targeting {

  final int minSdkVersion;

  final List<String> languages = new ArrayList<String>();

  Targeting(JSONObject object) throws JSONException {
    // A missing "ms" gives 0, which every version passes; a missing "l" leaves the list empty,
    // which matches any language.
    minSdkVersion = object.optInt("ms", 0);
    JSONArray array = object.optJSONArray("l");
    for (int i = 0; array != null && i < array.length(); i++)
      languages.add(array.getString(i));
  }

  public boolean matches(DeviceEnvironment environment) {
    return environment.sdkVersion >= minSdkVersion
        && (languages.isEmpty() || languages.contains(environment.language));
  }

  JSONObject toJson() throws JSONException {
    // Both keys are always written, so missing ones come back out as 0 and an empty array.
    return new JSONObject().put("ms", minSdkVersion).put("l", new JSONArray(languages));
  }
}
