/*
 * Reads and writes the SDK's key-value settings through Android SharedPreferences. Every accessor
 * gets its file from prefs, which uses the application context from UserAppEnv when no Context is
 * given, so each overload without a Context is the same call with null. The untagged accessors
 * share the file PREFS_NAME. The WithTag accessors use the tag as the file name, so one key under
 * two tags holds two separate values. Writes go through apply, which updates the in-memory copy at
 * once and saves to disk in the background.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.common.common.UserAppEnv;

/**
 * The SDK's preferences. Values without a tag live in one shared file; a tag names a file of its
 * own. Without a Context the application's is used.
 */
public class SharedPreferencesUtil {
    static final String PREFS_NAME = "common_sdk_prefs";
    /**
     * One shared instance with no state of its own, so every caller reaches the same files.
     */
    private static final SharedPreferencesUtil INSTANCE = new SharedPreferencesUtil();

    public static SharedPreferencesUtil getInstance() {
        return INSTANCE;
    }

    /**
     * The name picks the file, and MODE_PRIVATE keeps it readable only by this app.
     */
    private SharedPreferences prefs(Context context, String name) {
        Context ctx = context != null ? context : UserAppEnv.getAppMain();
        return ctx.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private SharedPreferences prefs(Context context) {
        return prefs(context, PREFS_NAME);
    }

    /**
     * Returns def when the key is absent. If the key was stored as another type, Android's
     * getString throws ClassCastException instead.
     */
    public String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public String getString(String key, String def) {
        return getString(null, key, def);
    }

    public void setString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public void setString(String key, String value) {
        setString(null, key, value);
    }

    public int getInt(Context context, String key, int def) {
        return prefs(context).getInt(key, def);
    }

    public int getInt(String key, int def) {
        return getInt(null, key, def);
    }

    public void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public void setInt(String key, int value) {
        setInt(null, key, value);
    }

    public long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public long getLong(String key, long def) {
        return getLong(null, key, def);
    }

    public void setLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public void setLong(String key, long value) {
        setLong(null, key, value);
    }

    public boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public boolean getBoolean(String key, boolean def) {
        return getBoolean(null, key, def);
    }

    public void setBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public void setBoolean(String key, boolean value) {
        setBoolean(null, key, value);
    }

    /**
     * Tagged reads and writes always go through the application context, because they take no
     * Context.
     */
    public String getStringWithTag(String tag, String key, String def) {
        return prefs(null, tag).getString(key, def);
    }

    public void setStringWithTag(String tag, String key, String value) {
        prefs(null, tag).edit().putString(key, value).apply();
    }

    public int getIntWithTag(String tag, String key, int def) {
        return prefs(null, tag).getInt(key, def);
    }

    public void setIntWithTag(String tag, String key, int value) {
        prefs(null, tag).edit().putInt(key, value).apply();
    }

    public boolean getBooleanWithTag(String tag, String key, boolean def) {
        return prefs(null, tag).getBoolean(key, def);
    }

    public void setBooleanWithTag(String tag, String key, boolean value) {
        prefs(null, tag).edit().putBoolean(key, value).apply();
    }

    /**
     * Removes the key only from the untagged file; tagged files keep theirs.
     */
    public void removeSharePrefParam(String key) {
        prefs(null).edit().remove(key).apply();
    }
}
