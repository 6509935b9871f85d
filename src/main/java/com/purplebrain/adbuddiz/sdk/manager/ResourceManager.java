package com.purplebrain.adbuddiz.sdk.manager;

import android.annotation.SuppressLint;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.model.ad.AdType;
import com.purplebrain.adbuddiz.sdk.model.ad.resource.Resource;
import com.purplebrain.adbuddiz.sdk.util.Storage;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

/**
 * Starts ad caching on background threads and sends cache events back to AdManager through its
 * listeners.
 */
public final class ResourceManager {

  ResourceChangeListener nextAdListener = null;
  
  CacheErrorListener errorListener = null;
  
  private com.purplebrain.adbuddiz.sdk.manager.cache.CacheListener resourceListener = new ResourceCacheCallback(this);

  /**
   * File resources open from app-private storage; inline resources are returned as their UTF-8
   * bytes. The null return is reached only if UTF-8 is unsupported, which the platform always
   * supports.
   */
  public static InputStream openResource(Resource resource) throws FileNotFoundException {
    if (resource.isFile()) {
      String resourceId = Storage.fileName(resource);
      return AdBuddiz.getContext().openFileInput(resourceId);
    }
    
    try {
      return new ByteArrayInputStream(resource.getContent().getBytes("UTF-8"));
    } catch (UnsupportedEncodingException e) {}
    
    return null;
  }

  /**
   * Deletes the cached files of every ad type.
   */
  public static void clearCache() {
    for (AdType type : AdType.list()) {
      for (File file : Storage.listFiles(AdBuddiz.getContext(), type, true))
        file.delete();
    }
  }

  
  @SuppressLint("NewApi")
  public final void cacheAd(com.purplebrain.adbuddiz.sdk.model.ad.Ad ad)  {
    // A null ad is ignored silently, while the config and resource checks below report to
    // errorListener.
    if (ad == null) {
      return;
    }

    if (ConfigManager.getInstance().getConfig() == null) {
      errorListener.onError(new Exception("Cannot cache an ad without config."));
      return;
    }

    if (ad.getResources().isEmpty()) {
      errorListener.onError(new Exception("Cannot cache an ad without resource."));
      return;
    }
    
    // The listener is set on the category's handler, so it is shared by all ads of that category.
    ad.getCategory().resourceHandler.setListener(resourceListener);
    new Thread(new CacheAdTask(this, ad)).start();
  }

}
