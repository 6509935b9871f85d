/*
 * Posts an error report as JSON to the "/error" path: callers set the fields, then call send, and
 * the reply is ignored.
 */
package com.purplebrain.adbuddiz.sdk.request;

import com.purplebrain.adbuddiz.sdk.AdBuddizError;
import com.purplebrain.adbuddiz.sdk.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * An error the SDK reports to the ad server, posted as JSON.
 */
public final class ErrorReport extends Request {

  public com.purplebrain.adbuddiz.sdk.model.ad.Ad ad = null;

  public AdBuddizError error = null;

  public com.purplebrain.adbuddiz.sdk.model.StepInfo stepInfo = null;

  public String message = null;

  @Override
  protected String url() {
    return serverUrl() + "/error";
  }

  @Override
  protected String method() {
    return "POST";
  }

  @Override
  protected byte[] body() {
    try {
      // error must be set before send; a null message is left out, since JSONObject.put with a
      // null value removes the key.
      JSONObject report = new JSONObject().put("error", error.name()).put("message", message);
      // The ad goes in whole, its type's own fields included, through its own toJson.
      if (ad != null)
        report.put("ad", ad.toJson());
      if (stepInfo != null)
        report.put("step", stepInfo.step.name()).put("detail", stepInfo.detail);
      return report.toString().getBytes(StandardCharsets.UTF_8);
    }
    catch (JSONException e) {
      Logger.error("ErrorReport", e);
      // An empty body is still posted, since Request writes any body that is not null.
      return new byte[0];
    }
  }

  @Override
  protected void onReply(int code, String body) {}
}
