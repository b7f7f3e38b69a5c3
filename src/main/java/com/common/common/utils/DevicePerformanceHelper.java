package com.common.common.utils;

import android.content.Context;

import com.common.base.CMGsonInst;
import com.common.common.UserApp;

import java.util.HashMap;
import java.util.Map;

/**
 * The device-performance report of the game's first scene: the device score and its hardware
 * figures (DeviceScoreUtil), sent once per run as the event "dbt_performance", and the timer that
 * starts with the first scene.
 */
public class DevicePerformanceHelper {
    static final String EVENT = "dbt_performance";
    private static final DevicePerformanceHelper INSTANCE = new DevicePerformanceHelper();

    private boolean reported;

    public static DevicePerformanceHelper getInstance() {
        return INSTANCE;
    }

    public synchronized void reportOnce() {
        if (reported) {
            return;
        }
        reported = true;
        Context context = UserApp.curApp();
        HashMap<String, Object> params = new HashMap<>();
        params.put("score", DeviceScoreUtil.getDeviceScore(context));
        Map<?, ?> figures = CMGsonInst.gson.fromJson(DeviceScoreUtil.getDevicePerformance(context), Map.class);
        if (figures != null) {
            for (Map.Entry<?, ?> e : figures.entrySet()) {
                params.put(String.valueOf(e.getKey()), e.getValue());
            }
        }
        AnalyticsUtil.trackEventMap(EVENT, params);
    }

    /** Marks the first scene's time, from which the game's performance is measured. */
    public void startTimer() {
        PerformanceTimer.getInstance().markStart(EVENT);
    }
}
