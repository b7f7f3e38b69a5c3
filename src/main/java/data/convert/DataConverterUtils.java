/*
 * Static helpers over BidMachine's DataConverter that turn an arbitrary value into a typed result.
 * The OrDefault variants call the converter's one-argument toXOrNull and substitute the given
 * primitive when it yields null, while the OrNull variants call the two-argument overload with a
 * null fallback.
 */
package data.convert;

import io.bidmachine.utils.data.DataConverter;

/**
 * DataConverter 工具类
 * 提供安全的类型转换方法
 */
public abstract class DataConverterUtils {

    public static boolean toBooleanOrDefault(DataConverter converter, Object value, boolean defaultValue) {
        Boolean result = converter.toBooleanOrNull(value);
        // Example: if the converter returns null for the value, toBooleanOrDefault(c, v, true)
        // yields true; a non-null result is unboxed and returned.
        return result != null ? result : defaultValue;
    }

    public static double toDoubleOrDefault(DataConverter converter, Object value, double defaultValue) {
        Double result = converter.toDoubleOrNull(value);
        return result != null ? result : defaultValue;
    }

    public static float toFloatOrDefault(DataConverter converter, Object value, float defaultValue) {
        Float result = converter.toFloatOrNull(value);
        return result != null ? result : defaultValue;
    }

    public static Float toFloatOrNull(DataConverter converter, Object value) {
        return converter.toFloatOrNull(value, null);
    }

    public static Integer toIntegerOrNull(DataConverter converter, Object value) {
        return converter.toIntegerOrNull(value, null);
    }

    public static String toStringOrNull(DataConverter converter, Object value) {
        return converter.toStringOrNull(value, null);
    }

    public static int toIntegerOrDefault(DataConverter converter, Object value, int defaultValue) {
        Integer result = converter.toIntegerOrNull(value);
        return result != null ? result : defaultValue;
    }

    public static Boolean toBooleanOrNull(DataConverter converter, Object value) {
        return converter.toBooleanOrNull(value, null);
    }

    public static Double toDoubleOrNull(DataConverter converter, Object value) {
        return converter.toDoubleOrNull(value, null);
    }

    /**
     * Unlike the other helpers, this one declares throws Exception, so callers must catch or
     * propagate it.
     */
    public static Object toOrNull(DataConverter converter, Object value) throws Exception {
        return converter.toOrNull(value, null);
    }
}
