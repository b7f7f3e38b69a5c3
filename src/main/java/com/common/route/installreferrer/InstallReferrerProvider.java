package com.common.route.installreferrer;

import android.content.Context;
import java.util.HashMap;

import router.LoginBaseType;

/**
 * The install referrer: read at start, reported, and the ads' utm source.
 */
public interface InstallReferrerProvider extends LoginBaseType {
    String getAdsUtmSource();

    void initInstallReferrer();

    void onEvent(Context context, int type, HashMap<String, Object> params);
}
