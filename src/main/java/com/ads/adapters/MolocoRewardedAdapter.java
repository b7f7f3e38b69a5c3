/*
 * Loads and shows a Moloco rewarded interstitial. startRequestAd reads an app id and an ad id from
 * the config and starts SDK initialization. When that succeeds, loadInter creates the ad object
 * and starts its load with a single AdEventListener. That listener handles both load and show
 * callbacks and sets isLoad, which isLoaded requires before startShowAd will show the ad. The user
 * reward is reported together with completion, and close, click and show events are forwarded to
 * the base adapter's notifications.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.moloco.sdk.adapter.AdLoadExtensionsKt;
import com.moloco.sdk.adapter.mediation.MediationType;
import com.moloco.sdk.publisher.AdFormatType;
import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;
import com.moloco.sdk.publisher.RewardedInterstitialAd;
import com.moloco.sdk.publisher.RewardedInterstitialAdShowListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import com.jh.utils.LogUtil;
import adconfig.AdzConfig;
import adconfig.AdConfigS2S;
import adlistener.AdCallback;

public class MolocoRewardedAdapter extends BaseVideoAdapter {

    public static final int ADPLAT_ID = 283;
    private static final String TAG = "------Moloco Video ";
    private RewardedInterstitialAd videoAd;
    private MolocoRewardedAdapter.AdEventListener videoAdListener;
    /**
     * True only between a successful load and the next ad creation. It is reset in loadInter and
     * in onAdLoadFailed.
     */
    private boolean isLoad;

    public MolocoRewardedAdapter(Context ctx, AdConfigS2S platConfig, AdzConfig adzConfig, AdCallback adapterListener) {
        super(ctx, platConfig, adzConfig, adapterListener);
    }

    @Override
    public boolean isLoaded() {
        return videoAd != null && isLoad;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Dropping the listener stops startShowAd from showing anything after the cache is
        // cleared.
        videoAdListener = null;
        if (videoAd != null) {
            videoAd.destroy();
            videoAd = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        if (!(ctx != null && !((Activity) ctx).isFinishing())) {
            return false;
        }
        log("startRequestAd ");


        String[] ids = adPlatConfig.adIdVals.split(",");
        // Two ids are required. "app,unit" gives appId "app" and adId "unit", any ids after the
        // second are ignored, and "app" alone fails here.
        if (ids.length < 2) {
            log("参数配置错误 ");
            return false;
        }
        String appId = ids[0];
        String adId = ids[1];

        MolocoSdkManager.getInstance().initSDK(ctx, appId,   new BaseInitManager.InitCallback() {
            @Override
            public void onInitSucceed(Object result) {
                loadInter(adId);
            }

            @Override
            public void onInitFail(Object error) {
                notifyRequestAdFail("onInitFail");

            }
        });

        // True only means initialization was started. The load result is reported later through
        // the callbacks.
        return true;
    }

    private void loadInter(String adId) {


        Moloco.createRewardedInterstitial(
                adId,
                null,
                new Function2<RewardedInterstitialAd, MolocoAdError.AdCreateError, Unit>() {
                    @Override
                    public Unit invoke(RewardedInterstitialAd rewardedInterstitialAd, MolocoAdError.AdCreateError adCreateError) {
                        // A null ad is reported as a failure, and the create error is not read.
                        if (rewardedInterstitialAd == null) {
                            notifyRequestAdFail("");
                        } else {
                            videoAd = rewardedInterstitialAd;
                            // Cleared before loading, so isLoaded stays false until
                            // onAdLoadSuccess fires for this new ad.
                            isLoad = false;
                            videoAdListener = new AdEventListener();
                            // Loads the ad in the rewarded format as a custom mediation type, with
                            // videoAdListener receiving the load callbacks. The same listener is
                            // later used for show callbacks.
                            AdLoadExtensionsKt.loadAd(videoAd,(Activity)ctx, AdFormatType.REWARDED,adId,"","MOLOCO_SDK_ADMOB","22.6.0",videoAdListener, MediationType.CUSTOM_ADMOB,"");
                        }
                        return Unit.INSTANCE;
                    }
                }
        );
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked on the UI thread just before showing, so a clear or reload in
                    // between prevents the show.
                    if (isLoaded() && videoAdListener!=null){
                       videoAd.show(videoAdListener);
                    }
                }
            });
        }
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }



    private class AdEventListener implements AdLoad.Listener, RewardedInterstitialAdShowListener{

        @Override
        public void onAdClicked(@NonNull MolocoAd ad) {
            log("onAdClicked");
            notifyClickAd();
        }

        @Override
        public void onAdHidden(@NonNull MolocoAd ad) {
            log("onAdHidden");
            notifyCloseVideoAd();
        }

        @Override
        public void onAdLoadFailed(@NonNull MolocoAdError adLoadError) {
            // Callbacks that arrive after the request timed out, or after the Activity went away,
            // are dropped so that no late result is reported.
            if (isTimeOut || ctx==null || ((Activity)ctx).isFinishing()){
                return;
            }
            isLoad = false;
            String error = "onAdLoadFailed";
            log("onAdLoadFailed " +adLoadError.getErrorType() + " msg: "+adLoadError.getDescription());
            notifyRequestAdFail(error);
        }

        @Override
        public void onAdLoadSuccess(@NonNull MolocoAd ad) {
            if (isTimeOut || ctx==null || ((Activity)ctx).isFinishing()){
                return;
            }
            isLoad = true;
            log("onAdLoadSuccess ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdShowFailed(@NonNull MolocoAdError adError) {
            log("onAdShowFailed");
            notifyShowAdError(adError.getErrorType().getErrorCode(), adError.getDescription());
        }

        @Override
        public void onAdShowSuccess(@NonNull MolocoAd ad) {
            log("onAdShowSuccess");
            notifyVideoStarted();
        }

        @Override
        public void onRewardedVideoCompleted(@NonNull MolocoAd ad) {
            log("onRewardedVideoCompleted");
        }

        @Override
        public void onRewardedVideoStarted(@NonNull MolocoAd ad) {
            log("onRewardedVideoStarted");
        }

        @Override
        public void onUserRewarded(@NonNull MolocoAd ad) {
            // The reward and completion are both reported here. onRewardedVideoCompleted only
            // logs, so completion does not depend on that callback.
            log("onUserRewarded");
            notifyVideoRewarded("");
            notifyVideoCompleted();
        }
    }
}
