package com.ads.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * The start of the network behind platform ids 744, 885, 284 and 891 (PlatformSdkAdapter). The
 * code names no SDK call for it, so it counts as started once asked, on the main thread.
 */
public class PlatformSdkManager extends BaseInitManager {
    private static volatile PlatformSdkManager instance;

    private PlatformSdkManager() {
        TAG = "PlatformSdkManager ";
    }

    public static PlatformSdkManager getInstance() {
        if (instance == null) {
            synchronized (PlatformSdkManager.class) {
                if (instance == null) {
                    instance = new PlatformSdkManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                OnInitSuccess("");
            }
        });
    }
}
