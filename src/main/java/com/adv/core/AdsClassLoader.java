/*
 * Resolves the mediation's adapter and manager classes from fixed simple names in one package,
 * each through Class.forName. getAdapterClass groups the loaded adapters by the ad type of the
 * first format base they extend. getPlatformAdapterClass keeps only subtypes of AdPlatformAdapter.
 * A name whose class cannot be found, or that fits no base, is left out without an error, so the
 * results hold only classes present in the app. Each call builds a fresh map or list.
 */
package com.adv.core;

import com.ad.manager.AdsManager2;
import com.ads.adapters.AdPlatformAdapter;
import com.ads.adapters.BaseBannerAdapter;
import com.ads.adapters.BaseIconAdapter;
import com.ads.adapters.BaseInterstitialAdapter;
import com.ads.adapters.BaseSplashAdapter;
import com.ads.adapters.BaseVideoAdapter;
import com.ads.controllers.BidController;
import com.jh.manager.BaseAdController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The classes the ad mediation knows: its managers by name, the networks' adapters by ad type
 * (the type follows the adapter's format base), and the networks' SDK-init adapters. An adapter
 * named here but absent from the app is skipped.
 */
public class AdsClassLoader {
    /**
     * The prefix joined to each simple name below; the trailing dot makes the result a full class
     * name.
     */
    private static final String PACKAGE = "com.ads.adapters.";
    /**
     * This order is the order within each type's list, since classes are appended as they load.
     */
    private static final String[] ADAPTERS = {
            "AdmobSplashAd", "AdvApiIconAdapter", "ApiVideoAdapter", "AppLovinBannerAdapter",
            "AppLovinNativeAdapter", "BidmachineC2sBannerAdapter",
            "BigoNativeInterAdapter", "BigoRewardVideoAdapter", "ColumbusNativeInterstitialAdapter",
            "ColumbusS2sInterstitial", "FacebookBksInterstitialAdapter", "InMobiS2sInterstitialAdapter",
            "InmobiC2SVideoAdapter", "InmobiVideoAdapter", "LevelPlayBannerAdapter", "LineBannerAdapter",
            "MaticooNativeBannerAdapter", "MaxRewardVideoAdapter", "MintegralC2SBanner",
            "MintegralC2SRewardVideoAdapter", "MintegralC2sInterstitialAdapter",
            "MintegralC2sNativeBannerAdapter", "MintegralNewInterstitialAdapter",
            "MintegralS2SRewardVideoAdapter", "MintegralS2sBannerAdapter", "MolocoBannerAdapter",
            "MolocoInterstitialAdapter", "MolocoRewardedAdapter", "OrtbNativeBannerAdapter", "OrtbS2SVideo",
            "OrtbS2sBannerAdapter", "OrtbS2sBannerAdapter2", "SmaatoS2sBannerAdapter",
            "UnityInterToVideoAdapter", "UnityVideoAdapter", "VungleHotSplashAdapter",
            "VungleNativeBannerAdapter", "VungleS2SBanner", "VungleS2SSplashAdapter"
    };
    /**
     * Checked only against AdPlatformAdapter, so a name here that loads but is not that subtype is
     * dropped.
     */
    private static final String[] PLATFORM_ADAPTERS = {
            "AdSdkInitAdapter", "MtgSdkAdapter", "PlatformSdkAdapter", "SdkPlatformAdapter",
            "AppLovinSdkAdapter", "BidMachineSdkAdapter", "BigoSdkAdapter", "ColumbusSdkAdapter",
            "FacebookSdkAdapter", "InmobiSdkAdapter", "LineSdkAdapter"
    };

    /** The managers of the slots' union types; only the in-house mediation is in the app. */
    public static HashMap<String, BaseAdController> getManagerClass() {
        // A new map on each call, holding the one shared AdsManager2 instance under its key.
        HashMap<String, BaseAdController> managers = new HashMap<>();
        managers.put("DAUAdsManagerADV", AdsManager2.getInstance());
        return managers;
    }

    public static HashMap<String, List<Class<?>>> getAdapterClass() {
        HashMap<String, List<Class<?>>> byType = new HashMap<>();
        for (String name : ADAPTERS) {
            Class<?> clazz = load(name);
            // Names that did not load skip typeOf; classes with no matching base yield null and
            // are dropped.
            String type = clazz == null ? null : typeOf(clazz);
            if (type != null) {
                // The type's list is created with its first adapter, so a type with no adapters
                // has no key at all rather than an empty list.
                byType.computeIfAbsent(type, k -> new ArrayList<>()).add(clazz);
            }
        }
        return byType;
    }

    private static String typeOf(Class<?> clazz) {
        // The checks run in this order and the first match wins: a class that extended both the
        // banner and the video base would count as a banner only.
        if (BaseBannerAdapter.class.isAssignableFrom(clazz)) {
            return BidController.TYPE_BANNER;
        }
        if (BaseInterstitialAdapter.class.isAssignableFrom(clazz)) {
            return BidController.TYPE_INTERSTITIAL;
        }
        if (BaseVideoAdapter.class.isAssignableFrom(clazz)) {
            return BidController.TYPE_VIDEO;
        }
        if (BaseSplashAdapter.class.isAssignableFrom(clazz)) {
            return BidController.TYPE_SPLASH;
        }
        if (BaseIconAdapter.class.isAssignableFrom(clazz)) {
            return BidController.TYPE_ICON;
        }
        return null;
    }

    public static List<Class<? extends AdPlatformAdapter>> getPlatformAdapterClass() {
        List<Class<? extends AdPlatformAdapter>> classes = new ArrayList<>();
        for (String name : PLATFORM_ADAPTERS) {
            Class<?> clazz = load(name);
            // The subtype test comes first because asSubclass throws ClassCastException for a
            // class outside AdPlatformAdapter.
            if (clazz != null && AdPlatformAdapter.class.isAssignableFrom(clazz)) {
                classes.add(clazz.asSubclass(AdPlatformAdapter.class));
            }
        }
        return classes;
    }

    private static Class<?> load(String name) {
        try {
            // Class.forName with one argument initializes the class and uses this class's loader,
            // so a static initializer in an adapter runs here.
            return Class.forName(PACKAGE + name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
