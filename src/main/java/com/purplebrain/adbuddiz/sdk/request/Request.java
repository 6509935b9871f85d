/*
 * send stamps sendTime and starts a worker thread that connects, writes any body, reads the reply
 * and passes status and text to onReply. An IOException loops back for another attempt until
 * retryCount reaches MAX_RETRIES, and then onFailure runs. cancel only suppresses these callbacks;
 * an exchange already under way still completes.
 */
package com.purplebrain.adbuddiz.sdk.request;

import com.purplebrain.adbuddiz.sdk.util.Logger;
import com.purplebrain.adbuddiz.sdk.util.Storage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * An HTTP request to the ad server, sent off the main thread. A connection failure is retried, up
 * to MAX_RETRIES times, each retry counted in retryCount; a request older than EXPIRATION has
 * expired.
 */
public abstract class Request {

  /**
   * With retryCount starting at 0 this allows four attempts: the first and three retries, each
   * tried at once with no pause.
   */
  static final int MAX_RETRIES = 3;

  static final long EXPIRATION = 60000;

  public int retryCount = 0;

  /**
   * volatile since cancel is called on another thread than the worker loop that reads it.
   */
  private volatile boolean cancelled = false;

  private long sendTime = 0;

  private RequestFailureListener failureListener = null;

  /**
   * The ad server's address is a setting: the system property
   * com.purplebrain.adbuddiz.serverUrl.
   */
  static String serverUrl() {
    // With the property unset, url() in subclasses yields a bare path such as "/config".
    return System.getProperty("com.purplebrain.adbuddiz.serverUrl", "");
  }

  protected abstract String url();

  protected String method() {
    return "GET";
  }

  protected byte[] body() {
    return null;
  }

  /** The server's reply, status and body. */
  protected abstract void onReply(int code, String body);

  /** No reply could be had. */
  protected void onFailure() {
    if (failureListener != null)
      failureListener.onRequestFailed(this);
  }

  public final void setFailureListener(RequestFailureListener listener) {
    failureListener = listener;
  }

  public final void send() {
    sendTime = System.currentTimeMillis();
    new Thread(new Runnable() {
      @Override
      public void run() {
        while (!cancelled) {
          try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url()).openConnection();
            connection.setRequestMethod(method());
            byte[] body = body();
            if (body != null) {
              connection.setDoOutput(true);
              connection.setRequestProperty("Content-Type", "application/json");
              connection.getOutputStream().write(body);
            }
            int code = connection.getResponseCode();
            // Statuses of 400 and up are read from the error stream, which may be null; read then
            // gives an empty string.
            String reply = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
            connection.disconnect();
            // Checked again, as cancel may come while the exchange was running.
            if (!cancelled)
              onReply(code, reply);
            return;
          }
          catch (IOException e) {
            Logger.error("Request to " + url() + " failed", e);
            if (retryCount >= MAX_RETRIES) {
              if (!cancelled)
                onFailure();
              return;
            }
            retryCount++;
          }
        }
      }
    }).start();
  }

  public final void cancel() {
    cancelled = true;
  }

  /**
   * sendTime stays 0 until send, so a request never sent counts as expired.
   */
  public final boolean isExpired() {
    return System.currentTimeMillis() - sendTime > EXPIRATION;
  }

  private static String read(InputStream in) throws IOException {
    if (in == null)
      return "";
    try {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      Storage.copy(in, out);
      return out.toString("UTF-8");
    }
    finally {
      in.close();
    }
  }
}
