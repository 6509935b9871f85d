package com.purplebrain.adbuddiz.sdk.model.ad.resource;

import android.content.Context;

import com.purplebrain.adbuddiz.sdk.AdBuddiz;
import com.purplebrain.adbuddiz.sdk.manager.cache.CacheListener;
import com.purplebrain.adbuddiz.sdk.model.DeviceEnvironment;
import com.purplebrain.adbuddiz.sdk.model.ad.Ad;
import com.purplebrain.adbuddiz.sdk.util.Storage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

/**
 * Caches an ad type's file resources in Storage and deletes those no longer needed.
 */
public final class ResourceHandler {

  /**
   * The handler is shared by every ad of its type, so setting a listener replaces the one before
   * it.
   */
  private CacheListener listener = null;

  public void setListener(CacheListener listener) {
    this.listener = listener;
  }

  private static File file(Resource resource) {
    // Resources that Storage.fileName maps to the same name share one file.
    return new File(AdBuddiz.getContext().getFilesDir(), Storage.fileName(resource));
  }

  /**
   * Whether the ad is for this device and all its files are cached.
   */
  public boolean isReady(Ad ad, DeviceEnvironment environment) {
    if (!ad.getTargeting().matches(environment))
      return false;
    for (Resource resource : ad.getResources()) {
      // Inline resources need no file; only file resources are checked.
      if (resource.isFile() && !file(resource).exists())
        return false;
    }
    return true;
  }

  /**
   * Downloads the ad's missing files, each to a partial file first, then tells the listener.
   */
  public void cache(Ad ad) {
    try {
      for (Resource resource : ad.getResources()) {
        File file = file(resource);
        // Files already cached are skipped, so a repeated cache run downloads only what is
        // missing.
        if (!resource.isFile() || file.exists())
          continue;
        // Writing to a partial file and renaming it means an interrupted download never leaves a
        // file that isReady would take as cached.
        File partial = new File(file.getPath() + Storage.PARTIAL);
        HttpURLConnection connection = (HttpURLConnection) new URL(resource.getContent()).openConnection();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
          Storage.copy(in, out);
        }
        finally {
          connection.disconnect();
        }
        // renameTo reports failure by returning false instead of throwing, so its result is
        // checked.
        if (!partial.renameTo(file))
          throw new IOException("Cannot store " + file);
      }
    }
    catch (IOException e) {
      // The first failing file stops the run; files already stored stay on disk.
      if (listener != null)
        listener.onError(ad, e);
      return;
    }
    if (listener != null)
      listener.onCached(ad);
  }

  /**
   * Deletes the ad's files that the next ad does not share.
   */
  public void clean(Ad ad, Ad nextAd) {
    Set<String> kept = new HashSet<String>();
    if (nextAd != null) {
      for (Resource resource : nextAd.getResources())
        kept.add(Storage.fileName(resource));
    }
    Context context = AdBuddiz.getContext();
    for (Resource resource : ad.getResources()) {
      // Files named for the next ad are kept, even when this ad uses them too.
      if (resource.isFile() && !kept.contains(Storage.fileName(resource)))
        context.deleteFile(Storage.fileName(resource));
    }
  }
}
