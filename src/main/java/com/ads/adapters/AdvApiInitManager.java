package com.ads.adapters;

import android.content.Context;

import com.ixnovio.api.config.ApiConfigManager;

/** The in-house API ads' start: their local config loads; the API ad server needs nothing more. */
public class AdvApiInitManager extends BaseInitManager {
    private static final AdvApiInitManager INSTANCE = new AdvApiInitManager();

    private AdvApiInitManager() {
        TAG = "AdvApiInitManager ";
    }

    public static AdvApiInitManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void initPlatforSDK(Context context) {
        ApiConfigManager.getInstance().initSDK(context);
        OnInitSuccess("");
    }
}
