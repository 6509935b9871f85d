/*
 * Wraps a BackgroundDownload as a Runnable, so running this task calls start() and schedules the
 * download's repeating timer.
 */
package com.purplebrain.adbuddiz.sdk.util.background;

/**
 * Starts the background config download.
 */
public final class BackgroundDownloadTask implements Runnable {

  final BackgroundDownload download;

  public BackgroundDownloadTask(BackgroundDownload download) {
    this.download = download;
  }

  @Override
  public void run() {
    download.start();
  }
}
