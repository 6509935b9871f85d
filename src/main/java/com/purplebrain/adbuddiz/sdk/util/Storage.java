package com.purplebrain.adbuddiz.sdk.util;

import android.content.Context;

import com.purplebrain.adbuddiz.sdk.model.ad.AdType;
import com.purplebrain.adbuddiz.sdk.model.ad.resource.Resource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The SDK's files in the app's private storage.
 */
public final class Storage {

  /** The end of a resource file's name while it is being downloaded. */
  public static final String PARTIAL = ".part";

  private Storage() {}

  /**
   * The name of a file resource's cached file, made from its ad type and URL.
   */
  public static String fileName(Resource resource) {
    // The UUID is name-based, so the same content always yields the same file name; the type sits
    // between fixed underscores so listFiles can match it by prefix.
    return "ABZ_" + resource.type + "_" + UUID.nameUUIDFromBytes(resource.getContent().getBytes(StandardCharsets.UTF_8));
  }

  /**
   * The cached resource files of an ad type, with or without the partial downloads.
   */
  public static List<File> listFiles(Context context, AdType type, boolean withPartial) {
    List<File> files = new ArrayList<File>();
    File[] all = context.getFilesDir().listFiles();
    // listFiles returns null when the directory cannot be read; the result is then empty.
    for (int i = 0; all != null && i < all.length; i++) {
      String name = all[i].getName();
      // The trailing "_" keeps one type from matching another type whose name merely starts with
      // it.
      if (name.startsWith("ABZ_" + type + "_") && (withPartial || !name.endsWith(PARTIAL)))
        files.add(all[i]);
    }
    return files;
  }

  /**
   * The file's text, or null when it is absent or cannot be read.
   */
  public static String read(Context context, String name) {
    try (InputStream in = context.openFileInput(name)) {
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      copy(in, out);
      // The text is decoded only after the whole copy, so a character split across two buffer
      // reads is decoded whole.
      return out.toString("UTF-8");
    }
    catch (FileNotFoundException e) {
      // A missing file is an expected case and is not logged.
      return null;
    }
    catch (IOException e) {
      Logger.error("Storage.read(" + name + ")", e);
      return null;
    }
  }

  /**
   * Copies the whole stream; neither stream is closed.
   */
  public static void copy(InputStream in, OutputStream out) throws IOException {
    byte[] buffer = new byte[8192];
    for (int n; (n = in.read(buffer)) != -1; )
      out.write(buffer, 0, n);
  }

  /**
   * Replaces the file's whole content. A failure is only logged, so callers cannot tell it
   * happened.
   */
  public static void write(Context context, String name, String text) {
    try (OutputStream out = context.openFileOutput(name, Context.MODE_PRIVATE)) {
      out.write(text.getBytes(StandardCharsets.UTF_8));
    }
    catch (IOException e) {
      Logger.error("Storage.write(" + name + ")", e);
    }
  }
}
