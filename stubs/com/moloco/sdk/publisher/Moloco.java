// Stand-in for the Moloco SDK publisher API: its start, which answers on the main thread, and the
// creation of banner, interstitial and rewarded ads, which are then loaded through the mediation
// load call (adapter.AdLoadExtensionsKt).
package com.moloco.sdk.publisher;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import stubads.NetworkAds;

public class Moloco {
    static final String NETWORK = "Moloco";
    static final int COLOR = 0xFF4527A0;
    private static volatile boolean initialized;
    private static Context appContext;

    public static void initialize(Context context, String appKey, MolocoInitializationListener listener) {
        NetworkAds.post(() -> {
            boolean ok = appKey != null && !appKey.isEmpty();
            if (ok) {
                initialized = true;
                appContext = context.getApplicationContext();
            }
            listener.onMolocoInitializationStatus(ok, ok ? "initialized" : "no app key");
        });
    }

    public static void createBanner(String adUnitId, String watermark, Function2<Banner, MolocoAdError.AdCreateError, Unit> callback) {
        NetworkAds.post(() -> {
            if (initialized) {
                callback.invoke(new Banner(appContext, adUnitId), null);
            } else {
                callback.invoke(null, MolocoAdError.AdCreateError.SDK_INIT_WAS_NOT_COMPLETED);
            }
        });
    }

    public static void createInterstitial(String adUnitId, String watermark, Function2<InterstitialAd, MolocoAdError.AdCreateError, Unit> callback) {
        NetworkAds.post(() -> callback.invoke(initialized ? new InterstitialAd(adUnitId) : null,
                initialized ? null : MolocoAdError.AdCreateError.SDK_INIT_WAS_NOT_COMPLETED));
    }

    public static void createRewardedInterstitial(String adUnitId, String watermark,
                                                  Function2<RewardedInterstitialAd, MolocoAdError.AdCreateError, Unit> callback) {
        NetworkAds.post(() -> callback.invoke(initialized ? new RewardedInterstitialAd(adUnitId) : null,
                initialized ? null : MolocoAdError.AdCreateError.SDK_INIT_WAS_NOT_COMPLETED));
    }
}
