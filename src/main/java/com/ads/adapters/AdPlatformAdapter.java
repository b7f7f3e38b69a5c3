package com.ads.adapters;

import android.app.Application;
import android.text.TextUtils;

import com.adv.core.AdsClassLoader;
import com.common.common.OnlineConfig;
import com.jh.sdk.AdsSdkFacade;
import com.jh.utils.AdUtils;
import com.jh.utils.LogUtil;

import java.util.HashMap;
import java.util.List;

import adconfig.AdConfig2;
import adconfig.AdzConfig;
import adconfig.BidPlatConfig;

/**
 * Starts one network's SDK for the platform ids it serves; getInstance() is the registry of all
 * of them, filled from the classes that AdsClassLoader names.
 */
public class AdPlatformAdapter {
    private static volatile AdPlatformAdapter registry;
    private final HashMap<Integer, AdPlatformAdapter> allApps = new HashMap<>();

    public static AdPlatformAdapter getInstance() {
        if (registry == null) {
            synchronized (AdPlatformAdapter.class) {
                if (registry == null) {
                    registry = new AdPlatformAdapter();
                }
            }
        }
        return registry;
    }

    /** The platform ids this network serves. */
    public int[] getPLAT_IDS() {
        return new int[0];
    }

    public void initAdsSdk(Application application, String appKey) {
    }

    public void updatePrivacyStates() {
    }

    /** Started already while the splash loads. */
    public boolean splashInitAdvance() {
        return false;
    }

    /** Started at once, not deferred after the game's start. */
    public boolean isFastApp() {
        return false;
    }

    /** The online key asks to start this network later. */
    protected boolean specialDelayInit(String onlineKey) {
        String value = OnlineConfig.getOnlineConfigParams(onlineKey);
        return !TextUtils.isEmpty(value) && !"0".equals(value);
    }

    /** Builds the registry: each network's init adapter under each of its platform ids. */
    public synchronized void getAllAppPlatId() {
        allApps.clear();
        for (Class<? extends AdPlatformAdapter> clazz : AdsClassLoader.getPlatformAdapterClass()) {
            try {
                AdPlatformAdapter adapter = clazz.getDeclaredConstructor().newInstance();
                for (int platId : adapter.getPLAT_IDS()) {
                    allApps.put(platId, adapter);
                }
            } catch (ReflectiveOperationException e) {
                LogUtil.LogDByDebug("no init adapter " + clazz.getName());
            }
        }
    }

    public synchronized HashMap<Integer, AdPlatformAdapter> getAllApps() {
        return new HashMap<>(allApps);
    }

    /** The networks started at once, each with the first ids the ad config names for it. */
    public HashMap<AdPlatformAdapter, String> getFastAppsMap() {
        return appsMap(true);
    }

    public HashMap<AdPlatformAdapter, String> getAppsMap() {
        return appsMap(false);
    }

    private synchronized HashMap<AdPlatformAdapter, String> appsMap(boolean fast) {
        HashMap<AdPlatformAdapter, String> map = new HashMap<>();
        for (AdConfig2 config : AdsSdkFacade.getInstance().adzConfigs.values()) {
            for (AdzConfig plat : config.adPlatDistribConfigs) {
                put(map, plat.platId, plat.adIdVals, fast);
            }
            for (AdzConfig plat : config.outAdPlatDistribConfigs) {
                put(map, plat.platId, plat.adIdVals, fast);
            }
            for (BidPlatConfig plat : config.bidPlatVirIds) {
                put(map, plat.platformId, plat.adIdVals, fast);
            }
        }
        return map;
    }

    private void put(HashMap<AdPlatformAdapter, String> map, int platId, String ids, boolean fast) {
        AdPlatformAdapter adapter = allApps.get(AdUtils.getRealPlatId(platId));
        if (adapter != null && adapter.isFastApp() == fast && !map.containsKey(adapter)) {
            map.put(adapter, ids);
        }
    }
}
