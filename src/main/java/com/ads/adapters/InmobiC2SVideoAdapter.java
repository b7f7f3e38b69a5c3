/*
 * Runs an InMobi rewarded video as a client-side bid in two phases. preLoadBid reads the source
 * and placement ids from the platform config, then builds and preloads the InMobiInterstitial on
 * the UI thread; the fetch callbacks report a bid price. startRequestAd then loads the preloaded
 * ad, and the load callbacks report success or failure. startShowAd shows the ad once it is ready,
 * and the display, click, reward and dismiss callbacks are passed on through the base adapter's
 * notify methods. All of these steps share the mVideoAd reference, which onFinishClearCache drops.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.inmobi.ads.listeners.InterstitialAdEventListener;
import com.jh.utils.LogUtil;

import java.util.Map;

import bidmodels.BidRequest;
import adlistener.AdCallback;
import adconfig.AdConfigS2S;
import adconfig.AdzConfig;

/**
 * Inmobi C2S 激励视频
 */
public class InmobiC2SVideoAdapter extends BaseVideoAdapter {

    /**
     * Set only inside preLoadBid's UI-thread Runnable. While it is null, startRequestAd and
     * startShowAd do nothing and isLoaded returns false.
     */
    private InMobiInterstitial mVideoAd = null;
    public static final int ADPLAT_C2S_ID = 850;//Inmobi 平台id
    /**
     * Last bid reported by onAdFetchSuccessful, already divided by 1000.
     */
    double bidPrice;

    public InmobiC2SVideoAdapter(Context ctx, AdConfigS2S platConfig, AdzConfig adzConfig, AdCallback adCallback) {
        super(ctx, platConfig, adzConfig, adCallback);
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        // ctx is cast to Activity here and throughout, so the adapter needs an Activity context;
        // any other Context would throw ClassCastException at this cast.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The load only runs if preLoadBid has already built mVideoAd, otherwise the
                // Runnable does nothing. Either way true is returned, because the work is posted
                // rather than awaited.
                if(mVideoAd!=null){
                    mVideoAd.getPreloadManager().load();
                }
            }
        });
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // isReady is checked on the UI thread at show time, so an ad that is not ready
                    // leads to no show call.
                    if (mVideoAd != null && mVideoAd.isReady()) {
                        mVideoAd.show();
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public boolean isLoaded() {
        return mVideoAd != null && mVideoAd.isReady();
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Once the reference is dropped, isLoaded returns false, and a new preLoadBid is needed
        // before another load or show.
        if (mVideoAd != null) {
            mVideoAd = null;
        }
    }

    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            // adIdVals is read as "sourceId,placementId": for "abc,123", sourceId is "abc" and
            // placement is 123. Extra parts are ignored, and fewer than two parts give no bid
            // request.
            String id = adPlatConfig.adIdVals;
            String[] vales = id.split(",");
            if (vales.length < 2) {
                return null;
            }
            String sourceId = vales[0];
            String placementId = vales[1];
            // placementId must be numeric: a non-number gives no bid request.
            final Long placement;
            try {
                placement = Long.parseLong(placementId);
            } catch (NumberFormatException e) {
                return null;
            }
            // If the SDK is not initialised yet, initSDK is started with no callback and null is
            // returned, so this round makes no bid. The ad is only created on a later call, once
            // isInit is true.
            if (!InmobiSdkManager.getInstance().isInit()) {
                InmobiSdkManager.getInstance().initSDK(ctx, sourceId, null);
            } else {
                ((Activity) ctx).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mVideoAd = new InMobiInterstitial(ctx, placement, new InterstitialAdEventListener() {
                            @Override
                            public void onAdDismissed(@NonNull InMobiInterstitial inMobiInterstitial) {
                                log(" onAdDismissed ");
                                notifyCloseVideoAd();
                            }

                            @Override
                            public void onAdDisplayFailed(@NonNull InMobiInterstitial inMobiInterstitial) {
                                log(" onAdDisplayFailed ");
                                notifyShowAdError(0, "");
                            }

                            @Override
                            public void onAdDisplayed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                                log(" onAdDisplayed ");
                                notifyVideoStarted();
                            }

                            @Override
                            public void onAdFetchFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                                log("onAdLoadFailed" );
                                // A failed fetch is reported as a bid price of 0, not through
                                // notifyRequestAdFail.
                                notifyBidPrice(0);
                            }

                            @Override
                            public void onRewardsUnlocked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                                log(" onRewardsUnlocked ");
                                // Unlocked rewards mark the video as completed and then as
                                // rewarded; the close is reported separately by onAdDismissed.
                                notifyVideoCompleted();
                                notifyVideoRewarded("");
                            }

                            @Override
                            public void onAdClicked(@NonNull InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
                                log(" onAdClicked ");
                                notifyClickAd();
                            }

                            @Override
                            public void onAdFetchSuccessful(@NonNull InMobiInterstitial interstitial, @NonNull AdMetaInfo adMetaInfo) {
                                log(" onAdFetchSuccessful ");
                                // The raw bid is divided by 1000.0; for example, a bid of 2500 is
                                // reported as 2.5.
                                bidPrice = adMetaInfo.getBid()/1000.0;
                                notifyBidPrice(bidPrice);
                            }

                            @Override
                            public void onAdLoadFailed(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull InMobiAdRequestStatus inMobiAdRequestStatus) {
                                log(" onAdLoadFailed ");
                                notifyRequestAdFail("");
                            }

                            @Override
                            public void onAdLoadSucceeded(@NonNull InMobiInterstitial inMobiInterstitial, @NonNull AdMetaInfo adMetaInfo) {
                                log(" onAdLoadSucceeded ");
                                String creativeId = adMetaInfo.getCreativeID();
                                log("creativeId:" + creativeId);
                                // The creative id is stored before the success notice, so it is
                                // already set when that notice is handled.
                                setCreativeId(creativeId);
                                notifyRequestAdSuccess();
                            }
                        });
                        // preload only fetches the bid; the full load waits until startRequestAd
                        // calls getPreloadManager().load().
                        mVideoAd.getPreloadManager().preload();
                    }
                });
                return new BidRequest();
            }
        }

        return null;
    }

    private void log(String msg) {
        String tag = adPlatConfig.platId + "------Inmobi C2S Video ";
        LogUtil.LogDByDebug(tag + msg);
    }

    @Override
    protected boolean isPreLoadBid() {
        return true;
    }
}
