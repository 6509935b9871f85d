package com.elrenor.winback;

/**
 * An activity that can open a url, and the version value it is ranked by.
 */
class BrowserCandidate {

  private final String packageName;
  private final String activityName;
  private final int version;

  /**
   * All three values are fixed here; the class has no setters.
   */
  BrowserCandidate(String packageName, String activityName, int version) {
    this.packageName = packageName;
    this.activityName = activityName;
    this.version = version;
  }

  String getPackageName() {
    return packageName;
  }

  String getActivityName() {
    return activityName;
  }

  int getVersion() {
    return version;
  }
}
