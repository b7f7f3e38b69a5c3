/*
 * Adapts Mintegral's client-side bid reward video to BaseVideoAdapter. Because isPreLoadBid
 * returns true, preLoadBid runs a BidManager bid for the third configured id, reports the price
 * through notifyBidPrice and keeps the BidResponsed. receiveBidResult then sends a win or loss
 * notice for that response. startRequestAd loads the video from the kept bid token through an
 * MBBidRewardVideoHandler created on the UI thread, and rewardVideoListener maps the handler's
 * callbacks to base-class notifications. onFinishClearCache detaches the listener and drops the
 * handler, so the next request builds a new one.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.MBBidRewardVideoHandler;
import com.mbridge.msdk.out.MBridgeIds;
import com.mbridge.msdk.out.RewardInfo;
import com.mbridge.msdk.out.RewardVideoListener;

import com.jh.utils.LogUtil;

import java.util.Map;

import bidmodels.BidRequest;
import adlistener.AdCallback;
import adconfig.AdConfigS2S;
import adconfig.AdzConfig;

public class MintegralC2SRewardVideoAdapter extends BaseVideoAdapter {

    /**
     * Set in preLoadBid from the third comma-separated config value and reused when the handler is
     * created.
     */
    String adUnitId;

    public MintegralC2SRewardVideoAdapter(Context context, AdConfigS2S adPlatConfig, AdzConfig adzConfig, AdCallback adCallback) {
        super(context, adPlatConfig, adzConfig, adCallback);
    }

    public static final int ADPLAT_C2S_ID = 326;//mintegral的平台id

    private MBBidRewardVideoHandler mMTGRewardVideoHandler  = null;
    /**
     * Response from the latest successful bid; it supplies the token for loading and receives the
     * win or loss notice.
     */
    private BidResponsed responsed;

    @Override
    public boolean isLoaded() {
        // True only after a bid-based video has finished loading; once the cache is cleared, the
        // null handler counts as not loaded.
        return mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isBidReady();
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Mintegral C2S Video ";
        LogUtil.LogDByDebug(tag + msg);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        if(mMTGRewardVideoHandler != null){
            mMTGRewardVideoHandler.setRewardVideoListener(null);
            mMTGRewardVideoHandler = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    protected boolean isPreLoadBid() {
        return true;
    }

    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid");

        String[] adids = adPlatConfig.adIdVals.split(",");
        // At least three comma-separated values are needed, and only the one at index 2 is used
        // here.
        if (adids.length < 3) {
            return null;
        }
        adUnitId = adids[2];
        if (!TextUtils.isEmpty(adUnitId)) {
            if (ctx != null && !((Activity) ctx).isFinishing()) {
                // If the SDK is not initialized yet, init is started with the whole id string and
                // this round returns no bid request, so the platform sits out this bid.
                if (!MintegralSdkManager.getInstance().isInit()) {
                    MintegralSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
                    return null;
                }
                // The bid result arrives asynchronously through the listener; the empty BidRequest
                // returned below only signals that a bid was started.
                BidManager bidManager = new BidManager("", adUnitId);
                bidManager.setBidListener(new BidListennning() {
                    @Override
                    public void onFailed(String msg) {
                        log("onFailed msg " + msg);
                        // A failed bid reports a price of 0.0.
                        notifyBidPrice(0.0);
                    }

                    @Override
                    public void onSuccessed(BidResponsed bidResponsed) {

                        log("onSuccessed bidResponsed " + bidResponsed);
                        if (bidResponsed != null
                                && !TextUtils.isEmpty(bidResponsed.getBidToken())
                                && !TextUtils.isEmpty(bidResponsed.getPrice())) {
                            // The returned price is divided by 1000 before it is reported, e.g.
                            // "1500" becomes 1.5; a missing response, token or price reports 0.0
                            // instead.
                            double price = Double.parseDouble(bidResponsed.getPrice()) / 1000.0;
                            responsed = bidResponsed;
                            notifyBidPrice(price);
                        } else {
                            notifyBidPrice(0.0);
                        }

                    }
                });
                bidManager.bid();
                return new BidRequest();
            }
        }
        return null;
    }

    @Override
    public void receiveBidResult(boolean isWinner, double output, String type,Map<String, Object> bidsResultMap){
        super.receiveBidResult(isWinner, output, type,bidsResultMap);
        // With no stored successful bid there is nothing to send a notice for.
        if(responsed == null){
            return;
        }
        if(isWinner){
            responsed.sendWinNotice(ctx);

        }else{
            // Every loss is reported with the not-highest-price code.
            responsed.sendLossNotice(ctx, BidLossCode.bidPriceNotHighest());
        }

    }

    @Override
    public boolean startRequestAd() {
       log("广告开始");
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The handler is created once and reused until onFinishClearCache drops it; it
                // uses the unit id that preLoadBid stored.
                if(mMTGRewardVideoHandler == null){
                    mMTGRewardVideoHandler = new MBBidRewardVideoHandler(ctx, "", adUnitId);
                    mMTGRewardVideoHandler.setRewardVideoListener(rewardVideoListener);
                }
                // Loading needs the stored bid token, so without a bid response no load starts
                // here.
                if(responsed != null && mMTGRewardVideoHandler != null){
                    mMTGRewardVideoHandler.loadFromBid(responsed.getBidToken());
                }

            }
        });
        return true;
    }
    @Override
    public void startShowAd() {
        log(" startShowAd");
        if(ctx == null || ((Activity)ctx).isFinishing()){
            return;
        }

        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isBidReady()){
                    mMTGRewardVideoHandler.showFromBid();
                }
            }
        });
    }

    RewardVideoListener rewardVideoListener = new RewardVideoListener() {
        @Override
        public void onLoadSuccess(MBridgeIds adInfo) {
            log("onLoadSuccess");
        }

        @Override
        public void onVideoLoadSuccess(MBridgeIds adInfo) {
            log("onVideoLoadSuccess:" + adInfo.getUnitId());
            // The load callback alone is not taken as success: success is reported only when the
            // handler also says the bid is ready, otherwise it becomes a failure.
            if(mMTGRewardVideoHandler != null && mMTGRewardVideoHandler.isBidReady()){
                String creativeId = mMTGRewardVideoHandler.getRequestId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
                notifyRequestAdSuccess();
            }else{
                notifyRequestAdFail("虽然返回成功，实际失败，重新请求");
            }
        }

        @Override
        public void onVideoLoadFail(MBridgeIds adInfo, String errorMsg) {
            log("onVideoLoadFail errorMsg = " + errorMsg);
            notifyRequestAdFail("errorMsg = " + errorMsg);
        }

        @Override
        public void onAdShow(MBridgeIds adInfo) {
            log("onAdShow");
            notifyVideoStarted();
        }

        @Override
        public void onShowFail(MBridgeIds adInfo, String failInfo) {
            log("onShowFail");
            // A show failure is reported with code 0 and then followed by a close, so the video
            // flow still ends.
            notifyShowAdError(0, failInfo);
            notifyCloseVideoAd();
        }

        @Override
        public void onVideoComplete(MBridgeIds adInfo) {
            log("onVideoComplete");
            // Completion grants the reward, with an empty value, right after the completed
            // notification.
            notifyVideoCompleted();
            notifyVideoRewarded("");
        }

        @Override
        public void onEndcardShow(MBridgeIds adInfo) {
            log("onEndcardShow");
        }

        @Override
        public void onAdClose(MBridgeIds mBridgeIds, RewardInfo rewardInfo) {
            log("onAdClose");
            notifyCloseVideoAd();
        }

        @Override
        public void onVideoAdClicked(MBridgeIds adInfo) {
            log("onVideoAdClicked");
            notifyClickAd();
        }
    };

}
