package com.purplebrain.adbuddiz.sdk.request;

import android.net.Uri;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.manager.ConfigManager;
import com.purplebrain.adbuddiz.sdk.util.Logger;
import com.purplebrain.adbuddiz.sdk.util.background.KeyValueStore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the config's baseUrl for the next ad, leaving out the apps already installed ("aia").
 */
public final class AdRequest extends Request {

  public AdRequestListener listener = null;

  @Override
  protected String url() {
    String installed;
    try {
      installed = KeyValueStore.getJsonArray(AdBuddiz.getContext(), "aia").toString();
    }
    catch (JSONException e) {
      // A store that cannot be read is sent as an empty list.
      installed = "[]";
    }
    // With no config loaded, this throws NullPointerException.
    return Uri.parse(ConfigManager.getInstance().getConfig().baseUrl + "/ad").buildUpon()
        .appendQueryParameter("aia", installed).build().toString();
  }

  /**
   * A 200 reply is the ad; any other status, or a reply that is no ad, is a failure.
   */
  @Override
  protected void onReply(int code, String body) {
    if (code == 200) {
      try {
        listener.onRequestSuccess(this, com.purplebrain.adbuddiz.sdk.model.ad.Ad.fromJson(new JSONObject(body)));
        return;
      }
      catch (JSONException | IllegalArgumentException e) {
        Logger.error("AdRequest: invalid ad", e);
      }
    }
    // A non-200 status and an unreadable ad both end here.
    onFailure();
  }

  @Override
  protected void onFailure() {
    listener.onRequestFailed(this);
    // This listener hears first, then the failure listener.
    super.onFailure();
  }
}
