/*
 * Static helpers over BidMachine's DataRetriever that read a value by key. The Value methods pass
 * fixed fallbacks (false, 0.0, 0f, 0) to the retriever and return primitives, so they never return
 * a boxed null. Most OrNull methods pass null as the fallback.
 */
package data.convert;

import io.bidmachine.Function;
import io.bidmachine.utils.data.DataRetriever;

/**
 * DataRetriever 工具类
 * 提供安全的数据检索方法
 */
public abstract class DataRetrieverUtils {

    public static boolean getBooleanValue(DataRetriever retriever, Object key) {
        return retriever.getBoolean(key, false);
    }

    public static double getDoubleValue(DataRetriever retriever, Object key) {
        return retriever.getDouble(key, 0.0);
    }

    public static float getFloatValue(DataRetriever retriever, Object key) {
        return retriever.getFloat(key, 0f);
    }

    public static Float getFloatOrNull(DataRetriever retriever, Object key) {
        return retriever.getFloatOrNull(key, null);
    }

    public static String getStringOrNull(DataRetriever retriever, Object key) {
        return retriever.getStringOrNull(key, null);
    }

    public static Integer getIntegerOrNull(DataRetriever retriever, Object key) {
        return retriever.getIntegerOrNull(key, null);
    }

    public static Object getOrNull(DataRetriever retriever, Object key) throws Exception {
        return retriever.getOrNull(key, null);
    }

    public static int getIntegerValue(DataRetriever retriever, Object key) {
        return retriever.getInteger(key, 0);
    }

    public static Boolean getBooleanOrNull(DataRetriever retriever, Object key) {
        // This one passes Boolean.FALSE rather than null as the fallback given to the retriever.
        return retriever.getBooleanOrNull(key, Boolean.FALSE);
    }

    /**
     * Reads the key with defaultValue as the fallback, then transforms the result with function.
     */
    public static Object getObjectOrApply(DataRetriever retriever, Object key, Object defaultValue, Function function) {
        try {
            Object value = retriever.getObjectOrNull(key, defaultValue);
            // A null read returns null, not defaultValue, and function is not called.
            if (value == null) return null;
            return function.apply(value);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static Double getDoubleOrNull(DataRetriever retriever, Object key) {
        return retriever.getDoubleOrNull(key, null);
    }

    public static Object getOrNullSafely(DataRetriever retriever, Object key, Function function) {
        return retriever.getOrNullSafely(key, null, function);
    }

    public static Object getObjectOrNull(DataRetriever retriever, Object key) {
        return retriever.getObjectOrNull(key, null);
    }
}
