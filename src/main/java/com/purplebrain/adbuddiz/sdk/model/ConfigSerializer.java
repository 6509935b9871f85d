/*
 * Converts a Config to and from a JSONObject with one short key per field, so a key renamed in
 * toJson must be renamed in fromJson too, or saved configs stop loading. fromJson needs every key
 * but "mcm" and throws JSONException when one is missing; Config.load uses it to rebuild the saved
 * config. Error lists travel as arrays of enum names.
 */
package com.purplebrain.adbuddiz.sdk.model;

import com.purplebrain.adbuddiz.sdk.AdBuddizError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A config as JSON under the server's keys, with "ft" for its fetch time, and back.
 */
public final class ConfigSerializer {

  private ConfigSerializer() {}

  public static JSONObject toJson(Config config) throws JSONException {
    JSONObject object = new JSONObject();
    object.put("ft", config.fetchTime);
    object.put("uf", config.updateInterval);
    object.put("ce", config.cacheExpiration);
    object.put("a", config.appKey);
    object.put("t", config.testMode);
    object.put("pi", config.pingInterval);
    object.put("bu", config.baseUrl);
    object.put("ba", config.backupUrl);
    // The package names are written as an array in list order, which the read loop in fromJson
    // walks back in the same order.
    object.put("ip", new JSONArray(config.ignoredPackages));
    object.put("aac", config.maxAdBuddizContentSize);
    object.put("rac", config.maxRtbContentSize);
    object.put("naits", config.downloadDelay);
    object.put("nrits", config.downloadInterval);
    object.put("ai", config.adInterval);
    object.put("msa", config.minTimeBeforeShow);
    object.put("mir", config.minIntervalBetweenRequests);
    object.put("mna", config.minTimeBeforeNextAd);
    object.put("mc", config.maxCount);
    object.put("mcfl", config.maxCountForLaunch);
    // Only a set override is written, so a null one leaves the key out rather than storing JSON
    // null.
    if (config.maxCountOverride != null)
      object.put("mcm", config.maxCountOverride.longValue());
    object.put("mcms", config.maxCountPeriod);
    object.put("tbs", config.timeBetweenShows);
    object.put("tbsf", config.timeBetweenShowsFirst);
    object.put("sae", names(config.shouldActErrors));
    object.put("ire", names(config.ignorableErrors));
    // frequencySettings must not be null here; its JSON object is stored just as it was received.
    object.put("mfsp", config.frequencySettings.toJson());
    return object;
  }

  /**
   * Fills a fresh Config, so its lists start empty and the loops below only append to them.
   */
  static Config fromJson(JSONObject object) throws JSONException {
    Config config = new Config();
    config.fetchTime = object.getLong("ft");
    config.updateInterval = object.getLong("uf");
    config.cacheExpiration = object.getLong("ce");
    config.appKey = object.getString("a");
    config.testMode = object.getBoolean("t");
    config.pingInterval = object.getLong("pi");
    config.baseUrl = object.getString("bu");
    config.backupUrl = object.getString("ba");
    JSONArray packages = object.getJSONArray("ip");
    for (int i = 0; i < packages.length(); i++)
      config.ignoredPackages.add(packages.getString(i));
    config.maxAdBuddizContentSize = object.getInt("aac");
    config.maxRtbContentSize = object.getInt("rac");
    config.downloadDelay = object.getInt("naits");
    config.downloadInterval = object.getInt("nrits");
    config.adInterval = object.getInt("ai");
    config.minTimeBeforeShow = object.getLong("msa");
    config.minIntervalBetweenRequests = object.getLong("mir");
    config.minTimeBeforeNextAd = object.getLong("mna");
    config.maxCount = object.getLong("mc");
    config.maxCountForLaunch = object.getLong("mcfl");
    // has() tests for presence, so a config saved without "mcm" reads back with a null override.
    config.maxCountOverride = object.has("mcm") ? object.getLong("mcm") : null;
    config.maxCountPeriod = object.getLong("mcms");
    config.timeBetweenShows = object.getLong("tbs");
    config.timeBetweenShowsFirst = object.getLong("tbsf");
    errors(object.getJSONArray("sae"), config.shouldActErrors);
    errors(object.getJSONArray("ire"), config.ignorableErrors);
    config.frequencySettings = FrequencySettings.fromJson(object.getJSONObject("mfsp"));
    return config;
  }

  /**
   * E.g. [REQUEST_BLOCKED, UNKNOWN_ERROR] becomes ["REQUEST_BLOCKED", "UNKNOWN_ERROR"].
   */
  private static JSONArray names(List<AdBuddizError> errors) {
    JSONArray array = new JSONArray();
    for (AdBuddizError error : errors)
      array.put(error.name());
    return array;
  }

  /**
   * valueOf needs each string to equal a constant's name exactly, case included, as names() writes
   * them.
   */
  private static void errors(JSONArray names, List<AdBuddizError> errors) throws JSONException {
    for (int i = 0; i < names.length(); i++)
      errors.add(AdBuddizError.valueOf(names.getString(i)));
  }
}
