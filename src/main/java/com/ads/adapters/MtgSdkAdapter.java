/*
 * Ties the Mintegral SDK to the listed platform ids and starts it through MintegralSdkManager with
 * the given app key, unless specialDelayInit returns true for the delay key. Privacy updates are
 * forwarded only once the manager reports it is set up.
 */
package com.ads.adapters;

import android.app.Application;

public class MtgSdkAdapter extends AdPlatformAdapter {

    private static final String MTG_DELAY_INIT_KEY = "mtg_initsdk_delay";

    public static final int[] PLAT_IDS = {
            661, 804, 789, 821, 136, 240, 241, 326, 327
    };

    @Override
    public int [] getPLAT_IDS(){
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application application, String appKey) {
        if (specialDelayInit(MTG_DELAY_INIT_KEY)){
            return;
        }
        String mtgAppId = appKey;
        MintegralSdkManager.getInstance().initSDK(application,mtgAppId,null);
    }

    @Override
    public void updatePrivacyStates() {
        if (MintegralSdkManager.getInstance().isInit()){
            MintegralSdkManager.getInstance().updatePrivacyStates();
        }
    }
}
