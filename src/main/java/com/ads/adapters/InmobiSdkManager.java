/*
 * Keeps one shared instance that only checks that an id was given before it reports itself
 * started; no InMobi SDK call is made here.
 */
package com.ads.adapters;

import android.content.Context;
import android.text.TextUtils;

/** The InMobi network, started with the account id that its ad ids begin with. */
public class InmobiSdkManager extends BaseInitManager {
    private static InmobiSdkManager instance;

    private InmobiSdkManager() {
        TAG = "InmobiSdkManager ";
    }

    public static InmobiSdkManager getInstance() {
        if (instance == null) {
            synchronized (InmobiSdkManager.class) {
                if (instance == null) {
                    instance = new InmobiSdkManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        // TextUtils.isEmpty also covers null, so a missing or empty id fails with the message kept
        // in initErrorMsg; any other id succeeds without further checks.
        if (TextUtils.isEmpty(FIRSTID)) {
            initErrorMsg = "no account id";
            OnInitFaile(initErrorMsg);
            return;
        }
        OnInitSuccess("");
    }
}
