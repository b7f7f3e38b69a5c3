/*
 * Loads and shows a Moloco interstitial. startRequestAd initialises the SDK with the configured
 * app id, and on success loadInter creates an InterstitialAd asynchronously. It then loads that ad
 * through the mediation extension with a new MolocoInterstitialListener, which serves as both load
 * and show listener. isLoad becomes true only in the load-success callback. onFinishClearCache
 * drops the listener and destroys the ad, after which startShowAd does nothing until the next
 * load.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.jh.utils.LogUtil;
import com.moloco.sdk.adapter.AdLoadExtensionsKt;
import com.moloco.sdk.adapter.mediation.MediationType;
import com.moloco.sdk.publisher.AdFormatType;
import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.InterstitialAd;
import com.moloco.sdk.publisher.InterstitialAdShowListener;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import adconfig.AdPlatConfig;
import adconfig.AdzConfig;
import adlistener.AdRequestCallback;

public class MolocoInterstitialAdapter extends BaseInterstitialAdapter {

    private InterstitialAd interstitialAd;
    /**
     * Set false when a new ad object is created, true on load success and false on load failure.
     */
    private boolean isLoad;

    public static final int ADPLAT_ID = 283;

    private static final String TAG = "------Moloco Interstitial ";

    private MolocoInterstitialListener interstitialAdListener;

    public MolocoInterstitialAdapter(Context context, AdPlatConfig adzConfig, AdzConfig adPlatConfig, AdRequestCallback s2SRequestCallback) {
        super(context, adzConfig, adPlatConfig, s2SRequestCallback);
    }


    @Override
    public boolean isLoaded() {
        // The ad object exists before its load completes, so the flag is needed as well.
        return interstitialAd !=null && isLoad;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if (interstitialAdListener != null) {
            // Dropping the listener also stops startShowAd, which needs it to show.
            interstitialAdListener = null;
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        log("startRequestAd ");

        // adIdVals must be "appId,adUnitId"; loading begins only after init succeeds, and an init
        // failure reports a request failure.
        String[] ids = adPlatConfig.adIdVals.split(",");
        if (ids.length < 2) {
            log("参数配置错误 ");
            return false;
        }
        String appId = ids[0];
        String adId = ids[1];

        // adIdVals must be "appId,adUnitId"; loading begins only after init succeeds, and an init
        // failure reports a request failure.
        MolocoSdkManager.getInstance().initSDK(ctx, appId, new BaseInitManager.InitCallback() {
            @Override
            public void onInitSucceed(Object o) {
                loadInter(adId);
            }

            @Override
            public void onInitFail(Object o) {
                notifyRequestAdFail("onInitFail");
            }
        });
        return true;
    }

    private void loadInter(String adUnitId) {
        // The callback receives the created ad or null. A null ad is reported as a failure with an
        // empty message, and the create error is not read.
        Function2<InterstitialAd, MolocoAdError.AdCreateError, Unit> func = new Function2<InterstitialAd, MolocoAdError.AdCreateError, Unit>() {
            @Override
            public Unit invoke(InterstitialAd interstitialAd1, MolocoAdError.AdCreateError adCreateError) {
                if (interstitialAd1 == null) {
                    notifyRequestAdFail("");
                } else {
                    interstitialAd = interstitialAd1;
                    // Resetting the flag keeps isLoaded false until this new load succeeds.
                    isLoad = false;
                    // A new listener for each load replaces the previous one, so events from the
                    // old one are no longer used for showing.
                    interstitialAdListener = new MolocoInterstitialListener();
                    // The ad is loaded through the custom AdMob mediation path, with fixed
                    // mediation identifiers and the listener above.
                    AdLoadExtensionsKt.loadAd(interstitialAd, (Activity) ctx, AdFormatType.INTERSTITIAL, adUnitId , "", "MOLOCO_SDK_ADMOB", "22.6.0", interstitialAdListener, MediationType.CUSTOM_ADMOB, "");
                }
                return Unit.INSTANCE;
            }
        };
        // Creation is asynchronous, and the ad arrives in func.
        Moloco.createInterstitial(adUnitId, null, func);
    }


    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both are checked on the UI thread because onFinishClearCache may have cleared
                // them after the show was posted.
                if (isLoaded()&&interstitialAdListener!=null) {
                    interstitialAd.show(interstitialAdListener);
                }
            }
        });
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    private class MolocoInterstitialListener implements AdLoad.Listener,InterstitialAdShowListener{

        @Override
        public void onAdLoadSuccess(@NonNull MolocoAd molocoAd) {
            // Load results that arrive after a timeout or a finished activity are ignored.
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            isLoad = true;
            log("onInterstitialAdLoaded ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdLoadFailed(@NonNull MolocoAdError molocoAdError) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            isLoad = false;
            log("onAdLoadFailed "+molocoAdError.getErrorType()+" msg: "+molocoAdError.getDescription());
            notifyRequestAdFail("onAdLoadFailed");
        }

        @Override
        public void onAdShowSuccess(@NonNull MolocoAd molocoAd) {
            log("onInterstitialAdShow");
            notifyShowAd();
        }

        @Override
        public void onAdShowFailed(@NonNull MolocoAdError adShowError) {
            log("onAdShowFailed");
            // The error code is read from the error type, and the description is passed as the
            // message.
            notifyShowAdError(adShowError.getErrorType().getErrorCode(),adShowError.getDescription());
        }

        @Override
        public void onAdHidden(@NonNull MolocoAd molocoAd) {
            log("onInterstitialAdClose");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(@NonNull MolocoAd molocoAd) {
            log("onInterstitialAdClicked");
            notifyClickAd();
        }
    }
}
