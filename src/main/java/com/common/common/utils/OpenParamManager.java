/*
 * Takes what launched the app from an intent, an open_source value and the data URI, and stores
 * them as a JSON string in memory and in shared preferences until cleared. parseQuery turns such a
 * stored JSON string, or a query string, back into a map. parseIntent must read the intent before
 * IntentHelper.handleIntent removes that extra and the data; called after it, parseIntent finds
 * neither and keeps the old info.
 */
package com.common.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * What opened the app: the source and the link of the launching intent, kept until the app
 * exits.
 */
public class OpenParamManager {
    static final String KEY_OPEN_SOURCE = "open_source";
    static final String KEY_OPEN_URI = "open_uri";
    static final String PREF_OPEN_APP_INFO = "open_app_info";
    private static final OpenParamManager INSTANCE = new OpenParamManager();
    /**
     * In-memory copy of the stored JSON; null means it has not been loaded yet, and getOpenAppInfo
     * then loads it from preferences.
     */
    private String openAppInfo;

    public static OpenParamManager getInstance() {
        return INSTANCE;
    }

    /** Reads the source and the link from the intent; an intent without either leaves the info as it was. */
    public void parseIntent(Intent intent) {
        Map<String, String> params = parse(intent);
        if (params == null) {
            return;
        }
        try {
            setOpenAppInfo(new JSONObject(params).toString());
        } catch (Exception e) {
            LogUtil.logWarn("COM-OpenParamManager", "parseIntent: " + e.getMessage());
        }
    }

    /** The source (open_source) and the link (open_uri) of a launching intent; null when it has neither. */
    public static Map<String, String> parse(Intent intent) {
        if (intent == null) {
            return null;
        }
        Uri uri = intent.getData();
        String source = intent.getStringExtra(KEY_OPEN_SOURCE);
        // The extra wins. Only when it is empty is the source looked up as a query parameter, and
        // only for a hierarchical URI, because getQueryParameter throws for opaque URIs such as
        // mailto: links.
        if (TextUtils.isEmpty(source) && uri != null && uri.isHierarchical()) {
            source = uri.getQueryParameter(KEY_OPEN_SOURCE);
        }
        if (TextUtils.isEmpty(source) && uri == null) {
            return null;
        }
        Map<String, String> params = new HashMap<>();
        params.put(KEY_OPEN_SOURCE, source == null ? "" : source);
        params.put(KEY_OPEN_URI, uri == null ? "" : uri.toString());
        return params;
    }

    public String getOpenAppInfo() {
        if (openAppInfo == null) {
            openAppInfo = SharedPreferencesUtil.getInstance().getString(PREF_OPEN_APP_INFO, "");
        }
        return openAppInfo;
    }

    public void setOpenAppInfo(String info) {
        openAppInfo = info;
        SharedPreferencesUtil.getInstance().setString(PREF_OPEN_APP_INFO, info);
    }

    /**
     * Empties the stored value and resets the cache, so the next getOpenAppInfo reads preferences
     * again and returns an empty string.
     */
    public void clearPrefs(Context context) {
        openAppInfo = null;
        SharedPreferencesUtil.getInstance().setString(context, PREF_OPEN_APP_INFO, "");
    }

    /** The pairs of a JSON object or of a query string ("a=1&b=2"). */
    public Map parseQuery(String text) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(text)) {
            return map;
        }
        String trimmed = text.trim();
        try {
            if (trimmed.startsWith("{")) {
                JSONObject json = new JSONObject(trimmed);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    map.put(key, json.optString(key));
                }
                return map;
            }
            // Only the part after the first ? is parsed, so a full URL works too: a?x=1&y maps x
            // to 1 and y to an empty string.
            if (trimmed.contains("?")) {
                trimmed = trimmed.substring(trimmed.indexOf('?') + 1);
            }
            for (String pair : trimmed.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                // Keys and values are URL-decoded, so a+b%21 becomes a b!. A later duplicate key
                // replaces the earlier one, and a malformed escape stops the parsing but keeps the
                // pairs already read.
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        } catch (Exception e) {
            LogUtil.logWarn("COM-OpenParamManager", "parseQuery: " + e.getMessage());
        }
        return map;
    }
}
