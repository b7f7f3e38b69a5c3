package com.ads.adapters;

/** The Bigo SDK, for its rewarded video and native interstitial, started with the app id. */
public class BigoSdkAdapter extends ManagerSdkAdapter {
    public static final int[] PLAT_IDS = {154, 224, 238, 239};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    protected BaseInitManager getManager() {
        return BigoInitManager.getInstance();
    }
}
