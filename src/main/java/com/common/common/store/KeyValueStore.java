/*
 * Typed read/write contract for a store scoped to one namespace. Keys are passed without any
 * namespace prefix. The …OrZero, …OrFalse and …OrNull methods are shorthand for the matching
 * getter with 0, false or null as the default.
 */
package com.common.common.store;

import android.os.Parcelable;

import java.util.Set;

public interface KeyValueStore {
    /**
     * 读取某个key对应的值
     */
    boolean getBooleanOrFalse(String key);

    /**
     * This write has no getter with a default; getParcelable needs the class to decode into.
     */
    void putParcelable(String key, Parcelable value);

    /***
     * 读取所有的Key
     */
    String[] getAllKeys();

    float getFloatOrZero(String key);

    int getIntOrZero(String key);

    /**
     * Removes only the keys that belong to this store's namespace.
     */
    void clear();

    boolean getBoolean(String key, boolean defaultValue);

    float getFloat(String key, float defaultValue);

    int getInt(String key, int defaultValue);

    long getLong(String key, long defaultValue);

    String getString(String key, String defaultValue);

    Set getStringSet(String key, Set defaultValue);

    /**
     * clazz is the Parcelable class the stored bytes are decoded into.
     */
    Parcelable getParcelable(String key, Class clazz);

    long getLongOrZero(String key);

    /**
     * 写入
     */
    void putBoolean(String key, boolean value);

    void putFloat(String key, float value);

    void putInt(String key, int value);

    void putLong(String key, long value);

    void putString(String key, String value);

    void putStringSet(String key, Set value);

    /**
     * 删除
     */
    void remove(String key);

    /**
     * Same as getString(key, null).
     */
    String getStringOrNull(String key);
}
