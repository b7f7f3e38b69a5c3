/*
 * Gives one shared Bigo initializer. For EEA users it first writes GDPR consent from the
 * personal-ads setting, then initializes the SDK with FIRSTID as the app id. The init listener
 * posts OnInitSuccess to the main looper, so the success handling runs on the UI thread whatever
 * thread the SDK calls back on.
 */
package com.ads.adapters;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.jh.utils.AsyncTaskUtil;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.ConsentOptions;
import sg.bigo.ads.api.AdConfig;

/**
 * Bigo 初始化管理类
 */
public class BigoInitManager extends BaseInitManager {

    private BigoInitManager() {
        TAG = "BigoInitManager ";
    }

    private static BigoInitManager instance;

    /**
     * Creates the instance lazily and checks the field again under the class lock, so racing
     * callers do not each construct one.
     */
    public static BigoInitManager getInstance() {
        if (instance == null) {
            synchronized (BigoInitManager.class) {
                if (instance == null) {
                    instance = new BigoInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        boolean isLocationEea = AsyncTaskUtil.getInstance().isLocationEea(context);
        boolean isAllowPersonalAds = AsyncTaskUtil.getInstance().isAllowPersonalAds(context);
        // Outside the EEA no consent is written and the SDK keeps its own default.
        if (isLocationEea) {// 欧盟地区要求
            if (isAllowPersonalAds) {
                // The GDPR consent value equals isAllowPersonalAds in both branches.
                BigoAdSdk.setUserConsent(context, ConsentOptions.GDPR, true);
            } else {
                BigoAdSdk.setUserConsent(context, ConsentOptions.GDPR, false);
            }
        }
        AdConfig adConfig = new AdConfig.Builder().setAppId(FIRSTID).build();
        BigoAdSdk.initialize(context, adConfig, new BigoAdSdk.InitListener() {
            @Override
            public void onInitialized() {
                log("初始化成功");
                // Hands the success call to the main thread instead of running it on the
                // listener's thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        OnInitSuccess("");
                    }
                });
            }
        });
    }

}
