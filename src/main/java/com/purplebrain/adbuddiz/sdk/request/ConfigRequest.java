package com.purplebrain.adbuddiz.sdk.request;

import com.purplebrain.adbuddiz.sdk.util.Logger;

import org.json.JSONException;

/**
 * Fetches the config from the ad server.
 */
public final class ConfigRequest extends Request {

  public ConfigRequestListener listener = null;

  @Override
  protected String url() {
    return serverUrl() + "/config";
  }

  /**
   * A 200 reply is the config; any other status is an error for the listener and a failure.
   */
  @Override
  protected void onReply(int code, String body) {
    if (code == 200) {
      try {
        listener.loadConfig(body);
      }
      catch (JSONException e) {
        Logger.error("ConfigRequest: invalid config", e);
      }
      return;
    }
    listener.setError(code, body);
    onFailure();
  }
}
