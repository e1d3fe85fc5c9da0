/*
 * Wraps one-shot AES through javax.crypto Cipher, with Base64 text on the outside. Encryption runs
 * the cipher, then Base64-encodes the result without line breaks; decryption Base64-decodes, then
 * runs the cipher. Both use the transformation, key and IV the caller passes, and report every
 * failure as null rather than as an exception.
 */
package com.zallabex.steam.http;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with Base64 text, as Common encrypts the SN and decrypts the token.
 */
class EncryptUtils {

    private EncryptUtils() {
    }

    /**
     * Encrypts data and returns it as Base64 (no line breaks), or null on failure.
     */
    static byte[] encryptAES2Base64(byte[] data, byte[] key, String transformation, byte[] iv) {
        byte[] enc = aes(data, key, transformation, iv, Cipher.ENCRYPT_MODE);
        return enc == null ? null : Base64.encode(enc, Base64.NO_WRAP);
    }

    /**
     * Decrypts Base64 data, or returns null when it is not Base64 or does not decrypt with key.
     */
    static byte[] decryptAESFromBase64(byte[] data, byte[] key, String transformation, byte[] iv) {
        try {
            // Base64.decode throws IllegalArgumentException on input that is not Base64. aes
            // catches its own failures, so this catch only covers the decoding step.
            return aes(Base64.decode(data, Base64.NO_WRAP), key, transformation, iv, Cipher.DECRYPT_MODE);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static byte[] aes(byte[] data, byte[] key, String transformation, byte[] iv, int mode) {
        try {
            Cipher cipher = Cipher.getInstance(transformation);
            // The transformation string decides mode and padding, and an IV is always passed, so
            // only transformations that accept an IvParameterSpec succeed here.
            cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
            return cipher.doFinal(data);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
