/*
 * Plays a Unity Ads placement through the rewarded-video adapter base. startRequestAd reads the
 * app key and placement id, initializes the SDK through UnitySdkManager and calls UnityAds.load
 * once init succeeds. The load listener sets adLoaded and reports success, and startShowAd calls
 * UnityAds.show on the UI thread with the show listener, which reports start, click, completion
 * with reward, failure and close. adLoaded is set by the load listener and cleared on show,
 * timeout and cache clearing. canReportVideoComplete is true only after the current show has
 * started.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.common.common.utils.SharedPreferencesUtil;
import com.jh.utils.LogUtil;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import adconfig.AdConfigS2S;
import adconfig.AdzConfig;
import adlistener.AdCallback;

public class UnityInterToVideoAdapter extends BaseVideoAdapter {
    public static final int ADPLAT_ID = 244;
    public static final String TAG = "------Unity Inters To Video ";
    /**
     * Read by isLoaded; only the load listener sets it to true.
     */
    private boolean adLoaded = false;
    private String placementId = null;
    /**
     * Written from UI-thread code and SDK callbacks, and it decides whether completion grants the
     * reward.
     */
    private volatile boolean canReportVideoComplete = false;

    public UnityInterToVideoAdapter(Context ctx, AdConfigS2S config, AdzConfig adzConfig, AdCallback callback) {
        super(ctx, config, adzConfig, callback);
    }

    private void log(String message) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + message);
    }

    @Override
    public boolean isLoaded() {
        log("isLoaded " + adLoaded);
        return adLoaded;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            adLoaded = false;
        }
    }

    @Override
    public boolean startRequestAd() {
        String adsIdsStr = adPlatConfig.adIdVals;
        // The config must hold "appKey,placementId": "abc,p1" gives appKey "abc" and placement
        // "p1", while "abc" alone fails.
        String[] adsIds = adsIdsStr.split(",");
        int adsIdsSize = adsIds.length;
        // the placement id is the second value
        if (adsIdsSize < 2) {
            return false;
        }
        String appKey = adsIds[0];
        placementId = adsIds[1];
        log("广告开始 pid : " + placementId);
        if (TextUtils.isEmpty(placementId)) {
            return false; // 没配置广告位
        }
        // Returns true before init or load finish; the outcome arrives through the callbacks as a
        // notify call.
        UnitySdkManager.getInstance().initSDK(ctx, appKey, new BaseInitManager.InitCallback() {
            @Override
            public void onInitSucceed(Object o) {
                log("广告正在请求 placementId:"+placementId);
                // Cleared before loading so the load listener's !adLoaded check lets through one
                // success for this load.
                adLoaded = false;
                UnityAds.load(placementId, unityAdsLoadListener);
            }

            @Override
            public void onInitFail(Object o) {
                notifyRequestAdFail("init fail");
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log("startShowAd 展示广告");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(
                new Runnable() {
                    public void run() {
                        log("startShowAd:"+placementId);
                        // Reset before each show so only an onUnityAdsShowStart for this show can
                        // enable the reward.
                        canReportVideoComplete = false;
                        UnityAds.show((Activity) ctx, placementId, unityAdsShowListener);
                    }
                });
        // Cleared right away on the calling thread, before the show runnable runs, so isLoaded
        // turns false as soon as a show is requested and a new request is needed.
        adLoaded = false;
    }

    @Override
    public int getShowOutTime() {
        // With the flag set, the base timeout applies; otherwise the show timeout is 60 * 1000 =
        // 60000 ms.
        boolean isUnity = SharedPreferencesUtil.getInstance().getBoolean("UNITY_IS_SHOW_FLAG", false);
        if (isUnity) {
            return super.getShowOutTime();
        }

        log("getShowOutTime unity set 60 s");
        return 60 * 1000;
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut 请求超时");
        // A timed-out request is marked not loaded before finish(), so a late load does not count
        // as ready.
        adLoaded = false;
        finish();
    }

    private IUnityAdsLoadListener unityAdsLoadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            log("onUnityAdsAdLoaded s " + placementId);
            // A repeated load callback for the same load sends no second success.
            if(!adLoaded){
                adLoaded = true;
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
            log( "onUnityAdsFailedToLoad 广告 error :" + error.name());
            notifyRequestAdFail(message);
        }
    };

    private IUnityAdsShowListener unityAdsShowListener = new IUnityAdsShowListener() {
        @Override
        public void onUnityAdsShowClick(String placementId) {
            log( "onUnityAdsShowClick:" + placementId);
            notifyClickAd();
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState showCompletionState) {
            log( "onUnityAdsShowComplete 广告关闭:" + placementId);
            // Only a show that started and played to the end is rewarded; a skipped or unstarted
            // show still closes.
            if (canReportVideoComplete && UnityAds.UnityAdsShowCompletionState.COMPLETED.equals(showCompletionState)) {
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
            notifyCloseVideoAd();
        }

        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
            log( "onUnityAdsShowFailure error: " + message);
            // Cleared so a completion callback after this failure grants no reward; the close is
            // still reported.
            canReportVideoComplete = false;
            notifyShowAdError(0, message);
            notifyCloseVideoAd();
        }

        @Override
        public void onUnityAdsShowStart(String placementId) {
            log( "onUnityAdsShowStart:" + placementId);
            canReportVideoComplete = true;
            notifyVideoStarted();
        }
    };
}
