/*
 * Loads and shows a Unity Ads rewarded video. startRequestAd stores the placement id, runs SDK
 * initialisation and loads in the init success callback; the load listener then sets adLoaded,
 * which isLoaded reports. startShowAd shows the stored placement on the UI thread and clears
 * adLoaded. The show listener reports start, click, reward and close, with the reward given only
 * on full completion.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;

import com.common.common.utils.SharedPreferencesUtil;
import com.jh.utils.LogUtil;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import adlistener.AdCallback;
import adconfig.AdConfigS2S;
import adconfig.AdzConfig;

/**
 * Unity 激励视频
 */
public class UnityVideoAdapter extends BaseVideoAdapter {
    /**
     * True only from a load success until the next show, timeout, clear or new request.
     */
    private boolean adLoaded = false;

    private String placementId = null;
    /**
     * Unity 平台id
     */
    public static final int ADPLAT_ID = 642;//Unity 平台ID


    public UnityVideoAdapter(Context context, AdConfigS2S platConfig, AdzConfig adzConfig, AdCallback adCallback) {
        super(context, platConfig, adzConfig, adCallback);
    }

    private IUnityAdsLoadListener mUnityLoadListener = new IUnityAdsLoadListener() {
        @Override
        public void onUnityAdsAdLoaded(String placementId) {
            log("onUnityAdsAdLoaded s " + placementId);
            // Only the first loaded callback after adLoaded was cleared reports success, so a
            // repeated callback for the same load is not reported twice.
            if(adLoaded == false){
                adLoaded = true;
                notifyRequestAdSuccess();
            }
        }

        @Override
        public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError unityAdsLoadError, String message) {
            log("onUnityAdsFailedToLoad 广告 error :" + unityAdsLoadError.name());
			notifyRequestAdFail(message);
        }
    };
    private IUnityAdsShowListener mUnityShowListener = new IUnityAdsShowListener() {
        /**
         * 广告开始展示时回调
         */
        @Override
        public void onUnityAdsShowStart(String placementId) {
            log("onUnityAdsShowStart:" + placementId);
            notifyVideoStarted();
        }

        @Override
        public void onUnityAdsShowClick(String unitId) {
            log( "onUnityAdsShowClick:" + unitId);
            notifyClickAd();
        }

        @Override
        public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState unityAdsShowCompletionState) {
            log("onUnityAdsShowComplete 广告关闭:"+placementId);
            // The reward is given only for COMPLETED; any other completion state still closes the
            // ad, with no reward.
            if(UnityAds.UnityAdsShowCompletionState.COMPLETED.equals(unityAdsShowCompletionState)){
                log("video complete");
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
             notifyCloseVideoAd();
        }

        @Override
        public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError unityAdsShowError, String message) {            
            log("onUnityAdsShowFailure error: " + message);
            // A failed show is reported as an error with code 0, followed by a close.
            notifyShowAdError(0, message);
            notifyCloseVideoAd();
        }
    };

    @Override
    public int getShowOutTime() {
        // The flag defaults to false when absent, so until it is stored as true the show timeout
        // is 60000 ms (60 seconds); after that, the base timeout applies.
        boolean isShow = SharedPreferencesUtil.getInstance().getBoolean("UNITY_IS_SHOW_FLAG",false);
        if(!isShow){
            log("getShowOutTime unity set 60 s");
            return 60000;
        }
        return super.getShowOutTime();
    }

    @Override
    public boolean isLoaded() {
        log("isLoaded" + adLoaded);
        return adLoaded;
    }

    @Override
    public void onFinishClearCache() {
        // The flag is only reset while the Activity is alive; with a null ctx or a finishing
        // Activity, adLoaded keeps its value.
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            adLoaded = false;
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut 请求超时");
        adLoaded = false;
		finish();
    }

    @Override
    public boolean startRequestAd() {
        String adIdVals = adPlatConfig.adIdVals;
        // The first part of adIdVals goes to initSDK, and the second is the placement that is
        // loaded and shown.
        String[] vals = adIdVals.split(",");
        if (vals.length < 2) {
            return false;
        }
        String adInfo = vals[0];
        placementId = vals[1];
        // Each request goes through initSDK, and loading happens only in its success callback; a
        // failed init is reported as a failed request.
        UnitySdkManager.getInstance().initSDK(ctx, adInfo, new BaseInitManager.InitCallback() {
            @Override
            public void onInitSucceed(Object unityInfo) {
                log("广告正在请求 placementId:" + placementId);
                // Clearing the flag before load lets the next onUnityAdsAdLoaded report success.
                adLoaded = false;
                UnityAds.load(placementId, mUnityLoadListener);
            }
            @Override
            public void onInitFail(Object mag) {
                notifyRequestAdFail("init fail");
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log( "startShowAd 展示广告");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    log("startShowAd:" + placementId);
                    UnityAds.show((Activity) ctx, placementId, mUnityShowListener);
                }
            });
            // adLoaded is cleared as soon as the show is posted, before it runs, so isLoaded is
            // false from here on and the next show needs a new request.
            adLoaded = false;
        }
    }

    /**
     * 打印日志
     */
    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Unity Video ";
        LogUtil.LogDByDebug(tag + msg);
    }
}
