package com.ads.adapters;

import android.content.Context;

/**
 * The start of the platforms 744, 885, 284 and 891, which no adapter in the app serves and whose
 * SDK the app does not hold: the start has nothing to set up and reports itself ready.
 */
public class PlatformSdkManager extends BaseInitManager {
    private static final PlatformSdkManager INSTANCE = new PlatformSdkManager();

    private PlatformSdkManager() {
        TAG = "PlatformSdkManager ";
    }

    public static PlatformSdkManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void initPlatforSDK(Context context) {
        OnInitSuccess("");
    }
}
