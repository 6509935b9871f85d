package com.elrenor.winback;

import android.content.Context;
import android.net.Uri;

import com.elrenor.winback.utils.UrlUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the SDK's requests share: the API address and the common parameters.
 */
public class BaseRequest {

  /**
   * The API address is a setting: the system property com.elrenor.winback.apiBaseUri.
   */
  protected static final Uri apiBaseUri = Uri.parse(System.getProperty("com.elrenor.winback.apiBaseUri", ""));

  /**
   * The package name, the device facts BrowserLauncher reads (the installer and advertising id
   * only where known) and the EULA acceptance the store holds.
   */
  protected Map<String, Object> buildParams(Context context, PreferencesStore preferencesStore) {
    // A linked map keeps insertion order, so the query lists the parameters in this order.
    Map<String, Object> params = new LinkedHashMap<>();
    params.put("package", context.getPackageName());
    params.put("version_code", BrowserLauncher.getVersionCode(context));
    params.put("abi", BrowserLauncher.getAbi());
    String installer = BrowserLauncher.getInstallerPackageName(context);
    if (installer != null) {
      params.put("installer", installer);
    }
    String advertisingId = BrowserLauncher.getAdvertisingId(context);
    if (advertisingId != null) {
      params.put("aaid", advertisingId);
    }
    // False until the store holds an acceptance.
    params.put("eula_accepted", preferencesStore.isEulaAccepted());
    return params;
  }

  /**
   * The parameters as one encrypted query, which AesUrlCipher.decryptQuery reverses.
   */
  protected Uri buildUrl(Uri uri, Map<String, Object> params) {
    String query = AesUrlCipher.getInstance().encrypt(UrlUtils.encodeParams(params));
    // The Base64 text goes in unescaped, which its URL-safe alphabet allows; any query the uri had
    // is replaced.
    return uri.buildUpon().encodedQuery(query).build();
  }
}
