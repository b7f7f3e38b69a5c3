/*
 * Loads the ad API configuration once per process: initSDK schedules a background task that
 * prepares an id resolver, runs the zip config setup and then parses AdsCfg.json with Gson into a
 * static ConfigRootBean. The very first launch waits 10 seconds before that task runs, and later
 * launches start it at once; a shared-preference flag tracks which case applies. getConfig returns
 * the parsed bean, which stays null until the task has finished, or for good if reading or parsing
 * failed.
 */
package com.ixnovio.api.config;

import android.content.Context;

import com.common.common.UserApp;
import com.google.gson.Gson;
import com.ixnovio.api.config.bean.ConfigRootBean;
import com.ixnovio.api.utils.ApiIdResolver;
import com.ixnovio.api.utils.ApiLogger;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import ThreadUtil.ThreadPools;

public class ApiConfigManager {
    private static volatile ApiConfigManager instance;
    private static ConfigRootBean mApiConfig;
    ApiIdResolver requestUtil;
    /**
     * Single-thread scheduler, so the three init steps in the scheduled task run in order on one
     * background thread.
     */
    ScheduledExecutorService scheduler = ThreadPools.newSingleThreadScheduled("ad-dbt46-apiAds");
    private static final String TAG = "API DobestAdsManager";
    private static final String KEY_API_FIRST_LOAD = "key_api_first_load";

    private boolean mCanShowNoNetAd = false;
    private boolean isLoadLocalConfig = false;

    private static String AdsCfgFileName = "AdsCfg.json";

    /**
     * Double-checked locking with volatile on instance; callers on different threads see a fully
     * built object.
     */
    public static ApiConfigManager getInstance() {
        if (instance == null) {
            synchronized (ApiConfigManager.class) {
                if (instance == null) {
                    instance = new ApiConfigManager();
                }
            }
        }
        return instance;
    }

    private void initRequestUtil(Context context) {
        requestUtil =new ApiIdResolver();
        requestUtil.initParams(context);
    }

    /**
     * 广告sdk初始化，程序只运行一次的
     */
    public void initSDK(final Context context) {
        // Only the first call goes past here; later calls return even while the scheduled load is
        // still pending.
        if (isLoadLocalConfig) return;
        isLoadLocalConfig = true;

        if (mApiConfig != null) {
            ApiLogger.LogD(TAG, "initSDK mApiConfig != null return");
            return;
        }

        //首次启动时延迟10秒再初始化
        boolean isFirstOpen = UserApp.curApp().getSharePrefParamBooleanValue(KEY_API_FIRST_LOAD, true);
        ApiLogger.LogD(TAG, "initSDK firstload : " + isFirstOpen);
        int startTime = 0;
        if (isFirstOpen) {
            // The flag is written false before the delayed load runs, so only the first launch
            // gets the wait: on the first run startTime is 10, on every later run it is 0.
            UserApp.curApp().setSharePrefParamBooleanValue(KEY_API_FIRST_LOAD, false);
            startTime = 10;
        }

        //这个是拿来本地配置文件
        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                initRequestUtil(context);
                // Zip config setup runs before initConfig reads AdsCfg.json, on the same thread.
                initAdsApiConfigZip(context);
                initConfig(context);
            }
        }, startTime, TimeUnit.SECONDS);
    }

    //加载本地配置文件
    private void initConfig(Context context) {
        mApiConfig = readApiConfig(context, AdsCfgFileName);
    }

    private void initAdsApiConfigZip(Context context) {
        apiconfig.ApiConfigLoader.initZipAdsApiConfig(context);
    }

    /**
     * Any exception while reading or parsing is logged and yields null, which leaves mApiConfig
     * null.
     */
    private ConfigRootBean readApiConfig(Context context, String fileName) {
        ConfigRootBean rootBean = null;
        try {
            String fileContent = apiconfig.ApiConfigLoader.readApiConfigFile(context, fileName);
            rootBean = new Gson().fromJson(fileContent, ConfigRootBean.class);
        } catch (Exception e) {
            ApiLogger.LogD(TAG, "readApiConfig e : " + e.getMessage());
        }
        return rootBean;
    }


    public boolean canShowNoNetAd(){
        return mCanShowNoNetAd;
    }

    public ConfigRootBean getConfig(Context context) {
        return mApiConfig;
    }


}
