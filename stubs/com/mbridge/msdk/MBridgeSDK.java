// Stand-in for the Mintegral (MBridge) SDK: its start with the app's id and key, which answers on the
// main thread, and the child setting the app hands it. The placeholder network's name, colour and
// answers (an ad unless a test says otherwise) are shared by its ad classes.
package com.mbridge.msdk;

import android.content.Context;

import com.mbridge.msdk.out.SDKInitStatusListener;

import java.util.HashMap;
import java.util.Map;

import stubads.NetworkAds;

public class MBridgeSDK {
    public static final String NETWORK = "Mintegral";
    public static final int COLOR = 0xFF558B2F;
    private static volatile boolean initialized;
    private volatile Boolean coppa;

    public Map<String, String> getMBConfigurationMap(String appId, String appKey) {
        Map<String, String> map = new HashMap<>();
        map.put("appId", appId);
        map.put("appKey", appKey);
        return map;
    }

    public void init(Map<String, String> configuration, Context context, SDKInitStatusListener listener) {
        NetworkAds.post(() -> {
            String appId = configuration.get("appId");
            String appKey = configuration.get("appKey");
            if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
                listener.onInitFail("app id and key needed");
                return;
            }
            initialized = true;
            listener.onInitSuccess();
        });
    }

    public void setCoppaStatus(Context context, boolean isChild) {
        coppa = isChild;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** A load's answer: null for an ad, else the error message. */
    public static String loadError() {
        if (!initialized) {
            return "sdk not initialized";
        }
        switch (NetworkAds.answerFor(NETWORK)) {
            case NO_FILL:
                return "EXCEPTION_RETURN_EMPTY";
            case ERROR:
                return "load failed";
            default:
                return null;
        }
    }
}
