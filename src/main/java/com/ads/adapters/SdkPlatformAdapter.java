/*
 * Registers platform ids 111, 790, 195 and 196 with Vungle-based initialisation, forwards privacy
 * updates only once Vungle is initialised, and allows splash initialisation in advance.
 */
package com.ads.adapters;

import android.app.Application;

public class SdkPlatformAdapter extends AdPlatformAdapter {

    public static final int[] PLAT_IDS = {111, 790, 195, 196};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application app, String appId) {
        // The null callback means this caller never observes the init result.
        VungleInitManager.getInstance().initSDK(app, appId, null);
    }

    @Override
    public void updatePrivacyStates() {
        if (VungleInitManager.getInstance().isInit()) {
            VungleInitManager.getInstance().updatePrivacyStates();
        }
    }

    @Override
    public boolean splashInitAdvance() {
        return true;
    }
}
