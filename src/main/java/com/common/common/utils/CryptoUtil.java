/*
 * Provides hashing and native-backed encryption helpers. The two encryptWithNativeKey methods pass
 * the input to the app environment's jniCall with different first arguments and run the returned
 * value through StringCodec.encode. md5 and md5Utf8 compute MD5 digests and render them through
 * toHexString as uppercase hex.
 */
package com.common.common.utils;

import com.common.common.UserAppEnv;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * 负责加密
 */
public abstract class CryptoUtil {


    private static byte[] desKey = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    private static byte[] desIv = {0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00};
    private static String algorithm = "DESede";
    private static String charset = "UTF-8";

    /**
     * Any exception from the native call or from encoding is printed, logged and turned into a
     * null return, so callers must handle null.
     */
    public static String encryptWithNativeKeyA(String raw) {
        try {
            return StringCodec.encode(UserAppEnv.getAppEnv().jniCall("3", raw));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("\u52a0\u5bc6\u5931\u8d25:" + e.getMessage());
            return null;
        }
    }

    /**
     * MD5计算字符串（UTF-8編碼），返回大写字符串
     * MD5 calculation, return upper case string
     */
    public static String md5Utf8(String x) throws UnsupportedEncodingException {
        // Encodes with the charset field before hashing, which is why this variant declares the
        // checked encoding exception.
        return md5(x.getBytes(charset));
    }

    /**
     * MD5计算字节数组，返回大写字符串
     */
    public static String md5(byte[] x) {
        String result = null;
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(x);
            result = toHexString(md.digest());
        } catch (Exception e) {
            // Failures such as a missing MD5 algorithm are rethrown unchecked rather than returned
            // as null.
            throw new RuntimeException(e);
        }
        return result;
    }

    public static String toHexString(byte[] x) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < x.length; i++) {
            // Masking with 0xFF stops sign extension: byte -1 becomes 255 and gives "ff" rather
            // than "ffffffff".
            String hex = Integer.toHexString(x[i] & 0xFF);
            // Pads one-digit values, e.g. 0x0A gives "a" then "0a", so each byte yields two chars
            // and a 16-byte MD5 digest yields 32.
            if (hex.length() == 1) sb.append("0" + hex);
            else sb.append(hex);
        }
        return sb.toString().toUpperCase();
    }


    /**
     * Identical to encryptWithNativeKeyA except for the first jniCall argument; also returns null
     * on any failure.
     */
    public static String encryptWithNativeKeyB(String raw) {
        try {
            return StringCodec.encode(UserAppEnv.getAppEnv().jniCall("5", raw));
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.log("\u52a0\u5bc6\u5931\u8d25:" + e.getMessage());
            return null;
        }
    }
}
