/*
 * Entry point to the key-value stores. init must run before getStore: it initializes MMKV and
 * stores the environment that SharedPreferences migration later relies on. getStore hands out one
 * store per namespace from a static cache, so repeated calls share the same instance.
 */
package com.common.common.store;

import android.content.Context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;

public abstract class CMStore {

    @Retention(RetentionPolicy.SOURCE)
    @interface Mode {
    }

    private static HashMap storeCache = new HashMap(10);

    /**
     * 获取key-value存储类
     *
     * @param namespace 作为mmkv中key的前缀，以及迁移时SharedPreferences的文件名
     */
    public static KeyValueStore getStore(String namespace) {
        // Mode 1 opens the migration source with MODE_PRIVATE only. MMKVStoreImpl treats only mode
        // 2 as multi-process.
        return getStoreWithMode(namespace, 1);
    }

    /**
     * 初始化，进行mmkv init
     */
    static public void init(Context context, final StoreEnvironment environment) {
        MMKVStoreImpl.init(context, environment);
    }

    public static KeyValueStore getStoreWithMode(String namespace, @Mode int mode) {
        KeyValueStore keyValueStore = null;
        // When a namespace is already cached, its store comes back with the mode it was first
        // created with, and the mode passed here is ignored.
        if (storeCache.containsKey(namespace)) {
            keyValueStore = (KeyValueStore) storeCache.get(namespace);
        } else {
            //只用MMKV存储
            keyValueStore = new MMKVStoreImpl(namespace, mode);
            storeCache.put(namespace, keyValueStore);
        }
        return keyValueStore;
    }
}
