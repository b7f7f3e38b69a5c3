// Stand-in for the Maticoo (Zmaticoo) ads SDK: its start, which answers on the main thread.
package com.maticoo.sdk.core;

import android.content.Context;

import com.maticoo.sdk.ad.utils.error.Error;

import stubads.NetworkAds;

public class MaticooAds {
    public static final String NETWORK = "Maticoo";
    public static final int COLOR = 0xFFEF6C00;
    private static volatile boolean initialized;

    public static void init(Context context, String appKey, InitCallback callback) {
        NetworkAds.post(() -> {
            if (appKey == null || appKey.isEmpty()) {
                callback.onError(new Error(Error.INIT_FAILED, "no app key"));
                return;
            }
            initialized = true;
            callback.onSuccess();
        });
    }

    public static boolean isInit() {
        return initialized;
    }
}
