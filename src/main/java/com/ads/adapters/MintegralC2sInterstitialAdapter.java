/*
 * Wraps a Mintegral client-side bidding interstitial in the base interstitial adapter lifecycle.
 * preLoadBid reads the placement from the config, starts the SDK if it is not yet initialized, and
 * otherwise runs a BidManager bid. That bid reports its price through notifyBidPrice and keeps the
 * bid response. startRequestAd then builds a bid handler on the UI thread and loads it with the
 * stored bid token. A shared listener turns SDK load, show, click and close events into base-class
 * notifications, and receiveBidResult sends the win or loss notice for the stored response.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.jh.utils.LogUtil;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.newinterstitial.out.MBBidNewInterstitialHandler;
import com.mbridge.msdk.newinterstitial.out.NewInterstitialListener;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;

import java.util.Map;

import bidmodels.BidRequest;
import adconfig.AdPlatConfig;
import adconfig.AdzConfig;
import adlistener.AdRequestCallback;

public class MintegralC2sInterstitialAdapter extends BaseInterstitialAdapter {

    public static final int ADPLAT_C2S_ID = 326;

    /**
     * Set only by preLoadBid, so preLoadBid must run before startRequestAd builds the handler with
     * it.
     */
    String placementId;
    private MBBidNewInterstitialHandler mbBidInterstitialVideoHandler;
    /**
     * Holds the last bid response that had both a token and a price; while null, no ad load starts
     * and no win or loss notice is sent.
     */
    private BidResponsed responsed;

    public MintegralC2sInterstitialAdapter(Context ctx, AdPlatConfig platform, AdzConfig ad, AdRequestCallback reqCallback) {
        super(ctx, platform, ad, reqCallback);
    }

    @Override
    public boolean isLoaded() {
        return mbBidInterstitialVideoHandler != null && mbBidInterstitialVideoHandler.isBidReady();
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        // ctx is cast to Activity, so a non-Activity context would throw ClassCastException here.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new handler is created on each request and replaces any earlier one, which the
                // listener callbacks then read.
                mbBidInterstitialVideoHandler = new MBBidNewInterstitialHandler(ctx, "", placementId);
                mbBidInterstitialVideoHandler.setInterstitialVideoListener(videoListener);
                // Without a stored bid response no load is started, yet the method still returns
                // true, so the outcome can then only come from requestTimeOut.
                if (responsed != null) {
                    mbBidInterstitialVideoHandler.loadFromBid(responsed.getBidToken());
                }
            }
        });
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
                if (mbBidInterstitialVideoHandler != null) {
                    // If the bid is not ready, nothing is shown and no listener callback fires.
                    if (mbBidInterstitialVideoHandler.isBidReady()) {
                        mbBidInterstitialVideoHandler.showFromBid();
                    }
                }
            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // videoListener is only assigned at construction, so once cleared it stays null for later
        // requests.
        if (videoListener != null) {
            videoListener = null;
        }
        if (mbBidInterstitialVideoHandler != null) {
            mbBidInterstitialVideoHandler = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid");
        // For adIdVals "a,b,123" the placement becomes "123"; a value with fewer than three parts,
        // such as "a,b", yields no bid.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 3) {
            return null;
        }
        placementId = adIds[2];
        if (TextUtils.isEmpty(placementId) || ctx == null || ((Activity) ctx).isFinishing())
            return null;

        // An uninitialized SDK only triggers initialization and returns null, so bidding happens
        // on a later preLoadBid call.
        if (!MintegralSdkManager.getInstance().isInit()) {
            MintegralSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }
        // The bid runs asynchronously; the returned empty BidRequest only marks that a bid
        // started, and the price arrives later through this listener.
        BidManager bidManager = new BidManager("", placementId);
        bidManager.setBidListener(new BidListennning() {
            @Override
            public void onFailed(String msg) {
                log("onFailed msg " + msg);
                // A failed bid reports a price of 0.
                notifyBidPrice(0);
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                log("onSuccessed bidResponsed " + bidResponsed);
                // Both token and price are required; a price string of "1500" parses to 1500.0
                // and, divided by 1000, is reported as 1.5, while a non-numeric price would throw
                // NumberFormatException inside this callback.
                if (bidResponsed == null || TextUtils.isEmpty(bidResponsed.getBidToken())
                        || TextUtils.isEmpty(bidResponsed.getPrice())) {
                    notifyBidPrice(0);
                } else {
                    //get response information from MBridge server
                    double price = Double.parseDouble(bidResponsed.getPrice()) / 1000.0;
                    responsed = bidResponsed;
                    notifyBidPrice(price);
                }
            }
        });
        bidManager.bid();
        return new BidRequest();
    }

    @Override
    protected boolean isPreLoadBid() {
        return true;
    }

    @Override
    public void receiveBidResult(boolean isWinner, double losePrice, String errorReason, Map<String, Object> winnerInfo) {
        super.receiveBidResult(isWinner, losePrice, errorReason, winnerInfo);
        // Notices go out only for a bid that succeeded, and every loss is reported with the
        // not-highest-price code.
        if (responsed == null)
            return;
        if (isWinner) {
            responsed.sendWinNotice(ctx);
        } else {
            responsed.sendLossNotice(ctx, BidLossCode.bidPriceNotHighest());
        }
    }

    private NewInterstitialListener videoListener = new NewInterstitialListener() {

        @Override
        public void onResourceLoadSuccess(MBridgeIds mBridgeIds) {
            // Called when the video resource is loaded successfully.
            log("onResourceLoadSuccess 请求成功" + mBridgeIds);
            // Readiness is checked again even on load success, and only a ready handler's request
            // id is recorded as the creative id.
            if (mbBidInterstitialVideoHandler != null && mbBidInterstitialVideoHandler.isBidReady()) {
                String creativeId = mbBidInterstitialVideoHandler.getRequestId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            } else {
                notifyRequestAdFail("虽然返回成功，实际失败");
            }
        }

        @Override
        public void onResourceLoadFail(MBridgeIds mBridgeIds, String errorMsg) {
            // Called when the video resource fails to load.
            log("id: " + mBridgeIds + "onResourceLoadFail 请求失败 errorCode :" + errorMsg);
            notifyRequestAdFail(errorMsg);
        }

        @Override
        public void onLoadCampaignSuccess(MBridgeIds mBridgeIds) {

            log("onLoadCampaignSuccess:" + mBridgeIds);
        }

        @Override
        public void onAdShow(MBridgeIds mBridgeIds) {
            // Called when the video ad starts playing.
            log("id: " + mBridgeIds + " onAdShow 展示广告");
            notifyShowAd();
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            // Called when the video ad is closed.
            log(" onAdClose 广播广告 " + mBridgeIds);
            notifyCloseAd();
        }

        @Override
        public void onShowFail(MBridgeIds mBridgeIds, String errorMsg) {
            // Callback interface when the video ad fails to play.
            //回调视频广告播放失败的接口
            log("id: " + mBridgeIds + " onShowFail 展示失败" + errorMsg);
            // A show failure is reported with code 0 and is followed by a close, so the caller
            // also sees the ad as closed.
            notifyShowAdError(0, errorMsg);
            notifyCloseAd();
        }

        @Override
        public void onAdClicked(MBridgeIds mBridgeIds) {
            // Callback interface after clicking on an ad
            //回调用户点击广告的接口
            log(" onAdClicked 点击广告" + mBridgeIds);
            notifyClickAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds mBridgeIds) {

            // Called when the video finishes playing
            log(" onVideoComplete 视频播放完成" + mBridgeIds);
        }

        @Override
        public void onEndcardShow(MBridgeIds mBridgeIds) {
            // Called when the video ad endcard is displayed
            //用户视频广告落地页的callback
            log(" ==onEndcardShow==" + mBridgeIds);
        }

        @Override
        public void onAdCloseWithNIReward(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            // Only logs; the close notification to the base class comes from onAdClose.
            log(" ==onAdCloseWithNIReward==  MBridgeIds :" + mBridgeIds);
        }
    };

    private void log(String msg) {
        // Each log line is prefixed with the platform id so output from different adapters can be
        // told apart.
        String tag = adPlatConfig.platId + "------Mintegral C2S Inters ";
        LogUtil.LogDByDebug(tag + msg);
    }
}
