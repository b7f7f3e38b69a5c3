/*
 * Static read-only access to the shared "app_cm_mapid" MMKV instance, opened on first use. It must
 * be called after MMKV is initialized. Reads here skip the SharedPreferences migration that
 * MMKVStoreImpl does.
 */
package com.common.common.store;

import com.tencent.mmkv.MMKV;

public abstract class MMKVHelper {
    private static MMKV mmkv = null;

    public static boolean containsKey(String key) {
        return getMmkv().containsKey(key);
    }

    public static int getInt(String key, int defValue) {
        return getMmkv().decodeInt(key, defValue);
    }

    /**
     * Builds the same prefixed form that MMKVStoreImpl uses: ("user", "id") gives "user$_id". For
     * an empty namespace it still gives "$_id", whereas MMKVStoreImpl stores that key raw as "id".
     */
    public static String buildKey(String namespace, String key) {
        return namespace + "$_" + key;
    }

    public static String getString(String key, String defValue) {
        return getMmkv().decodeString(key, defValue);
    }

    public static boolean getBoolean(String key, Boolean defValue) {
        return getMmkv().decodeBool(key, defValue);
    }

    private static MMKV getMmkv() {
        if (mmkv == null) {
            mmkv = MMKV.mmkvWithID("app_cm_mapid");
        }
        return mmkv;
    }
}
