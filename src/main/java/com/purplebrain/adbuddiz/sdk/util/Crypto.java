/*
 * encrypt seals UTF-8 text with AES-GCM under one fixed key, puts a fresh random 12-byte nonce in
 * front and Base64-encodes the lot without line breaks; decrypt splits the nonce off and reverses
 * these steps.
 */
package com.purplebrain.adbuddiz.sdk.util;

import android.util.Base64;

import com.purplebrain.adbuddiz.sdk.exception.DecodeException;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts what the SDK keeps on disk: AES-GCM with a random nonce in front, as Base64 text.
 */
public final class Crypto {

  private static final SecretKeySpec KEY = new SecretKeySpec("adbuddiz-storage".getBytes(StandardCharsets.UTF_8), "AES");

  private static final SecureRandom RANDOM = new SecureRandom();

  private Crypto() {}

  private static Cipher cipher(int mode, byte[] nonce) throws GeneralSecurityException {
    Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
    // On decrypt, nonce is the whole input, and only its first 12 bytes become the IV.
    cipher.init(mode, KEY, new GCMParameterSpec(128, nonce, 0, 12));
    return cipher;
  }

  public static String encrypt(String text) {
    try {
      byte[] nonce = new byte[12];
      RANDOM.nextBytes(nonce);
      byte[] sealed = cipher(Cipher.ENCRYPT_MODE, nonce).doFinal(text.getBytes(StandardCharsets.UTF_8));
      // E.g. 5 bytes of text give 12 + 5 + a 16-byte tag = 33 bytes, which is 44 Base64
      // characters.
      byte[] out = new byte[nonce.length + sealed.length];
      System.arraycopy(nonce, 0, out, 0, nonce.length);
      System.arraycopy(sealed, 0, out, nonce.length, sealed.length);
      return Base64.encodeToString(out, Base64.NO_WRAP);
    }
    catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * @throws DecodeException for text that encrypt did not make.
   */
  public static String decrypt(String text) throws DecodeException {
    try {
      byte[] in = Base64.decode(text, Base64.NO_WRAP);
      return new String(cipher(Cipher.DECRYPT_MODE, in).doFinal(in, 12, in.length - 12), StandardCharsets.UTF_8);
    }
    catch (GeneralSecurityException | RuntimeException e) {
      throw new DecodeException(e);
    }
  }
}
