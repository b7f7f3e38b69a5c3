/*
 * Requests a full-screen app-open ad for a splash slot and shows it as soon as it loads.
 * startRequestAd reads the ad unit id from the config and calls loadAd, which posts AppOpenAd.load
 * to the UI thread. loadCallback stores the loaded ad, attaches fullScreenCallback and calls
 * startShowAd. fullScreenCallback turns show, click, dismiss and show-failure events into listener
 * notifications. mAppOpenAd and ctx are shared by these steps and cleared by onFinishClearCache.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import adconfig.SplashConfig;
import adconfig.AdzConfig;
import adlistener.SplashAdListener;

public class AdmobSplashAd extends BaseSplashAdapter {

    public final static int ADPLAT_ID = 108;
    private static final String TAG = "------Admob Splash ";
    private AppOpenAd mAppOpenAd;
    private String mPid;

    public AdmobSplashAd(ViewGroup viewGroup, Context context, SplashConfig AdSourceConfig, AdzConfig AdzCfg
            , SplashAdListener AdPlatEventListener) {
        super(viewGroup,context, AdSourceConfig, AdzCfg, AdPlatEventListener);
    }

    private void log(String msg) {
    }

    @Override
    public void requestTimeOut() {
        log("requestTimeOut");
        finish();
    }
    
    @Override
    public void onFinishClearCache() {
        // Dropping ctx makes any later startRequestAd call return false at its first check.
        mAppOpenAd = null;
        ctx = null;
        log("onFinishClearCache");
    }

    
    @Override
    public boolean startRequestAd() {
        // ctx is cast to Activity here and in every later step, so it must be an Activity; a
        // finishing one gets no request.
        if (ctx == null || ((Activity)ctx).isFinishing()){
            return false;
        }
        log("广告开始");
        // Only the first comma-separated value is used. A config made only of commas splits to
        // zero elements and is rejected below, and an empty first value is caught by the isEmpty
        // check.
        String[] ss = adPlatConfig.adIdVals.split(",");
        if (ss.length < 1){
            return false;
        }
        mPid = ss[0];
        log("pid : " + mPid);
        if (TextUtils.isEmpty(mPid)){
            return false;
        }

        // True only means the load was started; the result arrives later through loadCallback.
        loadAd();
        return true;
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();
        int orientation = OrientationUtils.getOrientation((Activity) ctx);
        // Any earlier ad is dropped before the new load begins.
        mAppOpenAd = null;
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The activity is checked again inside the runnable because it may have finished
                // between posting and running.
                if (ctx != null && !((Activity) ctx).isFinishing()) {
                    AppOpenAd.load(ctx, mPid, adRequest, orientation, loadCallback);
                }
            }
        });
    }


    AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback(){
        @Override
        public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

            // Results that arrive after a timeout, or after the activity has closed, are dropped
            // without notifying anyone.
            if (isTimeOut || ctx == null || ((Activity)ctx).isFinishing()){
                return;
            }

            log(  "onAdFailedToLoad"
                    + " errorCode: " + loadAdError.getCode()
                    + " errorMsg: " + loadAdError.getMessage());
            mAppOpenAd = null;
            notifyRequestAdFail(loadAdError.getMessage());
        }

        @Override
        public void onAdLoaded(@NonNull final AppOpenAd ad) {

            if (isTimeOut || ctx == null || ((Activity)ctx).isFinishing()){
                return;
            }

            mAppOpenAd = ad;
            if (mAppOpenAd != null) {
               String creativeId = mAppOpenAd.getResponseInfo().getResponseId();
               log("creativeId:" + creativeId);
               setCreativeId(creativeId);
            }

            if (mAppOpenAd != null) {
                // The content callback is attached before show so that no show, click or dismiss
                // event is missed. Success is reported, and the ad is then shown at once from
                // here.
                mAppOpenAd.setFullScreenContentCallback(fullScreenCallback);
                log("onAdLoaded ");
                notifyRequestAdSuccess();
                startShowAd();
            } else {
                notifyRequestAdFail("");
            }
        }
    };

    FullScreenContentCallback fullScreenCallback = new FullScreenContentCallback() {
        @Override
        public void onAdClicked() {
            // Called when a click is recorded for an ad.
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdDismissedFullScreenContent() {
            // Called when ad is dismissed.
            log("onAdDismissedFullScreenContent");
            notifyCloseAd();
        }

        @Override
        public void onAdFailedToShowFullScreenContent(AdError adError) {
            // Called when ad fails to show.
            log("onAdFailedToShowFullScreenContent adError : " + adError.getCode() + " " + adError.getMessage());
            notifyShowAdError(adError.getCode(),adError.getMessage());
        }

        @Override
        public void onAdShowedFullScreenContent() {
            // Called when ad is shown.
            log("onAdShowedFullScreenContent");
            notifyShowAd();
        }
    };

    
    @Override
    public void startShowAd() {
        // Relies on mAppOpenAd having been set by onAdLoaded just before this call.
        mAppOpenAd.show((Activity) ctx);
    }
}
