package com.ads.adapters;

/** The InMobi SDK, for its interstitial and rewarded video, started with the account id. */
public class InmobiSdkAdapter extends ManagerSdkAdapter {
    public static final int[] PLAT_IDS = {331, 106, 850};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    protected BaseInitManager getManager() {
        return InmobiSdkManager.getInstance();
    }
}
