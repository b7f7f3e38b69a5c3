/*
 * Registers platform 737 with FacebookSdkManager, whose start reads no id, so getInitId passes an
 * empty string whatever ids the ad config holds.
 */
package com.ads.adapters;

/** Facebook Audience Network, for its bidding-kit interstitial. */
public class FacebookSdkAdapter extends ManagerSdkAdapter {
    public static final int[] PLAT_IDS = {737};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    protected BaseInitManager getManager() {
        return FacebookSdkManager.getInstance();
    }

    @Override
    protected String getInitId(String adIdVals) {
        return "";
    }
}
