/*
 * Static aliases over StringCodec that read reflected or map values as an int, float, string or
 * boolean, with a fallback value.
 */
package com.common.common.utils;

/**
 * Value coercion of reflected, meta-data and map values; the same rules as StringCodec.
 */
public class ReflectUtils {

    public static int toInt(Object value, int def) {
        return StringCodec.parseInt(value, def);
    }

    public static int toInt(Object value) {
        return StringCodec.toInt(value);
    }

    public static int parseInt(String value, int def) {
        return StringCodec.parseInt(value, def);
    }

    public static float toFloat(Object value, float def) {
        // Reads the value as a double and then narrows it to float, so precision beyond a float's
        // is lost.
        return (float) StringCodec.toDouble(value, def);
    }

    public static String objectToString(Object value) {
        // objectToString and toStr make the same call, both with an empty-string default.
        return StringCodec.getString(value, "");
    }

    public static String toStr(Object value) {
        return StringCodec.getString(value, "");
    }

    public static String toStringOr(Object value, String def) {
        return StringCodec.getString(value, def);
    }

    public static boolean toBoolean(Object value, boolean def) {
        return StringCodec.asBoolean(value, def);
    }

    public static boolean isTrueString(String value) {
        return StringCodec.asBoolean(value, false);
    }
}
