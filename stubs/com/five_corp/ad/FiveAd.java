// Stand-in for the Five ad SDK's entry (an AAR): its start with the app's config.
package com.five_corp.ad;

import android.content.Context;

public class FiveAd {
    private static FiveAdConfig config;

    public static synchronized void initialize(Context context, FiveAdConfig adConfig) {
        config = adConfig;
    }

    public static synchronized boolean isInitialized() {
        return config != null;
    }
}
