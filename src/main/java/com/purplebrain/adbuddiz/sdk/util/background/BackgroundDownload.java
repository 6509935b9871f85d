package com.purplebrain.adbuddiz.sdk.util.background;

import android.content.Context;

import com.purplebrain.adbuddiz.sdk.manager.ConfigManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the config fresh: after the delay, then at every interval, in milliseconds, on a daemon
 * thread, the config is refreshed if it has expired.
 */
public final class BackgroundDownload {

  final Context context;

  final long delay;

  final long interval;

  public BackgroundDownload(Context context, long delay, long interval) {
    this.context = context;
    this.delay = delay;
    this.interval = interval;
  }

  void start() {
    // The daemon thread does not keep the process alive. Each call makes a new timer, and each run
    // starts interval ms after the previous one.
    new Timer("ABZ_download", true).schedule(new TimerTask() {
      @Override
      public void run() {
        ConfigManager.getInstance().refreshIfExpired();
      }
    }, delay, interval);
  }
}
