/*
 * Forwards the game screen's lifecycle, configuration, activity-result and game-progress calls to
 * the AdsManagerProvider that ServiceLocator returns at the moment of each call. The lookup runs
 * on every call rather than once in the constructor, so a provider the locator returns only later
 * is still used. Each void method does nothing when no provider is returned.
 */
package com.common.common.helper;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.common.route.ads.AdsManagerProvider;

import router.ServiceLocator;

/**
 * The ads facade of the game screen and the statistics: each call goes to the registered ads
 * manager; without one there are no ads, and no interstitial to play.
 */
public class AdsManagerHelper {
    /**
     * Created eagerly when the class loads; the helper holds no state of its own, so one shared
     * instance serves every caller.
     */
    private static final AdsManagerHelper INSTANCE = new AdsManagerHelper();

    public static AdsManagerHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Can yield null when no ads manager is registered; each method below reads it once into a
     * local, so the null check and the call act on the same object.
     */
    private AdsManagerProvider provider() {
        return ServiceLocator.getInstance().getProvider(AdsManagerProvider.class);
    }

    public void initAdsInAllProcess(Application application) {
        AdsManagerProvider p = provider();
        if (p != null) {
            p.initAdsInAllProcess(application);
        }
    }

    public void initAds(Context context) {
        AdsManagerProvider p = provider();
        if (p != null) {
            p.initAds(context);
        }
    }

    public void initAdsAfterColdLaunch(Context context) {
        AdsManagerProvider p = provider();
        if (p != null) {
            p.initAdsAfterColdLaunch(context);
        }
    }

    public void startRquestAds(Activity activity) {
        AdsManagerProvider p = provider();
        if (p != null) {
            p.startRquestAds(activity);
        }
    }

    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        AdsManagerProvider p = provider();
        if (p != null) {
            p.onConfigurationChanged(activity, configuration);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AdsManagerProvider p = provider();
        if (p != null) {
            p.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onPause() {
        AdsManagerProvider p = provider();
        if (p != null) {
            p.onPause();
        }
    }

    public void onResume() {
        AdsManagerProvider p = provider();
        if (p != null) {
            p.onResume();
        }
    }

    public void onTrimMemory(int level) {
        AdsManagerProvider p = provider();
        if (p != null) {
            p.onTrimMemory(level);
        }
    }

    /**
     * This hook and onGameActDestroy go to the provider separately; the helper never calls one
     * from the other.
     */
    public void onDestory() {
        AdsManagerProvider p = provider();
        if (p != null) {
            p.onDestory();
        }
    }

    public void onGameActDestroy() {
        AdsManagerProvider p = provider();
        if (p != null) {
            p.onGameActDestroy();
        }
    }

    /**
     * Answers true without a provider, so a caller asking whether to skip the interstitial skips
     * it; with a provider, the provider decides.
     */
    public boolean isNoPlayInterstitial() {
        AdsManagerProvider p = provider();
        return p == null || p.isNoPlayInterstitial();
    }

    public void willShowInterstitial() {
        AdsManagerProvider p = provider();
        if (p != null) {
            p.willShowInterstitial();
        }
    }

    public void exitInterstitial() {
        AdsManagerProvider p = provider();
        if (p != null) {
            p.exitInterstitial();
        }
    }

    /**
     * The game name here, and the mode and level strings below, go through as given, null
     * included.
     */
    public void onEnterGame(String gameName) {
        AdsManagerProvider p = provider();
        if (p != null) {
            p.onEnterGame(gameName);
        }
    }

    public void modeLevel(String mode, String level) {
        AdsManagerProvider p = provider();
        if (p != null) {
            p.modeLevel(mode, level);
        }
    }
}
