package com.purplebrain.adbuddiz.sdk.model;

/**
 * A step and what more is known of it, or null.
 */
public final class StepInfo {

  public final Step step;

  /**
   * ErrorReport sends this as "detail".
   */
  public final String detail;

  public StepInfo(Step step, String detail) {
    this.step = step;
    this.detail = detail;
  }
}
