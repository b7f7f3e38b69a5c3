/*
 * Decodes a string through CipherCore.Decoder and returns an empty string when decoding throws;
 * the Context overload passes only the message through.
 */
package com.common.common.utils;

import android.content.Context;

public abstract class CipherHelper {

    public static String decrypt(Context context, String msg) {
        return decryptString(msg);
    }

    public static String decryptString(String msg) {
        String decryptText = "";
        try {
            decryptText = CipherCore.Decoder.decode(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return decryptText;
    }
}
