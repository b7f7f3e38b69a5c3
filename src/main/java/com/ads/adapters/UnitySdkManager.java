/*
 * Wraps UnityAds.initialize in a lazily created singleton and turns its completion and failure
 * callbacks into the base manager's success or failure report.
 */
package com.ads.adapters;

import android.content.Context;

import com.unity3d.ads.IUnityAdsInitializationListener;
import com.unity3d.ads.UnityAds;

/** Starts Unity Ads once, with the game id of the first Unity platform that asks. */
public class UnitySdkManager extends BaseInitManager {
    /**
     * volatile makes the double-checked locking in getInstance work, so no thread sees a partly
     * built manager.
     */
    private static volatile UnitySdkManager instance;

    private UnitySdkManager() {
        TAG = "UnitySdkManager ";
    }

    public static UnitySdkManager getInstance() {
        if (instance == null) {
            synchronized (UnitySdkManager.class) {
                if (instance == null) {
                    instance = new UnitySdkManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        // The false argument is Unity's test-mode flag, so real ads are requested; FIRSTID is the
        // game id held by the base manager.
        UnityAds.initialize(context.getApplicationContext(), FIRSTID, false, new IUnityAdsInitializationListener() {
            @Override
            public void onInitializationComplete() {
                OnInitSuccess("");
            }

            @Override
            public void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message) {
                // The message is stored before OnInitFaile runs, so it is already set while the
                // failure is reported.
                initErrorMsg = message;
                OnInitFaile(message);
            }
        });
    }
}
