// Stand-in for the Mintegral (MBridge) SDK: its start with the app's id and key, which answers on the
// main thread, and the child setting the app hands it. The placeholder network's name, colour and
// answers (an ad unless a test says otherwise) are shared by its ad classes; an ad of a unit loads
// from a bid only with the token or payload that the unit's bid answer carried.
package com.mbridge.msdk;

import android.content.Context;

import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.out.SDKInitStatusListener;

import stubserver.NetworkBids;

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

    /**
     * A load from a bid's token (an in-app bid of the unit) or payload (a server-side bid for the
     * unit): null for an ad, else the error message.
     */
    public static String bidLoadError(String unitId, String token) {
        if (token == null || token.isEmpty()) {
            return "bid token empty";
        }
        if (!BidManager.gave(unitId, token) && !NetworkBids.carried(token, unitId)) {
            return "bid token invalid";
        }
        return loadError();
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
