package com.purplebrain.adbuddiz.sdk.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The SDK's files in the app's private storage.
 */
public final class Storage {

  private Storage() {}

  /**
   * The file's text, or null when it is absent or cannot be read.
   */
  public static String read(Context context, String name) {
    try (InputStream in = context.openFileInput(name)) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      byte[] buffer = new byte[8192];
      for (int n; (n = in.read(buffer)) != -1; )
        out.write(buffer, 0, n);
      return out.toString("UTF-8");
    }
    catch (FileNotFoundException e) {
      return null;
    }
    catch (IOException e) {
      Logger.error("Storage.read(" + name + ")", e);
      return null;
    }
  }

  public static void write(Context context, String name, String text) {
    try (OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
      out.write(text.getBytes(StandardCharsets.UTF_8));
    }
    catch (IOException e) {
      Logger.error("Storage.write(" + name + ")", e);
    }
  }
}
