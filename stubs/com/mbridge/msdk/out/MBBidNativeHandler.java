// Stand-in for the Mintegral (MBridge) SDK: the native ads of a unit, loaded from its bid's token; once
// the app registers its view, a click on it is reported and the impression counts when it is on
// screen.
package com.mbridge.msdk.out;

import android.content.Context;
import android.view.View;

import com.mbridge.msdk.MBridgeSDK;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import stubads.NetworkAds;

public class MBBidNativeHandler {
    private static int requests;
    private final String unitId;
    private NativeListener.NativeAdListener listener;
    private String requestId = "";

    public static Map<String, Object> getNativeProperties(String placementId, String unitId) {
        Map<String, Object> properties = new HashMap<>();
        properties.put("placement_id", placementId);
        properties.put("unit_id", unitId);
        return properties;
    }

    public MBBidNativeHandler(Map<String, Object> properties, Context context) {
        this.unitId = String.valueOf(properties.get("unit_id"));
    }

    public void setAdListener(NativeListener.NativeAdListener listener) {
        this.listener = listener;
    }

    public void bidLoad(String token) {
        String error = MBridgeSDK.bidLoadError(unitId, token);
        NetworkAds.post(() -> {
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onAdLoadError(error);
                return;
            }
            requestId = "mtg-native-" + (++requests);
            listener.onAdLoaded(Collections.singletonList(new Campaign(unitId)), 0);
        });
    }

    public String getCreativeIdWithUnitId() {
        return requestId.isEmpty() ? "" : unitId + ":" + requestId;
    }

    public void registerView(View view, Campaign campaign) {
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdClick(campaign);
            }
        });
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean counted;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!counted && listener != null) {
                    counted = true;
                    listener.onLoggingImpression(0);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void bidRelease() {
        requestId = "";
    }
}
