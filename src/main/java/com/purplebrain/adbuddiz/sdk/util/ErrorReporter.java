package com.purplebrain.adbuddiz.sdk.util;

import com.purplebrain.adbuddiz.sdk.AdBuddizError;
import com.purplebrain.adbuddiz.sdk.request.ErrorReport;

public final class ErrorReporter {

  private ErrorReporter() {}

  /**
   * Sends the server a report of the throwable, where it happened and the ad, if any.
   */
  public static void report(String where, com.purplebrain.adbuddiz.sdk.model.ad.Ad ad, Throwable t) {
    ErrorReport report = new ErrorReport();
    report.ad = ad;
    // Every report is sent as UNKNOWN_ERROR; the real cause shows only in the message, as where
    // plus t's toString.
    report.error = AdBuddizError.UNKNOWN_ERROR;
    report.message = where + ": " + t;
    report.send();
  }
}
