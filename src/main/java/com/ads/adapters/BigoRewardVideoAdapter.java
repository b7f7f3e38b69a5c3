/*
 * Requests, caches and shows a Bigo rewarded video, either as a plain entry or, when bidding, with
 * its bid price turned into an eCPM. startRequestAd parses "appId,slotId", initialises the SDK and
 * loads through adLoadListener. The loaded ad is kept in mRewardVideoAd, with an interaction
 * listener that forwards impression, click, reward, close and show-error events. receiveBidResult
 * later reports the auction outcome to the ad's bid object. onFinishClearCache destroys the held
 * ad; it is also used when a bid carries no usable price.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jh.utils.LogUtil;

import java.util.Map;

import adconfig.AdConfigS2S;
import adconfig.AdzConfig;
import adlistener.AdCallback;

import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.RewardAdInteractionListener;
import sg.bigo.ads.api.RewardVideoAd;
import sg.bigo.ads.api.RewardVideoAdLoader;
import sg.bigo.ads.api.RewardVideoAdRequest;

public class BigoRewardVideoAdapter extends BaseVideoAdapter {
    private RewardVideoAd mRewardVideoAd;
    public static final int ADPLAT_ID = 154;
    /**
     * The client-side bidding id is 154 + 70 = 224.
     */
    public static final int ADPLAT_C2S_ID = ADPLAT_ID + 70;
    public BigoRewardVideoAdapter(Context ctx, AdConfigS2S adzConfig, AdzConfig adPlatConfig, AdCallback adCallback) {
        super(ctx, adzConfig, adPlatConfig, adCallback);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug((isBidding()?adPlatConfig.platId +"------Bigo C2S Video ":adPlatConfig.platId + "------Bigo Video ") + msg);
    }

    @Override
    public boolean isLoaded() {
        // An expired ad counts as not loaded even while it is still held.
        return mRewardVideoAd != null && !mRewardVideoAd.isExpired();
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onFinishClearCache() {
        if (mRewardVideoAd != null) {
            mRewardVideoAd.destroy();
            // Nulling the field makes isLoaded false and stops receiveBidResult from reporting on
            // a destroyed ad.
            mRewardVideoAd=null;
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double secondPrice, String channel, Map<String, Object> extra) {
        super.receiveBidResult(isWin, secondPrice, channel, extra);
        // Results are sent only when bidding and only for a held ad that has a bid. A win sends
        // 0.0. A loss scales secondPrice by 1000, the inverse of the division applied at load: 2.5
        // becomes 2500.0, sent with code 101.
        if (isBidding()){
            if (mRewardVideoAd!=null&&mRewardVideoAd.getBid()!=null){
                AdBid adBid = mRewardVideoAd.getBid();
                if (isWin) {
                    adBid.notifyWin(0.0, "");
                } else {
                    adBid.notifyLoss(secondPrice * 1000d, "", 101);
                }
            }
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");
        String[] ids = adPlatConfig.adIdVals.split(",");
        // Both ids are required. appId must also be non-empty, while slotId is passed to the
        // request as it is.
        if (ids.length < 2) return false;
        final String appId = ids[0];
        final String slotId = ids[1];
        log("pid : " + slotId);
        if (TextUtils.isEmpty(appId) || slotId == null) {
            return false;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // A new loader and request are built for each load, and only after init succeeds.
        BigoInitManager.getInstance().initSDK(ctx, appId, new BaseInitManager.InitCallback() {
            @Override
            public void onInitSucceed(Object o) {
                RewardVideoAdRequest rewardVideoAdRequest = new RewardVideoAdRequest.Builder().withSlotId(slotId).build();
                RewardVideoAdLoader rewardVideoAdLoader = new RewardVideoAdLoader.Builder().withAdLoadListener(adLoadListener).build();
                //创建rewardVideoAdLoader对象调用loadAd(rewardVideoAdRequest)请求广告
                rewardVideoAdLoader.loadAd(rewardVideoAdRequest);
            }

            @Override
            public void onInitFail(Object o) {
                log("onInitFail");
                // Init failure becomes a request failure unless the request already timed out or
                // the activity is finishing.
                if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                    notifyRequestAdFail("init fail");
                }
            }
        });
        // True means the request started, not that an ad loaded; the outcome arrives through
        // adLoadListener, and an init failure is reported as a failed load.
        return true;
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
                // Expiry is checked again on the UI thread because the ad may expire between
                // isLoaded and this point.
                if (mRewardVideoAd != null && !mRewardVideoAd.isExpired()) {
                    mRewardVideoAd.show((Activity) ctx);
                }
            }
        });

    }

    AdLoadListener adLoadListener = new AdLoadListener() {
        @Override
        public void onAdLoaded(@NonNull Ad ad) {
            // The generic Ad is cast and passed to the RewardVideoAd overload below, which does
            // the real handling.
            onAdLoaded((RewardVideoAd) ad);
        }

        @Override
        public void onError(@NonNull AdError adError) {
            log("onError : " + adError.getMessage());
            if (!isTimeOut && ctx != null && !((Activity) ctx).isFinishing()) {
                notifyRequestAdFail("onError");
            }
        }

        public void onAdLoaded(@NonNull RewardVideoAd rewardVideoAd) {
            if (isTimeOut || ctx == null || ((Activity) ctx).isFinishing()) {
                return;
            }
            if (rewardVideoAd == null) {
                notifyRequestAdFail("RewardVideoAd null");
                return;
            }

            // The ad is stored before the bid check so that a missing price can release it through
            // onFinishClearCache.
            mRewardVideoAd = rewardVideoAd;
            String creativeId = rewardVideoAd.getCreativeId();
            log("creativeId:"+creativeId);
            setCreativeId(creativeId);
            mRewardVideoAd.setAdInteractionListener(new RewardAdInteractionListener() {
                @Override
                public void onAdError(@NonNull AdError adError) {
                    log("onAdError : " + adError.getMessage());
                    notifyShowAdError(adError.getCode(),adError.getMessage());
                }

                @Override
                public void onAdImpression() {
                    log("onAdImpression");
                    // An impression is what counts as the video starting.
                    notifyVideoStarted();
                }

                @Override
                public void onAdClicked() {
                    log("onAdClicked");
                    notifyClickAd();
                }

                @Override
                public void onAdOpened() {
                    log("onAdOpened");
                }

                @Override
                public void onAdClosed() {
                    log("onAdClosed");
                    notifyCloseVideoAd();
                }

                @Override
                public void onAdRewarded() {
                    // A reward reports completion first and then the reward, with an empty reward
                    // string.
                    log("onAdRewarded");
                    notifyVideoCompleted();
                    notifyVideoRewarded("");
                }
            });
            if (isBidding()){
                // Only a positive bid price is accepted; for example, 2500 becomes an eCPM of 2.5.
                // Otherwise the ad is destroyed and the load reported as failed.
                if (mRewardVideoAd.getBid()!=null&&mRewardVideoAd.getBid().getPrice()>0){
                    double ecpm=mRewardVideoAd.getBid().getPrice()/1000d;
                    notifyRequestAdSuccess(ecpm);
                }else{
                    onFinishClearCache();
                    notifyRequestAdFail("bidding price null");
                }
            }else {
                notifyRequestAdSuccess();
            }

        }
    };
}
