package com.purplebrain.adbuddiz.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

public final class ErrorParser {

  private ErrorParser() {}

  /**
   * The error name in a 403 reply's body, {"error": "NAME"}; null when it has none.
   */
  public static String parseErrorName(String body) {
    if (body == null)
      return null;
    try {
      // A body that is not a JSON object, or that has no "error" key, gives null.
      return new JSONObject(body).optString("error", null);
    }
    catch (JSONException e) {
      return null;
    }
  }
}
