/*
 * Adapts a CacheListener to ResourceManager: a cached ad goes to nextAdListener as a resource
 * change, while an error passes only its exception to errorListener, without the ad.
 */
package com.purplebrain.adbuddiz.sdk.manager;

/**
 * Hands the resource handler's events to ResourceManager's two listeners.
 */
final class ResourceCacheCallback implements com.purplebrain.adbuddiz.sdk.manager.cache.CacheListener {

  final ResourceManager manager;

  ResourceCacheCallback(ResourceManager manager) {
    this.manager = manager;
  }

  @Override
  public final void onCached(com.purplebrain.adbuddiz.sdk.model.ad.Ad ad) {
    manager.nextAdListener.onResourceChanged(ad);
  }

  @Override
  public final void onError(com.purplebrain.adbuddiz.sdk.model.ad.Ad ad, Exception e) {
    manager.errorListener.onError(e);
  }
}
