package com.purplebrain.adbuddiz.sdk.request;

import org.json.JSONException;

/**
 * Takes the config server's replies.
 */
public interface ConfigRequestListener {

  void loadConfig(String rawConfig) throws JSONException;

  /**
   * Called with every reply, 200 included, before the body is handled.
   */
  void setError(int code, String message);
}
