/*
 * Encrypts strings with AES-GCM under a key built into the class, and packs a random IV with the
 * ciphertext and tag into unpadded URL-safe Base64. decrypt reverses this and rejects any text it
 * cannot authenticate. A single lazily created instance is shared. decryptQuery and
 * hasQueryExcluding work on the text after the first '?'.
 */
package com.elrenor.winback;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the SDK's url queries and files with AES as URL-safe Base64 text.
 */
public class AesUrlCipher {

  private static final byte[] KEY = "elrenor-winback!".getBytes(StandardCharsets.UTF_8);
  /**
   * Each output starts with this many IV bytes, and decrypt reads them back from there.
   */
  private static final int IV_LENGTH = 12;
  /**
   * These flags give output with no line breaks and no '=' padding, safe inside a query; decode
   * must use the same flags.
   */
  private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
  private static AesUrlCipher instance;

  private final SecretKeySpec key = new SecretKeySpec(KEY, "AES");
  private final SecureRandom random = new SecureRandom();

  /**
   * The method is synchronized, so concurrent first calls still create only one instance.
   */
  public static synchronized AesUrlCipher getInstance() {
    if (instance == null) {
      instance = new AesUrlCipher();
    }
    return instance;
  }

  public String encrypt(String text) {
    try {
      byte[] iv = new byte[IV_LENGTH];
      // A fresh random IV is drawn on each call, so the same text encrypts differently every time.
      random.nextBytes(iv);
      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      cipher.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
      byte[] sealed = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
      // doFinal appends a 16-byte tag: a 5-byte text gives 21 sealed bytes and 33 output bytes,
      // which become 44 Base64 characters.
      byte[] out = new byte[IV_LENGTH + sealed.length];
      System.arraycopy(iv, 0, out, 0, IV_LENGTH);
      System.arraycopy(sealed, 0, out, IV_LENGTH, sealed.length);
      return Base64.encodeToString(out, FLAGS);
    } catch (GeneralSecurityException e) {
      // A missing algorithm is a platform problem and is rethrown unchecked.
      throw new IllegalStateException(e);
    }
  }

  /**
   * @throws IllegalArgumentException for text that this cipher did not make.
   */
  public String decrypt(String text) {
    try {
      byte[] in = Base64.decode(text, FLAGS);
      // Base64.decode throws IllegalArgumentException on malformed input, the same type callers
      // catch here.
      if (in.length <= IV_LENGTH) {
        throw new IllegalArgumentException("Not an encrypted text");
      }
      Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
      cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, in, 0, IV_LENGTH));
      // A wrong key, an altered byte or a cut text fails the tag check, and that
      // GeneralSecurityException becomes IllegalArgumentException below.
      return new String(cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
    } catch (GeneralSecurityException e) {
      throw new IllegalArgumentException("Not an encrypted text", e);
    }
  }

  /**
   * The url with its encrypted query decrypted; unchanged when it holds none.
   */
  public String decryptQuery(String url) {
    // A null url gives -1 and is returned as it is.
    int start = url == null ? -1 : url.indexOf('?');
    if (start < 0) {
      return url;
    }
    try {
      // The prefix keeps the '?', so "p?X" becomes "p?" followed by decrypt("X").
      return url.substring(0, start + 1) + decrypt(url.substring(start + 1));
    } catch (IllegalArgumentException e) {
      // A plain query that does not decrypt leaves the url unchanged.
      return url;
    }
  }

  /**
   * Whether the url's query holds a parameter other than the one named.
   */
  public static boolean hasQueryExcluding(String url, String name) {
    // Unlike decryptQuery, this method needs a non-null url.
    int start = url.indexOf('?');
    if (start < 0) {
      return false;
    }
    for (String param : url.substring(start + 1).split("&")) {
      // The name is the text before the first '=', so "a=1=2" gives "a"; empty pieces from "&&"
      // are skipped, and for "x?t=1&b=2" with name "t" the method returns true.
      String paramName = param.split("=", 2)[0];
      if (!paramName.isEmpty() && !paramName.equals(name)) {
        return true;
      }
    }
    return false;
  }
}
