/*
 * Registers PlatformSdkManager under four platform ids, initializes it with the application and
 * app key, and forwards privacy updates only once it reports being initialized.
 */
package com.ads.adapters;

import android.app.Application;

public class PlatformSdkAdapter extends AdPlatformAdapter {


    public static final int[] PLAT_IDS = {744, 885, 284,891};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String appKey) {
        PlatformSdkManager.getInstance().initSDK(application, appKey, null);
    }

    @Override
    public void updatePrivacyStates() {
        if(PlatformSdkManager.getInstance().isInit()){
            PlatformSdkManager.getInstance().updatePrivacyStates();
        }

    }
}
