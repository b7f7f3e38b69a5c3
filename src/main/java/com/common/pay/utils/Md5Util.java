/*
 * Computes the MD5 digest of a byte array and returns it as a 32-character lowercase hex string.
 * md5Hex looks up a MessageDigest for the algorithm, hashes the bytes, then hex-encodes the
 * 16-byte result two characters per byte.
 */
package com.common.pay.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public abstract class Md5Util {

    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    private static byte[] digestBytes(String algorithm, byte[] bytes) {
        MessageDigest digest = getDigest(algorithm);
        return digest.digest(bytes);
    }

    private static String digestHex(String algorithm, byte[] bytes) {
        char[] chars = digestToChars(algorithm, bytes);
        return new String(chars);
    }

    private static MessageDigest getDigest(String algorithm) {
        try {
            return MessageDigest.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this unchecked wrapper only surfaces if the
            // algorithm name is wrong.
            throw new IllegalStateException("Could not find MessageDigest with algorithm \"" + algorithm + "\"", e);
        }
    }

    public static String md5Hex(byte[] bytes) {
        return digestHex("MD5", bytes);
    }

    private static char[] digestToChars(String algorithm, byte[] bytes) {
        byte[] digest = digestBytes(algorithm, bytes);
        return bytesToHex(digest);
    }

    // Hex-encodes the first 16 bytes (an MD5 digest) into 32 characters
    private static char[] bytesToHex(byte[] bytes) {
        char[] result = new char[32];
        for (int i = 0; i < 32; i += 2) {
            byte b = bytes[i / 2];
            // The high nibble is taken before masking: for b = (byte)0xAB (-85), b >>> 4 on the
            // sign-extended int ends in 0xA, and & 15 leaves 10, giving 'a'; b & 15 gives 11,
            // giving 'b'.
            result[i] = HEX_DIGITS[b >>> 4 & 15];
            result[i + 1] = HEX_DIGITS[b & 15];
        }
        return result;
    }
}
