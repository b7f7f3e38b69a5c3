/*
 * Presents two SharedPreferences files and an MMKV store as one game settings store. Each getter
 * returns the caller's default only when no source holds the key. Writes go to both
 * SharedPreferences files but never to MMKV, and one lazily created instance is shared
 * process-wide.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.common.store.MMKVHelper;

/**
 * 读取游戏存储的数据，依次查找GameUserPrefsFile、Cocos2dxPrefsFile 及 MMKVHelper 中的存储。
 */

public class GamePreferences {

    /**
     * volatile lets the double-checked creation publish a fully built instance to other threads.
     */
    private static volatile GamePreferences instance;
    private SharedPreferences cocosPrefs;
    private SharedPreferences gamePrefs;

    public static GamePreferences getInstance(Context context) {
        if (instance == null) {
            synchronized (GamePreferences.class) {
                if (instance == null) {
                    instance = new GamePreferences(context);
                }
            }
        }
        return instance;
    }

    /**
     * Uses the application context, so the caller's context is not retained; only the first
     * caller's context is ever used.
     */
    private GamePreferences(Context context) {
        cocosPrefs = context.getApplicationContext()
                .getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE);
        gamePrefs = context.getApplicationContext()
                .getSharedPreferences("GameUserPrefsFile", Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // Presence is checked before reading, so a key stored in an earlier source wins and later
        // sources are not consulted.
        if (gamePrefs.contains(key)) {
            return gamePrefs.getBoolean(key, false);
        }
        if (cocosPrefs.contains(key)) {
            return cocosPrefs.getBoolean(key, defaultValue);
        }
        String mmkvKey = MMKVHelper.buildKey("Cocos2dxPrefsFile", key);
        if (MMKVHelper.containsKey(mmkvKey)) {
            return MMKVHelper.getBoolean(mmkvKey, defaultValue);
        }
        return defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        if (gamePrefs.contains(key)) {
            return gamePrefs.getInt(key, defaultValue);
        }
        if (cocosPrefs.contains(key)) {
            return cocosPrefs.getInt(key, defaultValue);
        }
        String mmkvKey = MMKVHelper.buildKey("Cocos2dxPrefsFile", key);
        if (MMKVHelper.containsKey(mmkvKey)) {
            return MMKVHelper.getInt(mmkvKey, defaultValue);
        }
        return defaultValue;
    }

    public void putBoolean2(String key, boolean value) {
        // Two separate asynchronous apply calls update the files independently; an existing MMKV
        // copy is left unchanged but stays hidden because both files are checked first.
        gamePrefs.edit().putBoolean(key, value).apply();
        cocosPrefs.edit().putBoolean(key, value).apply();
    }

    public void putInt2(String key, int value) {
        gamePrefs.edit().putInt(key, value).apply();
        cocosPrefs.edit().putInt(key, value).apply();
    }

    public void putString2(String key, String value) {
        gamePrefs.edit().putString(key, value).apply();
        cocosPrefs.edit().putString(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        if (gamePrefs.contains(key)) {
            return gamePrefs.getString(key, null);
        }
        if (cocosPrefs.contains(key)) {
            return cocosPrefs.getString(key, null);
        }
        String mmkvKey = MMKVHelper.buildKey("Cocos2dxPrefsFile", key);
        if (MMKVHelper.containsKey(mmkvKey)) {
            return MMKVHelper.getString(mmkvKey, defaultValue);
        }
        return defaultValue;
    }


}
