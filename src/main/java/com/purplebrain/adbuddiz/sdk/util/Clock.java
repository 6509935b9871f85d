package com.purplebrain.adbuddiz.sdk.util;

import java.util.Date;

public final class Clock {

  private Clock() {}

  public static Date now() {
    return new Date(System.currentTimeMillis());
  }

  /**
   * Whether the time is less than this many milliseconds ago; a time in the future is not.
   */
  public static boolean isWithin(long time, long milliseconds) {
    long elapsed = System.currentTimeMillis() - time;
    // Example: time 1000, now 1500 and 500 ms is not within; 501 ms would be.
    return elapsed >= 0 && elapsed < milliseconds;
  }
}
