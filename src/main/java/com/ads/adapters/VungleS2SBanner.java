/*
 * Runs server-to-server bidding for a Vungle banner and loads it from the bid payload. preLoadBid
 * reads appId and placementId from adIdVals, makes sure the SDK is initialised and sends a bidding
 * token with the slot data. onBidResult keeps the bid, stores its payload as the ad markup and
 * reports the price unchanged. startRequestAd creates a VungleBannerView for the placement and
 * loads that markup. startShowAd adds the view to the container on the UI thread, and
 * onFinishClearCache detaches and finishes it. ctx is cast to Activity in several places, so it
 * must be one.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.common.common.UserApp;
import com.common.common.utils.StringCodec;
import com.jh.utils.LogUtil;
import com.vungle.ads.BannerAdListener;
import com.vungle.ads.BaseAd;
import com.vungle.ads.VungleAdSize;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleBannerView;
import com.vungle.ads.VungleError;

import java.util.Map;

import adconfig.AdPlatformConfig;
import adconfig.AdzConfig;
import adlistener.AdListener2;
import bidmodels.BidRequest;
import bidmodels.BidResult;

public class VungleS2SBanner extends BaseBannerAdapter {
    /**
     * This is the second adIdVals field. It is null until preLoadBid has parsed the ids, and
     * startRequestAd passes it to the banner view.
     */
    private String placementId = null;
    // 聚合广告平台id
    public static final int ADPLAT_S2S_ID = 790;
    private VungleBannerView mBannerAd;
    private BidResult resultBidder;
    /**
     * This is the bid payload that startRequestAd loads. It is null until onBidResult runs.
     */
    private String adMarkup;


    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + "------Vungle S2S Banner " + msg);
    }

    public VungleS2SBanner(ViewGroup viewGroup, Context context, AdPlatformConfig adListener, AdzConfig adzConfig, AdListener2 adCallback) {
        super(viewGroup, context, adListener, adzConfig, adCallback);


    }


    @Override
    public void onBidResult(BidResult bidResult) {
        log(" onBidResult");
        this.resultBidder = bidResult;
        // The payload, not an adm string, is used as the markup. The bid price is reported as is.
        adMarkup = bidResult.getPayLoad();
        notifyBidPrice(bidResult.getPrice());
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        log(" rootView:" + rootView);
        // The view is removed from the container, finished and stripped of its listener. The
        // reference is then dropped so that startShowAd cannot add a released view.
        if (mBannerAd != null) {

            if(rootView != null)
                rootView.removeView(mBannerAd);
            mBannerAd.finishAd();
            mBannerAd.setAdListener(null);
            mBannerAd = null;
        }
    }

    /**
     * 预加载
     */
    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid:"+adPlatConfig.adIdVals);
        String[] tempArr = adPlatConfig.adIdVals.split(",");
        // adIdVals must hold at least appId,placementId. For example, "app,place" gives placement
        // "place".
        if(tempArr.length < 2){
            return null;
        }
        placementId = tempArr[1];
        // If the SDK is not initialised, init is started with the app id and this round gets no
        // bid. A later call can bid once init has finished.
        if (!VungleInitManager.getInstance().isInit()) {
            VungleInitManager.getInstance().initSDK(ctx, tempArr[0], null);
            log(" vungle s2s not init");
            return null;
        }
       // The bidding token comes from the application context rather than ctx, so the activity's
       // state does not affect it.
       String token = VungleAds.getBiddingToken( UserApp.curApp().getApplicationContext());
        // The request carries the app and placement ids, the token, the encoded platform ids and
        // the zone data, with instl set to 0.
        return new BidRequest().setAppId(tempArr[0]).setPlacementId(placementId)
                .setPlatId(StringCodec.encode(7))
                .setAdzTag(StringCodec.encode(adPlatConfig.platId))
                .setInstl(0)
                .setToken(token)
                .setzKey(adzConfig.adzCode)
                .setAdzType(adzConfig.adzType);
    }


    @Override
    public void receiveBidResult(boolean isWinner, double outPrice, String lossType, Map<String, Object> winnerInfo) {
        super.receiveBidResult(isWinner, outPrice, lossType, winnerInfo);
        if (resultBidder == null) {
            return;
        }
        String winUrl = resultBidder.getNurl();
        String lossUrl = resultBidder.getLurl();
        // The auction's outPrice is forwarded with the bid's win and loss URLs.
        notifyDisplayWinner(isWinner, winUrl, lossUrl, outPrice, lossType);
    }

    /**
     * 请求广告
     */
    @Override
    public boolean startRequestAd() {
        log(" 广告开始");


        // The view is created on the calling thread. Only showing is posted to the UI thread.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        mBannerAd = new VungleBannerView(ctx, placementId, VungleAdSize.BANNER);

        mBannerAd.setAdListener(new BannerAdListener() {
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
            public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                log("onAdFailedToPlay " + vungleError.getErrorMessage());
                notifyShowAdError(vungleError.getCode(), vungleError.getErrorMessage());
                // A play failure is reported as a show error and also as a close, so the slot is
                // finished.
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
            public void onAdLoaded(@NonNull BaseAd baseAd) {
                log("onAdLoaded ");
                notifyRequestAdSuccess();
                // The creative id falls back to an empty string when the callback's ad is null.
                String creativeId  =baseAd != null?baseAd.getCreativeId():"";
                setCreativeId(creativeId);
            }

            @Override
            public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
                log("onAdFailedToLoad " + vungleError.getErrorMessage());
                notifyRequestAdFail(vungleError.getErrorMessage());
            }
        });
        mBannerAd.load(adMarkup);
        // True means the load has started. onAdLoaded or onAdFailedToLoad reports the outcome.
        return true;

    }

    /**
     * 开始展示广告，一般通过容器添加广告的方式来展示
     */
    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // mBannerAd is null before startRequestAd and after onFinishClearCache, and in
                // either case nothing is added.
                if (null != mBannerAd) {
                    addAdView(mBannerAd);
                }
            }
        });

    }


}
