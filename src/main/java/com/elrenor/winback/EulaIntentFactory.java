/*
 * Builds the GET request for the EULA page by merging BaseRequest's parameters into the URI.
 */
package com.elrenor.winback;

import android.content.Context;
import android.net.Uri;

import com.elrenor.winback.utils.io.Request;

import java.util.Map;

public class EulaIntentFactory extends BaseRequest {

  private static final String TAG = "u";

  /**
   * Built once when the class loads, as apiBaseUri with the path segment eula appended.
   */
  public static final Uri EULA_URI = apiBaseUri.buildUpon().appendPath("eula").build();

  public EulaIntentFactory() {
    super();
  }

  public Request buildEulaRequest(Context context, PreferencesStore preferencesStore) {

    final Map<String, Object> params = buildParams(context, preferencesStore);
    final Uri uri = buildUrl(EULA_URI, params);
    return new Request(uri.toString(), null, null);
  }
}
