/*
 * Plays an OpenRTB server-to-server rewarded video from VAST markup. preLoadBid describes the slot
 * for the server. onBidResult stores the bid, sets the request timeout, pulls the VAST XML from
 * the bid's adm and reports the share-adjusted price. startRequestAd builds and loads a
 * VastVideoAd from that XML, retrying while the ad permits. Playback events become adapter
 * notifications, and the display event also reports the bid's burl with its price.
 * receiveBidResult forwards the bid's nurl and lurl once the auction is settled.
 */
package com.ads.adapters;

import android.content.Context;
import android.text.TextUtils;

import com.common.common.OnlineConfig;
import com.common.common.utils.StringCodec;
import com.jh.utils.LogUtil;
import com.jh.utils.PriceUtils;

import java.util.Map;

import adconfig.AdConfigS2S;
import adconfig.AdzConfig;
import adlistener.AdCallback;
import ads.video.VastVideoAd;
import ads.video.VideoAdListener;
import ads.video.VideoInteractionListener;
import bidmodels.BidRequest;
import bidmodels.BidResult;

/**
 * ortb video 广告
 */
public class OrtbS2SVideo extends BaseVideoAdapter {

    public static final int ADPLAT_S2S_ID = 3;// 聚合广告平台id
    private VastVideoAd mVastRewardVideo;
    private String vastXml;
    /**
     * Holds the bid from onBidResult. receiveBidResult and receiveBidShow do nothing while it is
     * null.
     */
    private BidResult resultBidder;
    private static final String TAG = "------Ortb S2S Video ";


    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    public OrtbS2SVideo(Context ctx, AdConfigS2S platConfig, AdzConfig adzConfig, AdCallback adapterListener) {
        super(ctx, platConfig, adzConfig, adapterListener);
    }

    @Override
    public void onBidResult(BidResult bidResult) {
        log("onBidResult ");
        this.resultBidder = bidResult;
        // The timeout is read in seconds from the online key, with 30 as the default and a floor
        // of 10. For example, "5" becomes 10 seconds (10000 ms), and "abc" falls back to 30.
        String algorixTimeOut = OnlineConfig.getOnlineConfigParams("algorix_request_time");
        int algorixTime = 30;
        if (!TextUtils.isEmpty(algorixTimeOut)) {
            try {
                algorixTime = Integer.parseInt(algorixTimeOut);
            } catch (Exception e) {
                algorixTime = 30;
            }
        }
        algorixTime = Math.max(10, algorixTime);
        log("reqTime " + algorixTime);
        setReqOutTime(algorixTime * 1000);
        vastXml = bidResult.getAdm();
        // Escaped quotes in the markup are unescaped, turning \" into ", before the XML is handed
        // to VastVideoAd.
        vastXml = vastXml.replace("\\\"", "\"");
        notifyBidPrice(PriceUtils.getInstance().getAdRealPrice(bidResult.getPrice(), adPlatConfig.sharePercent));
    }

    @Override
    public boolean isLoaded() {
        // This returns false until startRequestAd has built the ad and the ad reports that it is
        // ready.
        return mVastRewardVideo != null && mVastRewardVideo.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache ");
        if (mVastRewardVideo != null) {
            mVastRewardVideo.cancel();
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    /**
     * 预加载
     */
    @Override
    protected BidRequest preLoadBid() {
        log("preLoadBid ");
        // The bid request carries the slot's platform type, the encoded platform id, the zone type
        // and code, and the raw id values.
        return new BidRequest().setPlatId("" + adPlatConfig.platType)
                .setAdzTag(StringCodec.encode(adPlatConfig.platId))
                .setAdzType(adzConfig.adzType)
                .setzKey(adzConfig.adzCode)
                .setOpenRtb(1)
                .setMaterialType(3)
                .setIdVal(adPlatConfig.adIdVals);
    }

    @Override
    public void receiveBidResult(boolean isWinner, double outPrice, String lossType, Map<String, Object> winnerInfo) {
        super.receiveBidResult(isWinner, outPrice, lossType, winnerInfo);
        if (resultBidder == null) {
            return;
        }
        String winUrl = resultBidder.getNurl();
        String lossUrl = resultBidder.getLurl();
        // The win or loss price is the bid price passed through PriceUtils with this platform's
        // share percent.
        notifyDisplayWinner(isWinner, winUrl, lossUrl, PriceUtils.getInstance().getReceiveBidPrice(resultBidder.getPrice(), adPlatConfig.sharePercent), lossType);
    }

    @Override
    public void requestTimeOut() {
    }


    /**
     * 开始请求广告
     */
    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        mVastRewardVideo = new VastVideoAd(ctx, vastXml, adzConfig.adzType, adPlatConfig.platId);
        // The listener is set before load so that display, click, close and reward events are all
        // routed to the adapter's notifications.
        mVastRewardVideo.setEventListener(new VideoInteractionListener() {
            @Override
            public void onDisplay() {
                log("onDisplay");
                notifyVideoStarted();
                // Showing the ad also reports the display with the bid's burl and price.
                receiveBidShow();
            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onShowError() {
                notifyShowAdError(0, "error");
            }

            @Override
            public void onClick() {
                log("click");
                notifyClickAd();
            }

            @Override
            public void onClose() {
                log(" onClose");
                notifyCloseVideoAd();
            }

            @Override
            public void onReward() {
                log(" onReward");
                // A reward is treated as a completed video, and an empty reward name is passed on.
                notifyVideoCompleted();
                notifyVideoRewarded("");

            }
        });

        mVastRewardVideo.load(new VideoAdListener() {
            @Override
            public void onAdLoad() {
                log(" onAdLoad ");
                notifyRequestAdSuccess();
            }

            @Override
            public void onAdFail() {
                // A retry reuses this same listener, so each failed attempt checks canRetry again.
                // Failure is reported only when no retry is left.
                if (mVastRewardVideo.canRetry()) {
                    log("retry ");
                    mVastRewardVideo.load(this);

                } else {
                    log("onAdFail ");
                    notifyRequestAdFail("");
                }

            }
        });
        // True means the load has started, not that it has finished. onAdLoad or onAdFail reports
        // the result.
        return true;

    }

    private void receiveBidShow() {
        if (resultBidder == null) {
            return;
        }
        notifyAdDisplay(resultBidder.getBurl(), resultBidder.getPrice());
    }


    /**
     * 显示广告
     */
    @Override
    public void startShowAd() {
        log("startShowAd ");
        // This does nothing if startRequestAd has not created the ad.
        if (mVastRewardVideo != null) {
            mVastRewardVideo.show();
        }

    }


}
