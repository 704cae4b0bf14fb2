/*
 * Supplies key material from native methods and applies AES in CBC mode with PKCS5 padding, plus
 * MD5 and hex helpers. getAesKey and getPlayPublicKey each run ContextGuard.verify with the
 * context before calling native code, and the AES key is what callers pass into encrypt and
 * decrypt. encrypt and decrypt build a new Cipher on each call and use the same fixed IV, so bytes
 * from one are read back by the other only with the same key.
 */
package com.sydetec.dailycast.zeus.utils;

import android.content.Context;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class CipherUtils {

    private static final char[] hexDigits =
            { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    public static byte[] getAesKey(Context context) {
        ContextGuard.verify(context, "dailycast");
        byte[] key;
        try {
            key = getAESKeyNative(context);
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
            // When the native method cannot be linked, the error is printed and swallowed, and a
            // zero-length array is returned in place of a key.
            key = new byte[0];
        }
        return key;
    }

    public static String getPlayPublicKey(Context context) {
        ContextGuard.verify(context, "dailycast");
        return getPlayPublicKeyNative(context);
    }

    public static byte[] encrypt(String text, byte[] aesKey)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // The string is converted with the platform default charset, so rebuilding it after
        // decrypt needs that same charset.
        return encrypt(text.getBytes(), aesKey);
    }

    public static byte[] encrypt(byte[] text, byte[] aesKey)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        SecretKeySpec key = new SecretKeySpec(aesKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // A new 16-byte array is all zeros, and decrypt builds the identical IV, which is what
        // lets it reverse this output.
        IvParameterSpec iv = new IvParameterSpec(new byte[16]);
        cipher.init(Cipher.ENCRYPT_MODE, key, iv);

        return cipher.doFinal(text);
    }

    public static byte[] decrypt(byte[] encrypted, byte[] aesKey)
            throws InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {

        SecretKeySpec key = new SecretKeySpec(aesKey, "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        IvParameterSpec iv = new IvParameterSpec(new byte[16]);
        cipher.init(Cipher.DECRYPT_MODE, key, iv);

        return cipher.doFinal(encrypted);
    }

    private static native byte[] getAESKeyNative(Context context);

    private static native String getPlayPublicKeyNative(Context context);

    public static synchronized String md5Hex(byte[] data) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(data);
            byte[] keyData = digest.digest();
            return toHex(keyData);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, so callers get an empty string instead of an
        // exception.
        return "";
    }

    public static String toHex(byte[] data) {
        char[] chars = new char[data.length * 2];
        for (int i = 0; i < data.length; i++) {
            // Masking with 0xFF turns the signed byte into 0..255; for example byte 0xAB (-85)
            // gives k=171, whose high nibble 10 maps to 'a' and low nibble 11 to 'b', producing
            // "ab".
            int k = data[i] & 0xFF;
            chars[i * 2] = hexDigits[k >>> 4];
            chars[i * 2 + 1] = hexDigits[k & 0xF];
        }
        return new String(chars);
    }
}
