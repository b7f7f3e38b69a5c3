/*
 * Decrypts Base64 text that was encrypted with AES in CBC mode with PKCS5 padding, and offers
 * Base64 encode and decode helpers. decryptString decodes the Base64 input, passes the bytes to
 * decryptBytes, and turns the plain bytes back into UTF-8 text. The key and IV strings both go
 * through the same pad-or-truncate rule, which makes each exactly 16 characters. Failures are
 * logged through ExceptionLogger and come back as a null result rather than an exception.
 */
package com.common.common.utils;

import android.util.Base64;

import com.common.base.ExceptionLogger;

import java.io.UnsupportedEncodingException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesUtils {

    /**
     * Returns null for null or empty input instead of decoding it; malformed Base64 makes
     * Base64.decode throw.
     */
    public static byte[] decodeBase64(String source) {
        byte[] result = null;
        if (source != null && !source.isEmpty()) {
            result = Base64.decode(source, Base64.DEFAULT);
        }
        return result;
    }

    private static IvParameterSpec buildIv(String iv) {
        if (iv == null) {
            iv = "";
        }
        StringBuffer ivStringBuffer = new StringBuffer(16);
        ivStringBuffer.append(iv);
        // Pads with '0' characters and then cuts at 16 characters, so iv "abc" becomes
        // "abc0000000000000" and a 20-character iv keeps only its first 16.
        while (ivStringBuffer.length() < 16) {
            ivStringBuffer.append("0");
        }
        if (ivStringBuffer.length() > 16) {
            ivStringBuffer.setLength(16);
        }

        byte[] ivByte = null;
        try {
            ivByte = ivStringBuffer.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ExceptionLogger.logException(e);
        }
        IvParameterSpec ivSpec = new IvParameterSpec(ivByte);
        return ivSpec;
    }

    public static String decryptString(String base64Source, String key,
        String iv) {
        byte[] data = null;
        try {
            data = decodeBase64(base64Source);
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
        // A null data array from empty input still reaches decryptBytes, where Cipher.doFinal
        // rejects it and null is returned.
        byte[] result = decryptBytes(data, key, iv);
        if (result == null) {
            return null;
        }
        String decryptString = null;
        try {
            decryptString = new String(result, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            ExceptionLogger.logException(e);
        }
        return decryptString;
    }

    public static byte[] decryptBytes(byte[] sourceBytes, String key, String iv) {
        try {
            SecretKeySpec skeySpec = buildKey(key);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivSpec = buildIv(iv);
            cipher.init(Cipher.DECRYPT_MODE, skeySpec,ivSpec);
            // Any error, such as a wrong key, bad padding or null input, is caught, logged and
            // reported as null.
            return cipher.doFinal(sourceBytes);
        } catch (Exception e) {
            ExceptionLogger.logException(e);
            return null;
        }
    }

    public static String encodeBase64(byte[] data) {
        // DEFAULT flags wrap long output into lines, so the result can contain newline characters.
        byte[] dataEncode = Base64.encode(data, Base64.DEFAULT);
        return new String(dataEncode);
    }

    private static SecretKeySpec buildKey(String key) {
        if (key == null) {
            key = "";
        }
        StringBuffer keyStringBuffer = new StringBuffer(16);
        keyStringBuffer.append(key);
        while (keyStringBuffer.length() < 16) {
            keyStringBuffer.append("0");
        }
        if (keyStringBuffer.length() > 16) {
            keyStringBuffer.setLength(16);
        }

        byte[] keyByte = null;
        try {
            keyByte = keyStringBuffer.toString().getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            ExceptionLogger.logException(e);
        }
        SecretKeySpec skeySpec = new SecretKeySpec(keyByte, "AES");
        return skeySpec;
    }
}
