/*
 * Sets up the Vungle SDK through its manager singleton, lists the four platform ids this adapter
 * covers, and asks for initialization ahead of the splash screen.
 */
package com.ads.adapters;

import android.app.Application;

public class AdsSdkInitAdapter extends SdkAdapterBase {
    public static final int[] PLAT_IDS= new int[]{
            111,
            790,
            195,
            196
    };

    @Override
    public int[] getPLAT_IDS(){
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application context, String appId) {
        VungleSdkManager.getInstance().initSDK(context, appId, null);
    }

    @Override
    public boolean splashInitAdvance(){
        return true;
    }

    @Override
    public void updatePrivacyStates(){
        // Privacy updates are forwarded only after the manager reports it is initialized; before
        // that the call does nothing.
        if (VungleSdkManager.getInstance().isInit()){
            VungleSdkManager.getInstance().updatePrivacyStates();
        }
    }
}
