package com.ads.adapters;

/** The Five (LINE) SDK, for its banner, started with the app id. */
public class LineSdkAdapter extends ManagerSdkAdapter {
    public static final int[] PLAT_IDS = {141};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    protected BaseInitManager getManager() {
        return LineInitManager.getInstance();
    }
}
