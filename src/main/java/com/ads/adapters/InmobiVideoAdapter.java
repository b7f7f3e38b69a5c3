/*
 * Requests an InMobi interstitial and serves it as a rewarded video. startRequestAd parses the
 * config, starts SDK init, and on success creates and loads the ad on the UI thread. adListener
 * then turns InMobi's load, display, click, dismiss and reward events into the base adapter's
 * notify calls. isShow is shared between those callbacks and startShowAd so that a second show is
 * refused while one is on screen.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import adlistener.AdCallback;
import adconfig.AdConfigS2S;
import adconfig.AdzConfig;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.jh.utils.LogUtil;

import java.util.Map;

/**
 * inmobi 激励视频
 */

public class InmobiVideoAdapter extends BaseVideoAdapter {
    //渠道ID
    public final static int ADPLAT_ID = 106;
    //视频广告
    private InMobiInterstitial mVideoAd = null;

    /**
     * Parsed from the second adIdVals part; a non-numeric value makes startRequestAd refuse the
     * request.
     */
    private Long mPid;
    /**
     * Set true when the ad is displayed; cleared by dismiss, by the user leaving the app, and by
     * each new request. startShowAd does nothing while it is true.
     */
    private boolean isShow = false;

    public InmobiVideoAdapter(Context context, AdConfigS2S adPlatS2SConfig , AdzConfig adzConfig , AdCallback adCallback ) {
        super(context, adPlatS2SConfig, adzConfig, adCallback);
    }

    private void log(String msg){
        LogUtil.LogDByDebug(adPlatConfig.platId +"------Inmobi Video " + msg);
    }

    //渠道此时是否有广告缓存（如果没有广告缓存，则返回false）
    @Override
    public boolean isLoaded() {
        // Loaded means an ad object exists and InMobi reports it as ready; before onInitSucceed
        // runs, the object does not exist yet.
        return (mVideoAd != null && mVideoAd.isReady());
    }

    //渠道结束时清楚广告缓存（如果广告不支持缓存销毁，则把广告设置为null）
    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Only the reference is dropped; no destroy call is made on the InMobi object.
        if (mVideoAd != null) {
            mVideoAd = null;
        }
    }

    @Override
    public void onResume() {

    }


    @Override
    public void onPause() {

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    //开始请求广告
    @Override
    public boolean startRequestAd() {
        isShow = false;
        log("广告开始");

        String adkey = adPlatConfig.adIdVals;
        // adIdVals is expected as "appId,placementId"; for example "abc,1234" gives mPid 1234L,
        // while "abc,x1" fails parsing and returns false.
        String[] keys = adkey.split(",");
        if (keys.length < 2) {
            //没有配置相关
            return false;
        }
        String appId = keys[0];
        try {
            mPid = Long.parseLong(keys[1]);
        } catch (NumberFormatException e) {
            return false;
        }
        log("pid : " + mPid);

        // An init failure is reported as a failed request.
        InmobiSdkManager.getInstance().initSDK(ctx, appId, new BaseInitManager.InitCallback() {
            @Override
            public void onInitSucceed(Object value) {
                log("start request");
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mVideoAd = new InMobiInterstitial(ctx,mPid,adListener);
                        mVideoAd.load();
                    }
                });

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
        log(" startShowAd");
        // A finishing activity or an ad already on screen stops the show.
        if (ctx == null || ((Activity)ctx).isFinishing() || isShow) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread in case the ad was cleared or is no longer ready.
                if (isLoaded()) {
                    mVideoAd.show();
                }
            }
        });
    }

    private InterstitialAdEventListener adListener = new InterstitialAdEventListener() {
        @Override
        public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
            // Results that arrive after the timeout, or while the activity is finishing, are
            // dropped.
            if(isTimeOut || ctx == null || ((Activity)ctx).isFinishing() )
                return;
            log("onAdLoadSucceeded");
            String creativeId = adMetaInfo.getCreativeID();
            log("creativeId:" + creativeId);
            setCreativeId(creativeId);
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdLoadFailed(InMobiInterstitial ad, InMobiAdRequestStatus status) {
            if(isTimeOut || ctx == null || ((Activity)ctx).isFinishing() )
                return;
            log("onAdLoadFailed");

            notifyRequestAdFail(status.getMessage());
        }

        @Override
        public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
            isShow = true;
            log("onAdDisplayed");
            notifyVideoStarted();
        }

        @Override
        public void onAdDisplayFailed(InMobiInterstitial ad) {
            log(" onAdDisplayFailed ");
            // A display failure is reported with code 0 and an empty message.
            notifyShowAdError(0, "");
        }

        @Override
        public void onAdClicked(InMobiInterstitial ad, Map<Object, Object> reward) {
            log("onAdClickeds");
            notifyClickAd();
        }

        @Override
        public void onAdDismissed(InMobiInterstitial ad) {
            // Resetting the flag lets a later startShowAd go through.
            isShow = false;
            log("onAdDismissed");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdWillDisplay(InMobiInterstitial ad) {
            log("onAdWillDisplay");
        }

        @Override
        public void onUserLeftApplication(InMobiInterstitial ad) {
            isShow = false;
            log("onUserLeftApplication");
        }

        @Override
        public void onRewardsUnlocked(InMobiInterstitial ad, Map<Object, Object> rewards) {
            log("onRewardsUnlocked");
            // The unlock is reported first as completion and then as a reward with an empty
            // string, in that order.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

    };
}
