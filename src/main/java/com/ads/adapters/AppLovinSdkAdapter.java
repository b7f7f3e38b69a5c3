package com.ads.adapters;

/** AppLovin's SDK, for its banner, its MAX native ad and MAX rewarded video. */
public class AppLovinSdkAdapter extends ManagerSdkAdapter {
    public static final int[] PLAT_IDS = {657, 658, 659, 145, 760};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    protected BaseInitManager getManager() {
        return AppLovinSdkManager.getInstance();
    }

    @Override
    protected String getInitId(String adIdVals) {
        return "";
    }
}
