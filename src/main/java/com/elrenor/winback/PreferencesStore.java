/*
 * Keeps the SDK's settings in a FileMap stored as the file named "preferences" in the app
 * directory, with JsonPipe converting between that file and a map. Only the EULA flag is read and
 * written here.
 */
package com.elrenor.winback;

import android.content.Context;

import com.elrenor.winback.utils.Logger;
import com.elrenor.winback.utils.io.FileMap;
import com.elrenor.winback.utils.io.FilePipe;

import org.json.JSONObject;

import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's own settings, kept encrypted as JSON in the app's directory.
 */
public class PreferencesStore {

  private static final String TAG = "p";
  private static final String EULA_ACCEPTED = "eula_accepted";

  private final FileMap<String, Object> preferences;

  public PreferencesStore(Context context) {
    preferences = new FileMap<>(BrowserLauncher.getFileInAppDir(context, "preferences"), new JsonPipe());
  }

  boolean isEulaAccepted() {
    // A missing or non-Boolean value counts as not accepted, because Boolean.TRUE.equals also
    // handles null.
    return Boolean.TRUE.equals(preferences.get(EULA_ACCEPTED));
  }

  void setEulaAccepted(boolean accepted) {
    preferences.put(EULA_ACCEPTED, accepted);
    preferences.commit();
  }

  private static final class JsonPipe implements FilePipe<Map<String, Object>> {

    @Override
    public Map<String, Object> read(File file) {
      // A missing or invalid file is logged and yields an empty map, so reads then see the
      // defaults.
      Map<String, Object> map = new ConcurrentHashMap<>();
      try {
        JSONObject json = new JSONObject(BrowserLauncher.readFileContent(file));
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
          String key = keys.next();
          // json.get returns JSONObject.NULL for a JSON null rather than Java null, which
          // ConcurrentHashMap could not hold.
          map.put(key, json.get(key));
        }
      } catch (Exception e) {
        // The exception is the last argument, so Logger logs it as the throwable after filling the
        // one %s with the file.
        Logger.error(TAG, "Unable to read %s", file, e);
      }
      return map;
    }

    @Override
    public boolean write(Map<String, Object> map, File file) {
      try {
        // On failure the method returns false instead of throwing, which leaves the caller to
        // handle it.
        BrowserLauncher.writeFileContent(new JSONObject(map).toString(), file);
        return true;
      } catch (Exception e) {
        Logger.error(TAG, "Unable to write %s", file, e);
        return false;
      }
    }
  }
}
