package com.common.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Value coercion for config and map values (numbers, booleans, strings with a default), and the
 * transport encoding of encrypted request data.
 */
public class StringCodec {

    /** Base64 (URL-safe, one line) of the text's UTF-8 bytes, so it travels in a form field or a query. */
    public static String encode(String text) {
        // Null passes through as null and is not encoded.
        if (text == null) {
            return null;
        }
        // URL_SAFE uses '-' and '_' in place of '+' and '/', and NO_WRAP leaves out the line
        // breaks Base64 would otherwise insert.
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }

    public static String encodeToString(String text) {
        return encode(text);
    }

    public static String encodeValue(String text) {
        return encode(text);
    }

    public static String encode(int value) {
        return String.valueOf(value);
    }

    public static String intToString(int value) {
        return String.valueOf(value);
    }

    public static String valueToString(Object value) {
        return asString(value);
    }

    /**
     * Unlike getString, a null value stays null here.
     */
    public static String asString(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    public static String formatNumber(Object value) {
        if (value instanceof Number) {
            double d = ((Number) value).doubleValue();
            // Whole values lose their fraction part: 3.0 gives "3", while 2.5 stays "2.5".
            return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
        }
        return asString(value);
    }

    public static String formatDouble(double value) {
        return String.valueOf(value);
    }

    public static String formatFloat(float value) {
        return String.valueOf(value);
    }

    public static int parseInt(Object value, int def) {
        // Numbers are truncated by intValue, so 7.9 becomes 7.
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value == null) {
            return def;
        }
        // Example: " 12.7 " is trimmed to "12.7". Integer.parseInt then fails, Double.parseDouble
        // gives 12.7, and the cast truncates it to 12. "abc" fails both parses and returns def.
        String text = String.valueOf(value).trim();
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(text);
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public static int parseInt(String value, int def) {
        return parseInt((Object) value, def);
    }

    public static int parseIntOr(Object value, int def) {
        return parseInt(value, def);
    }

    public static int parseIntOrDefault(Object value, int def) {
        return parseInt(value, def);
    }

    public static int toInt(Object value, int def) {
        return parseInt(value, def);
    }

    public static int toInt(Object value) {
        return parseInt(value, 0);
    }

    public static int toIntOrDefault(Object value, int def) {
        return parseInt(value, def);
    }

    public static int getInt(Object value, int def) {
        return parseInt(value, def);
    }

    public static long parseLong(Object value, long def) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value == null) {
            return def;
        }
        // The same two-step parse as parseInt, in long range.
        String text = String.valueOf(value).trim();
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(text);
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    public static long toLong(Object value, long def) {
        return parseLong(value, def);
    }

    /** A time already in milliseconds, as a whole number. */
    public static long toMillis(double value) {
        // The cast drops the fraction toward zero, so 1500.9 gives 1500.
        return (long) value;
    }

    public static long toLong(Object value) {
        return parseLong(value, 0L);
    }

    public static double parseDouble(String value, double def) {
        return toDouble(value, def);
    }

    public static double parseDouble(Object value) {
        return toDouble(value, 0d);
    }

    public static double toDouble(Object value, double def) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value == null) {
            return def;
        }
        try {
            return Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static double toDouble(Object value) {
        return toDouble(value, 0d);
    }

    public static float toFloat(Object value) {
        return (float) toDouble(value, 0d);
    }

    /**
     * The checks run in order: Boolean first, then any Number (nonzero is true, so 2 gives true),
     * then null gives def, then text. Only "true" and "false" in any letter case and "1" and "0"
     * are recognised; "yes" returns def.
     */
    public static boolean asBoolean(Object value, boolean def) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        if (value == null) {
            return def;
        }
        String text = String.valueOf(value).trim();
        if ("true".equalsIgnoreCase(text) || "1".equals(text)) {
            return true;
        }
        if ("false".equalsIgnoreCase(text) || "0".equals(text)) {
            return false;
        }
        return def;
    }

    public static boolean toBoolean(Object value) {
        return asBoolean(value, false);
    }

    /**
     * Returns def only for null; an empty string is returned as it is.
     */
    public static String getString(Object value, String def) {
        return value == null ? def : String.valueOf(value);
    }

    public static String toStr(Object value, String def) {
        return getString(value, def);
    }

    public static String toStringOr(Object value, String def) {
        return getString(value, def);
    }

    /** The value stored once the user came back from the store's rating page; a neutral placeholder. */
    public static String getDefaultComment() {
        return "commented";
    }

    /** The number of a dimension text such as "14sp" or "14.0dip"; 0 when it has none. */
    public static float parseDimen(String text) {
        // Every character other than digits, '.' and '-' is removed, so "14sp" gives 14.0. Text
        // with no digits leaves "" or "." behind, which fails to parse and gives 0.
        String number = text == null ? "" : text.replaceAll("[^0-9.\\-]", "");
        try {
            return Float.parseFloat(number);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }
}
