package com.purplebrain.adbuddiz.sdk.manager;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.AdBuddizError;
import com.purplebrain.adbuddiz.sdk.exception.ConfigOutdatedException;
import com.purplebrain.adbuddiz.sdk.exception.ForbiddenException;
import com.purplebrain.adbuddiz.sdk.exception.MissingPermissionException;
import com.purplebrain.adbuddiz.sdk.exception.NoConnectionException;
import com.purplebrain.adbuddiz.sdk.exception.NotReadyException;
import com.purplebrain.adbuddiz.sdk.exception.RequestBlockedException;
import com.purplebrain.adbuddiz.sdk.exception.UnknownErrorException;
import com.purplebrain.adbuddiz.sdk.request.ConfigRequest;
import com.purplebrain.adbuddiz.sdk.request.ConfigRequestListener;
import com.purplebrain.adbuddiz.sdk.util.Clock;
import com.purplebrain.adbuddiz.sdk.util.ErrorParser;
import com.purplebrain.adbuddiz.sdk.util.NetworkUtils;
import com.purplebrain.adbuddiz.sdk.util.Storage;
import com.purplebrain.adbuddiz.sdk.util.device.Permissions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the process-wide config, fills it from the server JSON, persists it encrypted, and decides
 * whether requests may run.
 */
public final class ConfigManager implements ConfigRequestListener {

  public static Integer errorCode = null;

  public static String errorMessage = null;

  private static ConfigManager instance = null;

  public static com.purplebrain.adbuddiz.sdk.model.Config config = null;

  public Long lastRequestTime = null;

  private ConfigListener listener = null;

  
  public static synchronized ConfigManager getInstance() {
    if (instance == null)
      instance = new ConfigManager();

    return instance;
  }

  private ConfigManager() {}

  
  /**
   * Any missing required key throws JSONException partway through; fields already assigned stay in
   * place and nothing is saved. Only "mcm" is optional and becomes null when absent.
   */
  private synchronized void parseConfig(String rawConfig) throws JSONException {
    if (getConfig() == null)
    	config = new com.purplebrain.adbuddiz.sdk.model.Config();

    config.fetchTime = System.currentTimeMillis();

    JSONObject object = new JSONObject(rawConfig);
    config.updateInterval = object.getLong("uf");
    config.cacheExpiration = object.getLong("ce");
    config.appKey = object.getString("a");
    config.testMode = object.getBoolean("t");
    config.pingInterval = object.getLong("pi");
    config.baseUrl = object.getString("bu");
    config.backupUrl = object.getString("ba");

    config.ignoredPackages.clear();
    JSONArray ignoredPackagesArray = object.getJSONArray("ip");
    for (int i = 0; i < ignoredPackagesArray.length(); i++) {
      String pkg = ignoredPackagesArray.getString(i);
      config.ignoredPackages.add(pkg);
    }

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
    config.maxCountOverride = object.has("mcm") ? object.getLong("mcm") : null;
    config.maxCountPeriod = object.getLong("mcms");
    
    config.timeBetweenShows = object.getLong("tbs");
    config.timeBetweenShowsFirst = object.getLong("tbsf");

    config.shouldActErrors.clear();
    JSONArray shouldActErrorsArray = object.getJSONArray("sae");
    for (int i = 0; i < shouldActErrorsArray.length(); i++) {
      try {
        String shouldActErrorName = shouldActErrorsArray.getString(i);
        // Error names not in AdBuddizError are skipped, so unknown values from the server do not
        // reject the whole config.
        config.shouldActErrors.add(AdBuddizError.valueOf(shouldActErrorName));
      }
      catch (IllegalArgumentException e) {}
    }

    config.ignorableErrors.clear();
    JSONArray ignorableErrorsArray = object.getJSONArray("ire");
    for (int i = 0; i < ignorableErrorsArray.length(); i++) {
      try {
        String ignorableErrorName = ignorableErrorsArray.getString(i);
        config.ignorableErrors.add(AdBuddizError.valueOf(ignorableErrorName));
      }
      catch (IllegalArgumentException e) {}
    }

    config.frequencySettings = com.purplebrain.adbuddiz.sdk.model.FrequencySettings.fromJson(object.getJSONObject("mfsp"));

    String serializedConfig = com.purplebrain.adbuddiz.sdk.model.ConfigSerializer.toJson(config).toString();
    String encryptedConfig = com.purplebrain.adbuddiz.sdk.util.Crypto.encrypt(serializedConfig);
    Storage.write(AdBuddiz.getContext(), "ABZ_cfg.abz", encryptedConfig);
    // The listener is told only after the config has been saved to disk.
    if (listener != null)
      listener.onConfigReady();
  }

  
  private synchronized boolean isConfigExpired() {
    if (getConfig() == null) return true;
    
    // A fetchTime in the future, for example after the clock is set back, also counts as expired.
    return (System.currentTimeMillis() - getConfig().fetchTime > getConfig().updateInterval) || (getConfig().fetchTime > System.currentTimeMillis());
  }

  
  @Override
  public final synchronized void setError(int code, String message) {
    errorCode = code;
    errorMessage = message;
  }

  
  /**
   * If a current config already exists, the new listener fires at once instead of waiting for the
   * next parse.
   */
  public final void setListener(ConfigListener listener) {
    this.listener = listener;
    if (this.listener != null && config != null && !config.isOutdated()) {
      this.listener.onConfigReady();
    }
  }

  
  /**
   * getConfig() may return null, and then this throws NullPointerException.
   */
  public final synchronized boolean isIgnoredPackage(String packageName) {
    return getConfig().ignoredPackages.contains(packageName);
  }

  
  public final synchronized com.purplebrain.adbuddiz.sdk.model.Config getConfig() {
    if (config == null)
    	config = com.purplebrain.adbuddiz.sdk.model.Config.load();
    
    return config;
  }

  
  @Override
  public final synchronized void loadConfig(String rawConfig) throws JSONException {
    parseConfig(rawConfig);
  }

  
  /**
   * Checks run in order: permission, network, a -1 block code, then a 403 error. A 403 whose name
   * parses to an AdBuddizError is thrown as that error; otherwise it becomes Forbidden or Unknown.
   */
  public final synchronized void checkCanRequest() throws com.purplebrain.adbuddiz.sdk.exception.SdkException {
    if (!Permissions.isGranted(AdBuddiz.getContext(), "android.permission.INTERNET"))
      throw new MissingPermissionException();

    if (NetworkUtils.getActiveNetworkInfo(AdBuddiz.getContext()) == null)
      throw new NoConnectionException();

    if (errorCode != null && errorCode == -1)
      throw new RequestBlockedException();

    if (errorCode != null && errorCode == 403) {
      String errorId = ErrorParser.parseErrorName(errorMessage);
      if (errorId == null)
        throw new ForbiddenException();

      try {
        AdBuddizError error = AdBuddizError.valueOf(errorId);
        throw new com.purplebrain.adbuddiz.sdk.exception.SdkException(error);
      }
      catch (IllegalArgumentException e) {
        throw new UnknownErrorException();
      }
    }

    com.purplebrain.adbuddiz.sdk.model.Config config = getConfig();
    if (config == null)
      throw new NotReadyException();

    if (config.isOutdated())
      throw new ConfigOutdatedException();
  }

  
  public final synchronized void refreshIfExpired() {
    if (isConfigExpired()) {
      requestConfig();
    }
  }

  
  public final synchronized void requestConfig() {
    // At most one config request is sent per 5000 ms window; calls inside the window do nothing.
    if (lastRequestTime == null || !Clock.isWithin(lastRequestTime, 5000)) {
      ConfigRequest request = new ConfigRequest();
      request.listener = this;
      request.send();
      lastRequestTime = System.currentTimeMillis();
    }
  }

  
  public final synchronized Long getLastRequestTime() {
    return lastRequestTime;
  }

}
