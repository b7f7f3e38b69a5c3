/*
 * Runs a Vungle interstitial as a splash ad through server-side bidding. preLoadBid builds a
 * BidRequest with the Vungle bidding token and the configured app and placement ids. onBidResult
 * keeps the payload and reports the price, and receiveBidResult passes the kept win and loss URLs
 * on. startRequestAd then loads an InterstitialAd with that payload, and the shared listener plays
 * it as soon as it loads and maps the SDK's callbacks to base-class notifications. These calls
 * must come in this order, because startRequestAd depends on placementId and adMarkup from the bid
 * steps.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.common.common.UserAppHelper;
import com.common.common.utils.StringCodec;
import com.jh.utils.LogUtil;
import com.vungle.ads.AdConfig;
import com.vungle.ads.BaseAd;
import com.vungle.ads.InterstitialAd;
import com.vungle.ads.InterstitialAdListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;

import java.util.Map;

import bidmodels.BidRequest;
import bidmodels.BidResult;
import adlistener.SplashAdListener;
import adconfig.AdzConfig;
import adconfig.SplashConfig;

public class VungleS2SSplashAdapter extends BaseSplashAdapter {

    private static final String TAG = "------Vungle S2S SplashAdapter";
    /**
     * Latest bid result; while it is null, receiveBidResult does nothing beyond the base call.
     */
    private BidResult resultBidder;

    public VungleS2SSplashAdapter(ViewGroup viewGroup, Context context, SplashConfig adPlatConfig, AdzConfig adzConfig, SplashAdListener adListener) {
        super(viewGroup, context, adPlatConfig, adzConfig, adListener);
    }

    public static final int ADPLAT_S2S_ID = 790;//Vungle的平台id

    private String placementId = null;
    private String adMarkup;// 竞价结果返回的 payload，加载广告时使用
    private InterstitialAd mInterstitialAd;
   private InterstitialAdListener mInterstitialAdListener = new InterstitialAdListener() {
        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            log("onAdLoaded");
            // An empty creative id is used if no ad object is passed.
            String creativeId = baseAd != null ? baseAd.getCreativeId() : "";
            setCreativeId(creativeId);
            // A splash is played as soon as it loads, before success is reported; startShowAd
            // posts the play call to the UI thread and checks canPlayAd again there.
            startShowAd();
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {
        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log("onAdImpression ");
            notifyShowAd();
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            log("onAdEnd ");
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                log("onAdFailedToLoad "+vungleError.getErrorMessage());
                notifyRequestAdFail(vungleError.getErrorMessage());
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            log("onAdFailedToPlay:"+vungleError.getErrorMessage());
            notifyShowAdError(vungleError.getCode(),vungleError.getErrorMessage());
            // A play failure is followed by a close so the splash flow can still end.
            notifyCloseAd();
        }

    };

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + "-" + msg);
    }

    @Override
    public boolean isLoaded() {
        // canPlayAd excludes an ad that loaded but can no longer be played.
        return mInterstitialAd != null && mInterstitialAd.canPlayAd();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");

    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    protected BidRequest preLoadBid() {

        log(" preLoadBid:" + adPlatConfig.adIdVals);
        String[] adids = adPlatConfig.adIdVals.split(",");
        // The app id and placement id must be the first two comma-separated values; otherwise this
        // platform does not bid.
        if (adids.length < 2) {
            return null;
        }
        placementId = adids[1];
        String token = VungleAds.getBiddingToken(UserAppHelper.getApplication().getApplicationContext());
        // The platform id sent is a fixed value, while the adz tag carries this adapter's own
        // platId.
        BidRequest bidRequest = new BidRequest()
                .setAppId(adids[0])
                .setPlacementId(placementId)
                .setPlatId(StringCodec.intToString(7))
                .setAdzTag(StringCodec.intToString(adPlatConfig.platId))
                .setInstl(1)
                .setToken(token)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
        return bidRequest;
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log(" onBidResult");
        this.resultBidder = resultBidder;
        // The payload is the ad markup that startRequestAd later passes to load, so it must be set
        // before that call.
        this.adMarkup = resultBidder.getPayLoad();
        notifyBidPrice(resultBidder.getPrice());

    }

    @Override
    public void receiveBidResult(boolean isWinner, double output, String type, Map<String, Object> bidsResultMap) {
        super.receiveBidResult(isWinner, output, type,bidsResultMap);
        if (resultBidder == null) {
            return;
        }
        // The kept win and loss URLs are handed on together with the outcome, the price and the
        // type.
        notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(), output, type);
    }

    @Override
    public boolean startRequestAd() {
        log("广告开始" +"  placementId:"+ placementId);

        // A new ad object is created on each request, using the placementId and adMarkup from the
        // earlier bid.
        mInterstitialAd = new InterstitialAd(ctx, placementId, new AdConfig());
        mInterstitialAd.setAdListener(mInterstitialAdListener);
        mInterstitialAd.load(adMarkup);
        return true;

    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLoaded()) {
                    mInterstitialAd.play(ctx);
                }
            }
        });
    }

}
