package util.format;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

/**
 * 提供将数组转换为逗号分隔字符串的方法。
 */
class ArrayFormatter extends FormatterSupport {

    /**
     * Each method returns "null" for a null array, and "[1, 2]" for {1, 2}.
     */
    public ArrayFormatter() {}

    /**
     * 将 byte 数组转换为逗号分隔的字符串。
     *
     * @param array byte 数组
     * @return 逗号分隔的字符串
     */
    public static String byteArrayToString(byte[] array) {
        if (array == null) return "null";
        String result = CollectionsKt.joinToString(
            ArraysKt.asList(array),
            ", ", // separator
            "[", // prefix
            "]", // postfix
            -1, // limit: none
            "...", // truncated
            null // transform
        );
        // A null join result falls back to "null", matching the null-array case.
        return result != null ? result : "null";
    }

    /**
     * 将 short 数组转换为逗号分隔的字符串。
     *
     * @param array short 数组
     * @return 逗号分隔的字符串
     */
    public static String shortArrayToString(short[] array) {
        if (array == null) return "null";
        // Short values join as "[1, 2]" too.
        String result = CollectionsKt.joinToString(
            ArraysKt.asList(array),
            ", ", // separator
            "[", // prefix
            "]", // postfix
            -1, // limit: none
            "...", // truncated
            null // transform
        );
        return result != null ? result : "null";
    }

    /**
     * 将 int 数组转换为逗号分隔的字符串。
     *
     * @param array int 数组
     * @return 逗号分隔的字符串
     */
    public static String intArrayToString(int[] array) {
        if (array == null) return "null";
        // An empty array gives "[]", not "null".
        String result = CollectionsKt.joinToString(
            ArraysKt.asList(array),
            ", ", // separator
            "[", // prefix
            "]", // postfix
            -1, // limit: none
            "...", // truncated
            null // transform
        );
        return result != null ? result : "null";
    }

    /**
     * 将 long 数组转换为逗号分隔的字符串。
     *
     * @param array long 数组
     * @return 逗号分隔的字符串
     */
    public static String longArrayToString(long[] array) {
        if (array == null) return "null";
        // Long values print without a suffix, so {5L} gives "[5]".
        String result = CollectionsKt.joinToString(
            ArraysKt.asList(array),
            ", ", // separator
            "[", // prefix
            "]", // postfix
            -1, // limit: none
            "...", // truncated
            null // transform
        );
        return result != null ? result : "null";
    }
}
