/*
 * Reads Android system properties by reflecting on android.os.SystemProperties, resolving the
 * class and its methods lazily on first use.
 */
package com.common.common.utils;

import java.lang.reflect.Method;

/**
 * 用于读取系统属性
 */
public abstract class SystemPropertiesReader {
    private static Method getMethod = null;
    private static Method getIntMethod = null;
    private static Class propsClass = null;

    /**
     * 获取int类型参数值
     *
     * @param def 默认值
     */
    public static int getInt(String key, int def) {
        initMethods();
        try {
            // The target methods are static, so the receiver passed to invoke is ignored; any
            // reflection failure, including a null method after a failed lookup, is caught and def
            // returned.
            return (int) getIntMethod.invoke(propsClass, key, def);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }


    private static void initMethods() {
        // If Class.forName fails, propsClass stays null and lookup retries on the next call; if
        // only a method lookup fails, the class is kept and no retry happens.
        if (propsClass == null) {
            try {
                propsClass = Class.forName("android.os.SystemProperties");
                getMethod = propsClass.getDeclaredMethod("get", String.class);
                getIntMethod = propsClass.getDeclaredMethod("getInt", String.class, int.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
