// Stand-in for the TradPlus SDK: its start, which answers its init listener on the main
// thread, its settings, and the privacy settings the app hands it (kept in PrivacyDataInfo).
package com.tradplus.ads.open;

import android.content.Context;

import com.tradplus.ads.base.util.PrivacyDataInfo;

import java.util.HashMap;
import java.util.Map;

import stubads.NetworkAds;

public class TradPlusSdk {
    private static final Map<String, Object> SETTINGS = new HashMap<>();
    private static volatile TradPlusInitListener initListener;

    public interface TradPlusInitListener {
        void onInitSuccess();
    }

    public static synchronized void setSettingDataParam(Map<String, Object> settings) {
        SETTINGS.putAll(settings);
    }

    public static void setGDPRDataCollection(Context context, int level) {
        PrivacyDataInfo.getInstance().setGDPRDataCollection(level);
    }

    public static void setCOPPAIsAgeRestrictedUser(Context context, boolean isChild) {
        PrivacyDataInfo.getInstance().setCOPPAIsAgeRestrictedUser(isChild);
    }

    public static void setTradPlusInitListener(TradPlusInitListener listener) {
        initListener = listener;
    }

    public static void initSdk(Context context, String appId) {
        if (appId == null || appId.isEmpty()) {
            return;
        }
        NetworkAds.post(() -> {
            TradPlusInitListener listener = initListener;
            if (listener != null) {
                listener.onInitSuccess();
            }
        });
    }
}
