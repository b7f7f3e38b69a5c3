/*
 * Starts Mintegral through the base initSDK by splitting FIRSTID on commas into app id and app key
 * and passing on the SDK's result. When privacy states change, it sets the COPPA flag from the
 * user's age restriction.
 */
package com.ads.adapters;

import android.content.Context;

import com.common.common.UserApp;
import com.jh.utils.PrivacyUtils;
import com.mbridge.msdk.MBridgeSDK;
import com.mbridge.msdk.out.MBridgeSDKFactory;
import com.mbridge.msdk.out.SDKInitStatusListener;

/**
 * Starts the Mintegral SDK once (the names MtgInitManager and AdSdkManager of the adapters are
 * this class). It is given a Mintegral platform's ids, "appId,appKey[,unitId]".
 */
public class MintegralSdkManager extends BaseInitManager {
    private static volatile MintegralSdkManager instance;

    private MintegralSdkManager() {
        TAG = "MintegralSdkManager ";
    }

    public static MintegralSdkManager getInstance() {
        if (instance == null) {
            synchronized (MintegralSdkManager.class) {
                if (instance == null) {
                    instance = new MintegralSdkManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        String[] ids = FIRSTID.split(",");
        // At least two parts are needed: "123,abc" gives app id 123 and app key abc, and any third
        // unit id is ignored, while "123" alone fails before the SDK is touched.
        if (ids.length < 2) {
            initErrorMsg = "no app key in " + FIRSTID;
            OnInitFaile(initErrorMsg);
            return;
        }
        MBridgeSDK sdk = MBridgeSDKFactory.getMBridgeSDK();
        // The SDK's success, or its failure message, comes back through OnInitSuccess or
        // OnInitFaile; the application context keeps no activity alive.
        sdk.init(sdk.getMBConfigurationMap(ids[0], ids[1]), context.getApplicationContext(), new SDKInitStatusListener() {
            @Override
            public void onInitSuccess() {
                OnInitSuccess("");
            }

            @Override
            public void onInitFail(String message) {
                initErrorMsg = message;
                OnInitFaile(message);
            }
        });
    }

    /** Tells Mintegral whether the user is a child. */
    @Override
    public void updatePrivacyStates() {
        // Uses UserApp.curApp() instead of a passed context; ManagerSdkAdapter calls this only
        // once the manager reports isInit.
        MBridgeSDKFactory.getMBridgeSDK().setCoppaStatus(UserApp.curApp(), PrivacyUtils.isAgeRestrictedUser());
    }
}
