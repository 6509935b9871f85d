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
   * Every reply's status goes to the listener, so a 200 clears a kept error. A 200 reply is the
   * config; any other status is a failure.
   */
  @Override
  protected void onReply(int code, String body) {
    listener.setError(code, body);
    if (code == 200) {
      try {
        listener.loadConfig(body);
      }
      catch (JSONException e) {
        Logger.error("ConfigRequest: invalid config", e);
      }
      // An unreadable config in a 200 reply is only logged; it is not a failure, so no failure
      // listener is told.
      return;
    }
    onFailure();
  }
}
