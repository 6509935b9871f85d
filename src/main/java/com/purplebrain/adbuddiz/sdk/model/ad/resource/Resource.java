package com.purplebrain.adbuddiz.sdk.model.ad.resource;

import com.purplebrain.adbuddiz.sdk.model.ad.AdType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One of an ad's resources: a file fetched from its URL ("u"), or inline content ("c").
 */
public final class Resource {

  public final AdType type;

  private final String url;

  private final String content;

  private Resource(AdType type, String url, String content) {
    this.type = type;
    this.url = url;
    this.content = content;
  }

  public static Resource fromJson(AdType type, JSONObject object) throws JSONException {
    // When "u" is present, "c" is ignored; when neither is present, getString throws.
    return new Resource(type, object.optString("u", null), object.has("u") ? null : object.getString("c"));
  }

  public JSONObject toJson() throws JSONException {
    // Writes only the field in use, so fromJson builds the same kind of resource again.
    return isFile() ? new JSONObject().put("u", url) : new JSONObject().put("c", content);
  }

  public boolean isFile() {
    return url != null;
  }

  /**
   * The URL of a file resource, the content of an inline one.
   */
  public String getContent() {
    // Callers must check isFile to know which of the two they got.
    return isFile() ? url : content;
  }
}
