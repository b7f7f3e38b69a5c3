// Stand-in for the ironSource LevelPlay mediation SDK: its start, which answers on the main thread.
package com.unity3d.mediation;

import android.content.Context;

import stubads.NetworkAds;

public class LevelPlay {
    static final String NETWORK = "LevelPlay";
    /** The network that fills LevelPlay's placeholder ads (its own). */
    public static final String AD_NETWORK = "ironsource";
    static volatile boolean initialized;

    public static void init(Context context, String appKey, LevelPlayInitListener listener) {
        NetworkAds.post(() -> {
            if (appKey == null || appKey.isEmpty()) {
                listener.onInitFailed(new LevelPlayAdError(LevelPlayAdError.INIT_FAILED, "no app key"));
                return;
            }
            initialized = true;
            listener.onInitSuccess();
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
