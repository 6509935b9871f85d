package com.purplebrain.adbuddiz.sdk.model.ad;

import com.purplebrain.adbuddiz.sdk.model.ad.resource.ResourceHandler;

import java.util.Arrays;
import java.util.List;

/**
 * The kinds of ad; each caches its resources through its own handler.
 */
public enum AdType {
  ADBUDDIZ,
  RTB;

  /**
   * One handler per type, shared by every ad of that type, so each type has a single listener.
   */
  public final ResourceHandler resourceHandler = new ResourceHandler();

  public static List<AdType> list() {
    return Arrays.asList(values());
  }
}
