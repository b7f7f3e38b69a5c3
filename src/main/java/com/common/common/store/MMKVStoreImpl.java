/*
 * Implements KeyValueStore on a single MMKV file, "app_cm_mapid", shared by every namespace.
 * Namespaces are kept apart by a "namespace$_" key prefix. Reads and remove first migrate the
 * SharedPreferences file named after the namespace, if a key is missing and that has not been done
 * yet. A "$mig$namespace" flag records that the migration has run. Writes never migrate. Because
 * migration needs the static environment, init must run before the first such read.
 */
package com.common.common.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVHandler;
import com.tencent.mmkv.MMKVLogLevel;
import com.tencent.mmkv.MMKVRecoverStrategic;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

class MMKVStoreImpl implements KeyValueStore {
    /**
     * Set by init; supplies the Context used for migration and the log sink.
     */
    private static StoreEnvironment environment;
    private String namespace;
    /**
     * Only value 2 changes behaviour: the SharedPreferences migration source is then opened
     * multi-process.
     */
    private int mode;
    private MMKV mmkv = null;

    public MMKVStoreImpl(String namespace, int mode) {
        this.namespace = namespace;
        this.mode = mode;
        // Every instance opens the same MMKV ID, so namespaces share one file and differ only by
        // key prefix.
        mmkv = MMKV.mmkvWithID("app_cm_mapid");
    }

    private void migrateFromSharedPreferences(String namespace, String key) {
        // The key passed in is already prefixed. If it exists in MMKV there is nothing to bring
        // over.
        if (mmkv.containsKey(key)) {
            return;
        }
        String migKey = "$mig$" + namespace;
        // The flag is per namespace, so each namespace's SharedPreferences file is read at most
        // once.
        if (mmkv.getBoolean(migKey, false)) {
            return;
        }
        Context context = environment.getContext();
        SharedPreferences sp = null;
        if (mode == 2) {
            sp = context.getSharedPreferences(namespace, Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
        } else {
            sp = context.getSharedPreferences(namespace, Context.MODE_PRIVATE);
        }
        // The old file is cleared after copying, so its values cannot be migrated again.
        if (sp.getAll().isEmpty() == false) {
            migrateData(sp);
            sp.edit().clear().apply();
        }
        // The flag is set even when the old file was empty, so later misses skip this check.
        mmkv.putBoolean(migKey, true);
    }

    /**
     * ("settings", "volume") gives "settings$_volume". An empty or null namespace uses the raw
     * key.
     */
    private String prefixKey(String key) {
        if (TextUtils.isEmpty(namespace)) {
            return key;
        }
        return namespacePrefix(namespace) + key;
    }

    static public void init(Context context, final StoreEnvironment environment) {
        MMKVStoreImpl.environment = environment;
        environment.log("StoreMMKVImpl", "init mmkv!");
        // MMKV files live under the app's files directory in "mmkv".
        String rootDir = context.getFilesDir().getAbsolutePath() + File.separator + "mmkv";
        // Only errors are logged, unless the environment reports debug, which raises logging to
        // info.
        MMKVLogLevel logLevel = MMKVLogLevel.LevelError;
        if (environment.isDebug()) {
            logLevel = MMKVLogLevel.LevelInfo;
        }
        MMKV.initialize(context, rootDir, null, logLevel, new MMKVHandler() {

            @Override
            public void mmkvLog(MMKVLogLevel level, String file, int line, String func, String message) {
                environment.log("StoreMMKVImpl", "mmkvLog function:" + func + ", message：" + message);
            }

            @Override
            public MMKVRecoverStrategic onMMKVFileLengthError(String mmapID) {
                environment.log("StoreMMKVImpl", "onMMKVFileLengthError, mmapID:" + mmapID);
                return null;
            }

            @Override
            public MMKVRecoverStrategic onMMKVCRCCheckFail(String mmapID) {
                environment.log("StoreMMKVImpl", "onMMKVCRCCheckFail, mmapID:" + mmapID);
                return null;
            }

            @Override
            public boolean wantLogRedirecting() {
                return false;
            }
        });
    }

    /**
     * 将SharedPreferences中的数据写入mmkv，返回原有条数
     */
    private int migrateData(SharedPreferences sp) {
        Map<String, ?> datas = sp.getAll();
        int migCnt = 0;
        if (datas != null && datas.size() > 0) {
            for (Map.Entry<String, ?> entry : datas.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (key == null || value == null) {
                    continue;
                }
                // A key already in MMKV is not overwritten, so a value written before migration
                // wins over the old one.
                if (mmkv.containsKey(prefixKey(key))) {
                    continue;
                }
                if (value instanceof Boolean) {
                    // The put methods add the namespace prefix, so the raw SharedPreferences key
                    // is stored under the prefixed MMKV key.
                    putBoolean(key, (Boolean) value);
                } else if (value instanceof Integer) {
                    putInt(key, (Integer) value);
                } else if (value instanceof Long) {
                    putLong(key, (Long) value);
                } else if (value instanceof Float) {
                    putFloat(key, (Float) value);
                } else if (value instanceof Double) {
                    // KeyValueStore has no double setter, so a Double is encoded directly under
                    // the prefixed key.
                    mmkv.encode(prefixKey(key), (Double) value);
                } else if (value instanceof String) {
                    putString(key, (String) value);
                } else if (value instanceof Set) {
                    putStringSet(key, (Set) value);
                } else {
                    environment.log("StoreMMKVImpl", "unknown type: " + value.getClass());
                }
            }
            migCnt = datas.size();
        }
        return migCnt;
    }

    private String namespacePrefix(String namespace) {
        return namespace + "$_";
    }

    @Override
    public boolean getBooleanOrFalse(String key) {
        return getBoolean(key, false);
    }

    @Override
    public void putParcelable(String key, Parcelable value) {
        mmkv.encode(prefixKey(key), value);
    }

    @Override
    public String[] getAllKeys() {
        List<String> keys = new ArrayList<>();
        // allKeys may be null for an empty file, and this method then returns null; clear() then
        // has nothing to remove.
        String[] all = mmkv.allKeys();
        if (all == null) {
            return null;
        }
        // Keys are returned without the prefix. For namespace "a" and stored keys "a$_x", "b$_y"
        // and "$mig$a", only "x" is returned.
        String prefix = namespacePrefix(namespace);
        for (String key : all) {
            // An empty namespace owns only the raw keys, not other namespaces' prefixed keys nor
            // the "$mig$" flags.
            if (TextUtils.isEmpty(namespace)) {
                if (!key.contains("$_") && !key.startsWith("$mig$")) {
                    keys.add(key);
                }
            } else if (key.startsWith(prefix)) {
                keys.add(key.substring(prefix.length()));
            }
        }
        return keys.toArray(new String[0]);
    }

    @Override
    public float getFloatOrZero(String key) {
        return getFloat(key, 0);
    }

    @Override
    public int getIntOrZero(String key) {
        return getInt(key, 0);
    }

    @Override
    public void clear() {
        // Keys come back unprefixed, so each is prefixed again before removal. The "$mig$" flag is
        // not touched, so a cleared namespace is not migrated again.
        String[] keys = getAllKeys();
        if (keys == null) {
            return;
        }
        for (String key : keys) {
            key = prefixKey(key);
            mmkv.removeValueForKey(key);
        }
    }

    /**
     * Prefixing must come before migration, because migration checks the prefixed key. Migration
     * must come before the read, so the first read sees migrated data.
     */
    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        key = prefixKey(key);
        migrateFromSharedPreferences(namespace, key);
        return mmkv.decodeBool(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        key = prefixKey(key);
        migrateFromSharedPreferences(namespace, key);
        return mmkv.getFloat(key, defaultValue);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        key = prefixKey(key);
        migrateFromSharedPreferences(namespace, key);
        return mmkv.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        key = prefixKey(key);
        migrateFromSharedPreferences(namespace, key);
        return mmkv.getLong(key, defaultValue);
    }

    @Override
    public String getString(String key, String defaultValue) {
        key = prefixKey(key);
        migrateFromSharedPreferences(namespace, key);
        return mmkv.decodeString(key, defaultValue);
    }

    @Override
    public Set getStringSet(String key, Set defaultValue) {
        key = prefixKey(key);
        migrateFromSharedPreferences(namespace, key);
        return mmkv.getStringSet(key, defaultValue);
    }

    @Override
    public Parcelable getParcelable(String key, Class clazz) {
        key = prefixKey(key);
        migrateFromSharedPreferences(namespace, key);
        return mmkv.decodeParcelable(key, clazz);
    }

    @Override
    public long getLongOrZero(String key) {
        return getLong(key, 0);
    }

    /**
     * Writes skip migration. A later migration still keeps this value, because migrateData skips
     * keys already present.
     */
    @Override
    public void putBoolean(String key, boolean value) {
        mmkv.encode(prefixKey(key), value);
    }

    @Override
    public void putFloat(String key, float value) {
        mmkv.encode(prefixKey(key), value);
    }

    @Override
    public void putInt(String key, int value) {
        mmkv.encode(prefixKey(key), value);
    }

    @Override
    public void putLong(String key, long value) {
        mmkv.encode(prefixKey(key), value);
    }

    @Override
    public void putString(String key, String value) {
        mmkv.encode(prefixKey(key), value);
    }

    @Override
    public void putStringSet(String key, Set values) {
        mmkv.encode(prefixKey(key), values);
    }

    /**
     * Migrating before deleting matters. Otherwise a value that exists only in SharedPreferences
     * would survive the removal, and a later read would migrate it back.
     */
    @Override
    public void remove(String key) {
        key = prefixKey(key);
        migrateFromSharedPreferences(namespace, key);
        mmkv.removeValueForKey(key);
    }

    @Override
    public String getStringOrNull(String key) {
        return getString(key, null);
    }
}
