package com.purplebrain.adbuddiz.sdk.model.ad;

import com.purplebrain.adbuddiz.sdk.model.ad.resource.Resource;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * An ad as the server sends it: its id ("id"), type ("t"), start time and duration in milliseconds
 * ("st", "d"), resources ("r") and targeting ("tg"), then its type's own fields.
 */
public abstract class Ad {

  String id;

  long startTime;

  long duration;

  final List<Resource> resources = new ArrayList<Resource>();

  Targeting targeting;

  public static Ad fromJson(JSONObject object) throws JSONException {
    AdType type = AdType.valueOf(object.getString("t"));
    // Any type but RTB builds an AdBuddizAd; valueOf has already thrown for an unknown name.
    Ad ad = type == AdType.RTB ? new RtbAd(object) : new AdBuddizAd(object);
    ad.id = object.getString("id");
    ad.startTime = object.getLong("st");
    ad.duration = object.getLong("d");
    JSONArray array = object.getJSONArray("r");
    for (int i = 0; i < array.length(); i++)
      ad.resources.add(Resource.fromJson(type, array.getJSONObject(i)));
    // Without "tg" the ad gets empty targeting, which matches any language and any SDK version of
    // at least 0.
    ad.targeting = new Targeting(object.optJSONObject("tg") == null ? new JSONObject() : object.getJSONObject("tg"));
    return ad;
  }

  public JSONObject toJson() throws JSONException {
    JSONArray array = new JSONArray();
    for (Resource resource : resources)
      array.put(resource.toJson());
    return new JSONObject().put("t", getType().name()).put("id", id).put("st", startTime)
        .put("d", duration).put("r", array).put("tg", targeting.toJson());
  }

  public abstract AdType getType();

  public long getStartTime() {
    return startTime;
  }

  public long getDuration() {
    return duration;
  }

  public List<Resource> getResources() {
    return resources;
  }

  public Targeting getTargeting() {
    return targeting;
  }

  /**
   * The category an ad's resources are cached in: its type.
   */
  public AdType getCategory() {
    return getType();
  }

  /**
   * Ads are the same ad when their type and id are.
   */
  @Override
  public boolean equals(Object o) {
    // Both type and id must match, so an RTB ad and an AdBuddiz ad with the same id differ.
    return o instanceof Ad && ((Ad) o).getType() == getType() && ((Ad) o).id.equals(id);
  }

  @Override
  public int hashCode() {
    // Hashes only the id; ads of two types with one id collide, which still agrees with equals.
    return id.hashCode();
  }
}
