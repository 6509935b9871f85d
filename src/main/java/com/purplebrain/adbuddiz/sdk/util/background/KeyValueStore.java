package com.purplebrain.adbuddiz.sdk.util.background;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The SDK's small values, in its own shared preferences.
 */
public final class KeyValueStore {

  private KeyValueStore() {}

  /**
   * The array stored under the key, empty when there is none.
   */
  public static JSONArray getJsonArray(Context context, String key) throws JSONException {
    // A stored value that is not a JSON array makes this throw. A missing key gives "[]", an empty
    // array.
    return new JSONArray(context.getSharedPreferences("ABZ_kv", Context.MODE_PRIVATE).getString(key, "[]"));
  }

  public static void putString(Context context, String key, String value) {
    // apply writes to disk in the background; later reads see the new value at once.
    context.getSharedPreferences("ABZ_kv", Context.MODE_PRIVATE).edit().putString(key, value).apply();
  }
}
