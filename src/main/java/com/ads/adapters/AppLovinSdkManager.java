package com.ads.adapters;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;

/**
 * AppLovin's SDK (banner, MAX native and MAX rewarded) for the in-house mediation: it needs no id
 * from the ad config, so any request may start it.
 */
public class AppLovinSdkManager extends BaseInitManager {
    private static AppLovinSdkManager instance;

    private AppLovinSdkManager() {
        TAG = "AppLovinSdkManager ";
    }

    public static AppLovinSdkManager getInstance() {
        if (instance == null) {
            synchronized (AppLovinSdkManager.class) {
                if (instance == null) {
                    instance = new AppLovinSdkManager();
                }
            }
        }
        return instance;
    }

    /** Whether an ad request may start the SDK: the in-house mediation is the only one that starts it. */
    public boolean InitAtRequest() {
        return true;
    }

    public AppLovinSdk getApplovinSdk(Context context) {
        return AppLovinSdk.getInstance(context);
    }

    @Override
    public void initPlatforSDK(Context context) {
        getApplovinSdk(context);
        OnInitSuccess("");
    }
}
