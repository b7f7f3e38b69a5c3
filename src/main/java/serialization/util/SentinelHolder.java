/*
 * One private Object, equal only to itself, exposed as a marker value.
 */
package serialization.util;

/**
 * 提供一个唯一的哨兵对象。
 */
public abstract class SentinelHolder {
    private static final Object SENTINEL = new Object();

    public static final Object getSentinel() {
        return SENTINEL;
    }
}
