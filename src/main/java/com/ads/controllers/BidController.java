package com.ads.controllers;

import android.content.Context;

import com.ads.adapters.BidAdapter;
import com.common.common.statistic.StatisticHelper;
import com.ixnovio.api.utils.ApiIdResolver;
import com.jh.sdk.AdsSdkFacade;
import com.jh.sdk.ReportParamsManager;
import com.jh.utils.AdUtils;
import com.jh.utils.LogUtil;
import com.utils.AdsBidType;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import adconfig.AdConfig2;
import adconfig.AdzConfig;

/**
 * The root of a slot's mediation: its config, its ad type, and the adapter classes of that type,
 * chosen by the platform ids that the adapter classes declare (ADPLAT_ID..3 for the waterfall,
 * ADPLAT_C2S_ID, ADPLAT_S2S_ID and ADPLAT_BKS_ID for bidding).
 */
public class BidController {
    public static final int STATE_BIDDING_WIN = 1;
    public static final int STATE_WATERFALL_WIN = 2;

    public static final String TYPE_BANNER = "banner";
    public static final String TYPE_INTERSTITIAL = "interstitial";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_SPLASH = "splash";
    public static final String TYPE_ICON = "icon";
    public static final String TYPE_NATIVE = "native";

    private static final String[] WATERFALL_IDS = {"ADPLAT_ID", "ADPLAT_ID2", "ADPLAT_ID3"};

    public AdConfig2 config;
    public AdConfig2 newConfig;
    public String AdType = "";
    public volatile int AdState = -1;
    /** The adapter chosen last. */
    public BidAdapter adapter;
    /** The adapter classes of this ad type. */
    public List<Class<?>> adapters = new ArrayList<>();
    protected Context ctx;

    public void init(Context context) {
        ctx = context;
        List<Class<?>> classes = AdsSdkFacade.getInstance().getAdapterClass().get(AdType);
        adapters = classes == null ? new ArrayList<>() : classes;
    }

    public void reSetConfig(AdConfig2 config) {
        this.config = config;
    }

    /** The ad type's list for a slot type: 0 banner, 1 interstitial, 2 splash, 3 native, 4 video, 7 icon. */
    static String typeOf(int adzType) {
        switch (adzType) {
            case 0:
                return TYPE_BANNER;
            case 1:
                return TYPE_INTERSTITIAL;
            case 2:
                return TYPE_SPLASH;
            case 4:
                return TYPE_VIDEO;
            case 7:
                return TYPE_ICON;
            default:
                return TYPE_NATIVE;
        }
    }

    /** The waterfall adapter of a platform; the API networks' ids go to the class whose ADPLAT_ID is 0. */
    public Class<?> getAdapterClass(int platId) {
        int realId = AdUtils.getRealPlatId(platId);
        if (ApiIdResolver.getApiIds(realId) != null) {
            realId = 0;
        }
        return find(adapters, realId, WATERFALL_IDS);
    }

    public Class<?> getClassByBidAdPlatId(int platId) {
        return find(adapters, AdUtils.getRealPlatId(platId), "ADPLAT_C2S_ID", "ADPLAT_S2S_ID", "ADPLAT_BKS_ID");
    }

    /** An OpenRTB bid's class: the slot type's adapter whose S2S id is the material type (1 HTML, 2 native, 3 VAST). */
    public Class<?> getClassByOrtbMaterial(int materialType, int adzType) {
        List<Class<?>> classes = AdsSdkFacade.getInstance().getAdapterClass().get(typeOf(adzType));
        return classes == null ? null : find(classes, materialType, "ADPLAT_S2S_ID");
    }

    public AdsBidType getPlatIdBidType(int platId) {
        int realId = AdUtils.getRealPlatId(platId);
        if (find(adapters, realId, "ADPLAT_S2S_ID") != null) {
            return AdsBidType.S2S;
        }
        if (find(adapters, realId, "ADPLAT_C2S_ID") != null) {
            return AdsBidType.C2S;
        }
        if (find(adapters, realId, "ADPLAT_BKS_ID") != null) {
            return AdsBidType.BKS;
        }
        return AdsBidType.WTF;
    }

    /** A network without a price that loads without a connection. */
    public boolean isOfflineAdPlatDistribConfig(AdzConfig config) {
        return config != null && config.offline == 1;
    }

    private static Class<?> find(List<Class<?>> classes, int platId, String... fields) {
        for (Class<?> clazz : classes) {
            for (String name : fields) {
                try {
                    Field field = clazz.getField(name);
                    if (field.getInt(null) == platId) {
                        return clazz;
                    }
                } catch (ReflectiveOperationException | IllegalArgumentException e) {
                    // the class does not declare this id
                }
            }
        }
        return null;
    }

    /** A new adapter from the public constructor whose parameters take these arguments. */
    protected BidAdapter newAdapter(Class<?> clazz, Object... args) {
        for (Constructor<?> constructor : clazz.getConstructors()) {
            Class<?>[] types = constructor.getParameterTypes();
            if (types.length != args.length) {
                continue;
            }
            boolean fits = true;
            for (int i = 0; i < types.length && fits; i++) {
                fits = args[i] == null || types[i].isInstance(args[i]);
            }
            if (fits) {
                try {
                    return (BidAdapter) constructor.newInstance(args);
                } catch (ReflectiveOperationException | RuntimeException e) {
                    LogUtil.LogDByDebug("cannot create " + clazz.getName() + ": " + e);
                    return null;
                }
            }
        }
        return null;
    }

    // ---- statistics of the slot's rounds ----

    public void reportPlatformRequest() {
        report("ad_platform_request", null);
    }

    public void reportRotaRequestAd() {
        report("ad_rota_request", null);
    }

    public void reportRotaRequestAdSuccess() {
        report("ad_rota_request_success", null);
    }

    public void reportRotaRequestAdSuccess(long startTime) {
        report("ad_rota_request_success", System.currentTimeMillis() - startTime);
    }

    public void reportRotaRequestAdFail(long startTime) {
        report("ad_rota_request_fail", System.currentTimeMillis() - startTime);
    }

    public void reportReqOutAdFail() {
        report("ad_rota_request_timeout", null);
    }

    public void reportBidderRequest() {
        report("ad_bidder_request", null);
    }

    protected void report(String event, Long time) {
        if (config == null) {
            return;
        }
        HashMap<String, Object> map = ReportParamsManager.getInstance().getReportParams();
        map.put("adzCode", config.adzCode);
        map.put("adzType", config.adzType);
        map.put("adzId", config.adzId);
        if (time != null) {
            map.put("time", time);
        }
        StatisticHelper.trackEvent(event, map, 1);
    }
}
