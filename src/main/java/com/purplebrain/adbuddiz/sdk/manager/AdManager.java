package com.purplebrain.adbuddiz.sdk.manager;

import android.content.Context;
import android.view.OrientationEventListener;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.util.Logger;
import com.purplebrain.adbuddiz.sdk.util.RequestThrottle;
import com.purplebrain.adbuddiz.sdk.util.Storage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the next ad to show and the last dismissed one, in memory and encrypted on disk, and
 * allows only one live ad request at a time.
 */
public class AdManager {

  private static volatile AdManager instance = null;

  public ResourceManager resourceManager = null;

  public boolean initialized = false;

  /**
   * Guards pendingRequest; the request callbacks lock on it too.
   */
  Object lock = new Object();

  com.purplebrain.adbuddiz.sdk.request.AdRequest pendingRequest = null;

  public com.purplebrain.adbuddiz.sdk.model.ad.Ad lastDismissedAd = null;

  public com.purplebrain.adbuddiz.sdk.model.ad.Ad nextAd = null;

  boolean requestFailed = false;

  public OrientationEventListener orientationListener = null;

  private com.purplebrain.adbuddiz.sdk.request.RequestFailureListener failureListener = new ClearPendingRequestListener(this);

  private com.purplebrain.adbuddiz.sdk.request.AdRequestListener requestListener = new AdRequestCallback(this);

  private ConfigListener configReadyListener = new ConfigReadyCallback(this);

  private ResourceChangeListener nextAdListener = new NextAdChangeListener(this);

  private CacheErrorListener errorListener =  new CacheErrorCallback(this);

  
  /**
   * Double-checked lazy creation; the field is volatile, so no thread sees a partly built manager.
   */
  public static AdManager getInstance() {
    if (instance == null) {
      synchronized(AdManager.class) {
        if (instance == null)
        	instance = new AdManager();
      }
    }

    return instance;
  }

  /**
   * Wires the resource listeners so cache changes to the next ad get written back to disk and
   * cache errors reach this manager.
   */
  public AdManager() {
    this.resourceManager = new ResourceManager();

    // attach some listeners
    this.resourceManager.nextAdListener = nextAdListener;
    this.resourceManager.errorListener = errorListener;
  }

  public static void startConfigDownload(Context context) {
    com.purplebrain.adbuddiz.sdk.model.Config config = com.purplebrain.adbuddiz.sdk.manager.ConfigManager.getInstance().getConfig();
    com.purplebrain.adbuddiz.sdk.util.background.BackgroundDownload downloader = new com.purplebrain.adbuddiz.sdk.util.background.BackgroundDownload(context, config.downloadDelay, config.downloadInterval);
    new Thread(new com.purplebrain.adbuddiz.sdk.util.background.BackgroundDownloadTask(downloader)).start();
  }

  
  /**
   * An ad counts as valid only inside [startTime, startTime + duration]. For example start 1000,
   * duration 500: valid from 1000 to 1500, expired at 999 or 1501. A null ad counts as expired.
   */
  public static boolean isExpired(com.purplebrain.adbuddiz.sdk.model.ad.Ad ad) {
    if (ad == null) return true;
    long now = com.purplebrain.adbuddiz.sdk.util.Clock.now().getTime();
    if (ad.getStartTime() > now) return true; // we are too soon
    if (ad.getStartTime() + ad.getDuration() < now) return true; // we are too late
    return false;
  }

  
  /**
   * Returns null when the file is absent or fails to decrypt; malformed JSON after decryption
   * still throws JSONException.
   */
  public static com.purplebrain.adbuddiz.sdk.model.ad.Ad loadNextAd(Context context) throws JSONException {
    String adString = Storage.read(context, "ABZ_next.abz");
    if (adString == null)
      return null;
    
    try {
      adString = com.purplebrain.adbuddiz.sdk.util.Crypto.decrypt(adString);
      return com.purplebrain.adbuddiz.sdk.model.ad.Ad.fromJson(new JSONObject(adString));
    }
    catch (com.purplebrain.adbuddiz.sdk.exception.DecodeException e) {
      return null;
    }
  }

  
  static void saveNextAd(Context context, com.purplebrain.adbuddiz.sdk.model.ad.Ad ad) throws JSONException {
    String adString = com.purplebrain.adbuddiz.sdk.util.Crypto.encrypt(ad.toJson().toString());
    Storage.write(context, "ABZ_next.abz", adString);
  }

  
  /**
   * A null ad is never displayable; otherwise its targeting has to match the current device
   * environment.
   */
  public static boolean isDisplayable(com.purplebrain.adbuddiz.sdk.model.ad.Ad ad) {
    com.purplebrain.adbuddiz.sdk.model.DeviceEnvironment filter = com.purplebrain.adbuddiz.sdk.util.device.EnvironmentProvider.get();
    return (ad == null) ? false : ad.getTargeting().matches(filter);
  }

  
  public static com.purplebrain.adbuddiz.sdk.model.ad.Ad loadLastDismissedAd(Context context) throws JSONException {
    String adString = Storage.read(context, "ABZ_prev.abz");
    if (adString == null)
      return null;
    
    try {
      adString = com.purplebrain.adbuddiz.sdk.util.Crypto.decrypt(adString);
      return com.purplebrain.adbuddiz.sdk.model.ad.Ad.fromJson(new JSONObject(adString));
    }
    catch (com.purplebrain.adbuddiz.sdk.exception.DecodeException e) {
      return null;
    }
  }

  
  /**
   * Each failing path starts a new request before it throws, so the caller's next try may succeed.
   * A failed last request is checked before the expiry check.
   */
  public final com.purplebrain.adbuddiz.sdk.model.ad.Ad getNextAd() throws com.purplebrain.adbuddiz.sdk.exception.NotReadyException, com.purplebrain.adbuddiz.sdk.exception.LastRequestFailedException, com.purplebrain.adbuddiz.sdk.exception.NoAdException {
    if (!initialized) throw new com.purplebrain.adbuddiz.sdk.exception.NotReadyException();
    if (requestFailed) {
      requestNextAd();
      throw new com.purplebrain.adbuddiz.sdk.exception.LastRequestFailedException();
    }

    if (nextAd == null || isExpired(nextAd)) {
      requestNextAd();
      throw new com.purplebrain.adbuddiz.sdk.exception.NoAdException();
    }
    
    com.purplebrain.adbuddiz.sdk.model.ad.Ad ad = nextAd;
    com.purplebrain.adbuddiz.sdk.model.DeviceEnvironment filter = com.purplebrain.adbuddiz.sdk.util.device.EnvironmentProvider.get();
    // The ad may be valid but its resources not yet cached; the caller gets NoAdException and
    // nothing is re-requested.
    if (!ad.getCategory().resourceHandler.isReady(ad, filter)) throw new com.purplebrain.adbuddiz.sdk.exception.NoAdException();
    
    return ad;
  }

  
  public final void refresh() {
    rotateAds();
    requestNextAd();
  }

  
  /**
   * Memory and disk are updated together: null deletes the file, and a serialization failure
   * clears both so they never disagree.
   */
  public final void setNextAd(final com.purplebrain.adbuddiz.sdk.model.ad.Ad ad) {
    try {
      nextAd = ad;
      if (ad != null) {
        saveNextAd(AdBuddiz.getContext(), ad);
      }
      else {
        AdBuddiz.getContext().deleteFile("ABZ_next.abz");
      }
    }
    catch (JSONException e) {
      nextAd = null;
      AdBuddiz.getContext().deleteFile("ABZ_next.abz");
      Logger.error("ABAdManager.setNextAdToShowAndSaveOnDisk() Exception :", e);
    }
  }

  
  /**
   * Moves the current next ad into the dismissed slot and empties the next slot. The old dismissed
   * ad's resources are cleaned on a background thread unless it is the same ad as the next one.
   */
  public final void rotateAds() {
    // Read once: the request and cache callbacks set nextAd from their own threads.
    ResourceManager manager = resourceManager;
    com.purplebrain.adbuddiz.sdk.model.ad.Ad ad = lastDismissedAd;
    com.purplebrain.adbuddiz.sdk.model.ad.Ad next = nextAd;
    if (ad != null && !ad.equals(next))
      new Thread(new CleanTask(manager, ad, next)).start();
    
    // Read before setNextAd(null) clears nextAd; reversing these two steps would store null as the
    // dismissed ad.
    lastDismissedAd = nextAd;
    setNextAd(null);
    // Persists the value just assigned so the dismissed ad survives a restart.
    setLastDismissedAd(lastDismissedAd);
  }

  
  public final void setLastDismissedAd(com.purplebrain.adbuddiz.sdk.model.ad.Ad ad) {
    try {
      lastDismissedAd = ad;
      if (ad != null) {
        String adString = com.purplebrain.adbuddiz.sdk.util.Crypto.encrypt(ad.toJson().toString());
        Storage.write(AdBuddiz.getContext(), "ABZ_prev.abz", adString);
      }
      else {
        AdBuddiz.getContext().deleteFile("ABZ_prev.abz");
      }
    }
    catch (JSONException e) {
      lastDismissedAd = null;
      AdBuddiz.getContext().deleteFile("ABZ_prev.abz");
      Logger.error("ABAdManager.setLastDismissedAdAndSaveOnDisk() Exception :", e);
    }
  }

  
  /**
   * After a failure, a new request is only allowed once RequestThrottle.getMinDelay() has passed
   * since the last one.
   */
  public final void requestNextAd() {
    RequestThrottle state = RequestThrottle.getInstance();
    if (requestFailed) {
      boolean recent = state.lastRequestTime == null ? false : System.currentTimeMillis() - state.lastRequestTime.longValue() < RequestThrottle.getMinDelay();
      if (recent) return; // too soon after the last failed request
    }

    synchronized(lock) {
      // if there is a not expired pendingRequest, then skip this request
      if (pendingRequest != null) {
        // A pending request that is still live and has retried fewer than 4 times is left running,
        // so no duplicate is sent.
        if (!pendingRequest.isExpired() && pendingRequest.retryCount < 4) return;
      }

      try {
        // Throws if there is no permission, no network, a block or an unusable config. Nothing
        // past this point runs in those cases.
        ConfigManager.getInstance().checkCanRequest();

        // The old ad is rotated out before the new one arrives, so a stale ad is never shown in
        // its place.
        if (nextAd != null) rotateAds();

        state.lastRequestTime = System.currentTimeMillis();

        if (pendingRequest != null)
          pendingRequest.cancel();

        com.purplebrain.adbuddiz.sdk.request.AdRequest request = new com.purplebrain.adbuddiz.sdk.request.AdRequest();
        request.listener = requestListener;
        request.setFailureListener(failureListener);
        request.send();

        // Set after send(), while the lock is held, so the callbacks only compare against this
        // request once it is recorded.
        pendingRequest = request;
      }
      catch (com.purplebrain.adbuddiz.sdk.exception.NotReadyException e) {
        // Waits for the config and then retries through the config-ready callback.
        ConfigManager.getInstance().setListener(configReadyListener);
      }
      catch (com.purplebrain.adbuddiz.sdk.exception.ConfigOutdatedException e) {
        ConfigManager.getInstance().setListener(configReadyListener);
      }
      catch (com.purplebrain.adbuddiz.sdk.exception.SdkException e) {
        // its ok, nothing to do
      }
    }
  }

  
}
