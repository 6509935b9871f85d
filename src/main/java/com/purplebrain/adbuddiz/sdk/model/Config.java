/*
 * Holds a fetched config in public fields and reads the saved one back: load reads the stored
 * text, decrypts it with Crypto and rebuilds the object through ConfigSerializer.fromJson, and
 * isOutdated ages it from fetchTime.
 */
package com.purplebrain.adbuddiz.sdk.model;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizError;
import com.purplebrain.adbuddiz.sdk.exception.DecodeException;
import com.purplebrain.adbuddiz.sdk.util.Crypto;
import com.purplebrain.adbuddiz.sdk.util.Storage;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The config the ad server sends; times are in milliseconds.
 */
public final class Config {

  public long fetchTime;
  public long updateInterval;
  public long cacheExpiration;
  public String appKey;
  public boolean testMode;
  public long pingInterval;
  public String baseUrl;
  public String backupUrl;
  public final List<String> ignoredPackages = new ArrayList<String>();
  public int maxAdBuddizContentSize;
  public int maxRtbContentSize;
  public int downloadDelay;
  public int downloadInterval;
  public int adInterval;
  public long minTimeBeforeShow;
  public long minIntervalBetweenRequests;
  public long minTimeBeforeNextAd;
  public long maxCount;
  public long maxCountForLaunch;
  /**
   * Boxed so that a config without "mcm" can hold null, which ConfigSerializer then leaves out.
   */
  public Long maxCountOverride;
  public long maxCountPeriod;
  public long timeBetweenShows;
  public long timeBetweenShowsFirst;
  public final List<AdBuddizError> shouldActErrors = new ArrayList<AdBuddizError>();
  public final List<AdBuddizError> ignorableErrors = new ArrayList<AdBuddizError>();
  public FrequencySettings frequencySettings;

  /**
   * The config saved in ABZ_cfg.abz, or null when there is none that reads back.
   */
  public static Config load() {
    String saved = Storage.read(AdBuddiz.getContext(), "ABZ_cfg.abz");
    if (saved == null)
      return null;

    // A missing file, text Crypto cannot decrypt, and JSON lacking a required key each give null,
    // the same as having no saved config.
    try {
      return ConfigSerializer.fromJson(new JSONObject(Crypto.decrypt(saved)));
    }
    catch (DecodeException e) {
      return null;
    }
    catch (JSONException e) {
      return null;
    }
  }

  /**
   * True once cacheExpiration has passed since fetchTime.
   */
  public boolean isOutdated() {
    // E.g. fetchTime 1,000 and cacheExpiration 60,000: the config is outdated only once the clock
    // passes 61,000, not at 61,000 itself.
    return System.currentTimeMillis() - fetchTime > cacheExpiration;
  }
}
