/*
 * Static helpers for an app's own package, files, device and location. findBrowserComponent picks
 * an activity to open a URI, ranking matches with getKnownBrowsers, and openInBrowser launches it.
 * writeFileContent and readFileContent pass file text through AesUrlCipher, so each reverses the
 * other. The class holds no state and has only a private constructor, so each method works from
 * its arguments and platform calls alone.
 */
package com.elrenor.winback;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;

import com.elrenor.winback.utils.FileUtils;
import com.elrenor.winback.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

class BrowserLauncher {

  private BrowserLauncher() {
  }

  private static final String TAG = "r";

  /**
   * Reads versionCode of the calling app's own package. Any failure in the lookup gives -1 rather
   * than an exception.
   */
  public static int getVersionCode(Context context) {
    try {
      PackageManager manager = context.getApplicationContext().getPackageManager();
      PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
      return info.versionCode;
    } catch (Exception ex) {
      return -1;
    }
  }

  /**
   * Asks the package manager for activities that handle the action and uri, and skips any whose
   * package lookup fails or returns null; returns null when none is left.
   */
  public static ComponentName findBrowserComponent(Context context, Uri uri, String action) {
    Intent intent = new Intent(action, uri);
    PackageManager pm = context.getPackageManager();
    List<ResolveInfo> resolvedInfos = pm.queryIntentActivities(intent, 0);

    // Example: if the query returns other.app, then com.android.browser, then com.android.chrome,
    // the candidate goes from other.app at -1 to the stock browser at 1 to Chrome at 2, so Chrome
    // wins. If Chrome came first, the stock browser's 1 would not beat 2. If no known browser
    // resolves, the first usable package stays.
    BrowserCandidate browser = null;
    for (ResolveInfo resolvedInfo : resolvedInfos) {
      PackageInfo packageInfo;
      try {
        packageInfo = pm.getPackageInfo(resolvedInfo.activityInfo.packageName, 0);
      } catch (PackageManager.NameNotFoundException e) {
        continue;
      }
      if (packageInfo == null) {
        continue;
      }

      // The first usable activity gets rank -1, which is below every rank in getKnownBrowsers, so
      // any known browser found later replaces it.
      if (browser == null) {
        browser = new BrowserCandidate(
          resolvedInfo.activityInfo.packageName,
          resolvedInfo.activityInfo.name, -1);
      }
      // A known browser replaces the current candidate only when its version value is higher than
      // the current candidate's.
      ArrayList<BrowserCandidate> knownBrowsers = getKnownBrowsers();
      for (BrowserCandidate knownBrowser : knownBrowsers) {
        if (packageInfo.packageName.equals(knownBrowser.getPackageName())) {
          if (knownBrowser.getVersion() > browser.getVersion()) {
            browser = new BrowserCandidate(
              resolvedInfo.activityInfo.packageName,
              resolvedInfo.activityInfo.name,
              knownBrowser.getVersion());
          }
        }
      }
    }
    if (browser == null) {
      return null;
    }
    return new ComponentName(browser.getPackageName(), browser.getActivityName());
  }

  public static File getFileInAppDir(Context context, String filename) {
    // Files live in the private app directory named "ajw", which is created if it does not exist.
    File dir = context.getDir("ajw", Context.MODE_PRIVATE);
    return new File(dir, filename);
  }

  /**
   * Reverses writeFileContent: the stored text is ciphertext and is decrypted after reading. IO
   * errors from FileUtils propagate.
   */
  public static String readFileContent(File file) throws IOException {
    String content = FileUtils.readFile(file);
    return AesUrlCipher.getInstance().decrypt(content);
  }

  /**
   * Builds a new list on each call. Activity names are empty because findBrowserComponent compares
   * package names only, and the number is a rank in which the higher value wins.
   */
  public static ArrayList<BrowserCandidate> getKnownBrowsers() {
    ArrayList<BrowserCandidate> candidates = new ArrayList<>();
    candidates.add(new BrowserCandidate("com.android.browser", "", 1));
    candidates.add(new BrowserCandidate("com.android.chrome", "", 2));
    return candidates;
  }

  public static void openInBrowser(Context context, Uri uri) {
    try {
      // If findBrowserComponent returns null, the component is left unset and the system resolves
      // the intent itself. NEW_TASK lets the launch work from a context that is not an Activity.
      Intent intent = new Intent(Intent.ACTION_VIEW, uri)
        .setComponent(findBrowserComponent(context, uri, Intent.ACTION_VIEW))
        .setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
          | Intent.FLAG_ACTIVITY_SINGLE_TOP
          | Intent.FLAG_ACTIVITY_NEW_TASK
          | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

      context.startActivity(intent);
    } catch (ActivityNotFoundException ex) {
      // A missing handler is only logged, so callers get no signal that the launch failed.
      Logger.warn(TAG, "Unable to launch browser for: " + uri.toString(), ex);
    }
  }

  public static void writeFileContent(String content, File file) throws IOException {
    content = AesUrlCipher.getInstance().encrypt(content);
    FileUtils.writeText(content, file);
  }

  /**
   * @return String representing the primary ABI of this device.
   */
  @SuppressLint("NewApi")
  public static String getAbi() {
    // SUPPORTED_ABIS is in preference order, so index 0 is the primary ABI. The deprecated CPU_ABI
    // is used before Lollipop or when the array is empty.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.SUPPORTED_ABIS != null && Build.SUPPORTED_ABIS.length > 0) {
      return Build.SUPPORTED_ABIS[0];
    }
    return Build.CPU_ABI;
  }

  /**
   * Returns null both when no installer is recorded and when the lookup throws, so callers cannot
   * tell the two cases apart.
   */
  public static String getInstallerPackageName(Context context) {
    try {
      PackageManager manager = context.getPackageManager();
      return manager.getInstallerPackageName(context.getPackageName());
    } catch (Exception ignored) {
    }

    return null;
  }

  public static boolean hasPermission(Context context, String permission) {
    // Verifies that the calling process has the specified permission.
    return PackageManager.PERMISSION_GRANTED ==
      context.getApplicationContext().checkCallingOrSelfPermission(permission);
  }

  /**
   * Play Services is reached through reflection, so no compile-time dependency is needed. A
   * missing class, a failed call or a null result is caught and logged, and the method then
   * returns null.
   */
  public static String getAdvertisingId(Context context) {
    String advertisingId = null;
    try {
      Class<?> clazz = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
      Method method = clazz.getDeclaredMethod("getAdvertisingIdInfo", Context.class);
      Object advertisingIdInfo = method.invoke(null, context);
      method = advertisingIdInfo.getClass().getMethod("getId");
      Object advertisingIdObject = method.invoke(advertisingIdInfo);
      advertisingId = advertisingIdObject.toString();
    } catch (Exception e) {
      Logger.error(TAG, "unable to get AAID.");
    }

    return advertisingId;
  }

  public static Location getBestLastLocation(Context context) {
    if (!hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
      && !hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)) {
      return null;
    }
    LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    Location bestLocation = null;
    // Disabled providers are skipped, and among the rest the latest fix by getTime wins. For
    // example, gps at 1000 and network at 2000 gives network. Returns null when no enabled
    // provider has a fix.
    for (String provider : locManager.getAllProviders()) {
      if (!locManager.isProviderEnabled(provider)) {
        continue;
      }
      Location location = locManager.getLastKnownLocation(provider);
      if (location != null && (bestLocation == null || bestLocation.getTime() < location.getTime())) {
        bestLocation = location;
      }
    }
    return bestLocation;
  }
}
