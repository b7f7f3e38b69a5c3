/*
 * Marks platform id 872 as a fast-app adapter, and its SDK init hook has an empty body, so nothing
 * is set up here.
 */
package com.ads.adapters;

import android.app.Application;

public class AdSdkInitAdapter extends AdPlatformAdapter {
    @Override
    public boolean isFastApp() {
        return true;
    }

    public static final int[] PLAT_IDS = new int[]{872};

    @Override
    public int[] getPLAT_IDS() {
        return PLAT_IDS;
    }

    @Override
    public void initAdsSdk(Application context, String appId) {

    }


}
