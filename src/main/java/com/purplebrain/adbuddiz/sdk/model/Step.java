package com.purplebrain.adbuddiz.sdk.model;

/**
 * The step of an ad's life where an error happened.
 */
public enum Step {
  /**
   * The only step an error can be tagged with.
   */
  CACHE_AD
}
