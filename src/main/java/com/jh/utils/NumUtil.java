/*
 * Keeps per-day request counts in memory under two kinds of keys: the slot code, and the slot code
 * joined to the platform id by "_". Caps of zero or less mean no cap. initUtil loads the counts
 * that pause saved, when they are from the same day. Every check and increment first rolls the
 * day, which clears the counts when the date string has changed. All instance methods are
 * synchronized.
 */
package com.jh.utils;

import android.app.Application;
import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import adconfig.AdConfig2;

/**
 * Counts each day's ad requests, of each slot and of each network in a slot, against the daily
 * caps of the ad config (timesLimit). The counts are kept across launches of the same day.
 */
public class NumUtil {
    private static final String KEY = "ads_req_num";
    private static final NumUtil INSTANCE = new NumUtil();

    private final Map<String, Integer> counts = new HashMap<>();
    /**
     * Empty until initUtil; before that, the first rollDay sets today's date and clears the
     * counts.
     */
    private String day = "";

    public static NumUtil getInstance() {
        return INSTANCE;
    }

    public synchronized void initUtil(Application app) {
        counts.clear();
        day = today();
        String saved = SharedPreferencesUtil.getInstance().getString(KEY, "");
        if (TextUtils.isEmpty(saved)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(saved);
            // Counts saved on an earlier day are dropped, and the map stays empty.
            if (!day.equals(json.optString("day"))) {
                return;
            }
            JSONObject values = json.getJSONObject("counts");
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                counts.put(key, values.getInt(key));
            }
        } catch (Exception e) {
            // Malformed saved JSON leaves no counts at all rather than some of them.
            counts.clear();
        }
    }

    private static String today() {
        // Locale.US keeps the digits Latin, so the saved day still compares equal if the device
        // locale changes; a new day is seen at local midnight.
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    private void rollDay() {
        String now = today();
        if (!now.equals(day)) {
            day = now;
            counts.clear();
        }
    }

    private int count(String key) {
        Integer value = counts.get(key);
        return value == null ? 0 : value;
    }

    public synchronized boolean canBaseConfigReqMaxNum(AdConfig2 config) {
        rollDay();
        // With timesLimit 3 and a count of 3 this returns false; a cap of 0 or less is never
        // reached.
        return config.timesLimit <= 0 || count(config.adzCode) < config.timesLimit;
    }

    public synchronized boolean canReqMaxNum(AdConfig2 config, int timesLimit, int platId) {
        rollDay();
        // Slot "BANNER" with platId 5 is counted under "BANNER_5" and checked against the network
        // cap passed in, not the slot's.
        return timesLimit <= 0 || count(config.adzCode + "_" + platId) < timesLimit;
    }

    /** One more request of the network in the slot. */
    public synchronized void addReqNum(AdConfig2 config, int platId) {
        rollDay();
        // Each request adds one to both the slot's total and the network's count within the slot.
        counts.put(config.adzCode, count(config.adzCode) + 1);
        String key = config.adzCode + "_" + platId;
        counts.put(key, count(key) + 1);
    }

    /** The counts are saved when the game goes to the background. */
    public synchronized void pause() {
        try {
            JSONObject json = new JSONObject();
            json.put("day", day);
            // The day is saved with the counts, so initUtil on a later day ignores them.
            json.put("counts", new JSONObject(counts));
            SharedPreferencesUtil.getInstance().setString(KEY, json.toString());
        } catch (Exception e) {
            LogUtil.LogDByDebug("cannot save request counts " + e);
        }
    }

    public synchronized void resume() {
        rollDay();
    }

    public synchronized void clear() {
        counts.clear();
    }
}
