/*
 * Adapts Mintegral client-side bidding native ads into a banner slot. preLoadBid asks BidManager
 * for a bid and reports its price through notifyBidPrice. receiveBidResult sends a win or loss
 * notice for the stored response. startRequestAd builds an MBBidNativeHandler on the UI thread and
 * loads with the stored bid token, and mNativeAdListener checks the first campaign, renders a
 * NativeBannerView and caches it. startShowAd registers that cached view and adds it. The fields
 * responsed, campaign and cacheNativeBannerView link these steps, so a load needs a stored bid and
 * a show needs a finished render.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.jh.utils.LogUtil;
import com.dortator.view.NativeBannerView;
import com.mbridge.msdk.mbbid.out.BidListennning;
import com.mbridge.msdk.mbbid.out.BidLossCode;
import com.mbridge.msdk.mbbid.out.BidManager;
import com.mbridge.msdk.mbbid.out.BidResponsed;
import com.mbridge.msdk.out.Campaign;
import com.mbridge.msdk.out.Frame;
import com.mbridge.msdk.out.MBBidNativeHandler;
import com.mbridge.msdk.out.NativeListener;
import com.mbridge.msdk.widget.MBAdChoice;

import java.util.List;
import java.util.Map;

import bidmodels.BidRequest;
import adconfig.AdPlatformConfig;
import adconfig.AdzConfig;
import adlistener.AdListener2;

public class MintegralC2sNativeBannerAdapter extends BaseBannerAdapter {
    public static final int ADPLAT_C2S_ID = 327;// 渠道Id

    private NativeBannerView mNativeBannerView;
    /**
     * Last usable bid response. preLoadBid's failure callback clears it. Its token feeds bidLoad
     * and it receives the win or loss notice.
     */
    private BidResponsed responsed;
    private MBBidNativeHandler mMBNativeHandler;
    /**
     * Third comma-separated entry of adIdVals, set in preLoadBid.
     */
    String unitId;
    /**
     * First campaign from onAdLoaded. startShowAd needs it together with cacheNativeBannerView to
     * register and show.
     */
    private Campaign campaign = null;
    /**
     * Set only in onRenderSuccess, so a failed render leaves nothing to show.
     */
    private NativeBannerView cacheNativeBannerView = null;

    public MintegralC2sNativeBannerAdapter(ViewGroup viewGroup, Context context, AdPlatformConfig listener, AdzConfig cfg, AdListener2 callback){
        super(viewGroup, context, listener, cfg, callback);
    }

    private void log(String msg) {
        String mspAdId = adPlatConfig.platId + "------Mintegral C2S Native Banner ";
        LogUtil.LogDByDebug(mspAdId + msg);
    }

    @Override
    protected boolean isPreLoadBid() {
        return true;
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // The handler, campaign and cached view are all dropped, so startShowAd shows
        // nothing until a new load renders again.
        if (mMBNativeHandler != null) {
            mMBNativeHandler.bidRelease();
            mMBNativeHandler.setAdListener(null);
            mMBNativeHandler = null;
        }
        if (campaign != null) {
            campaign = null;
        }
        if (cacheNativeBannerView != null) {
            cacheNativeBannerView = null;
        }

    }


    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid");
        String adIdsStr = adPlatConfig.adIdVals;
        // adIdVals needs at least three comma-separated entries (app id, placement id, unit id),
        // so "a,b,c" gives unitId "c" and "a,b" gives no bid.
        String[] adIdsArr = adIdsStr.split(",");
        if (adIdsArr.length < 3) {
            return null;
        }
        unitId = adIdsArr[2];
        // The cast assumes ctx is an Activity; any other Context throws ClassCastException here.
        if (TextUtils.isEmpty(unitId) || ctx == null || ((Activity)ctx).isFinishing()) {
            return null;
        }

        // While the SDK is uninitialised this only starts init and returns null, so this round has
        // no bid and a later call can bid.
        if (!MintegralSdkManager.getInstance().isInit()) {
            MintegralSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, null);
            return null;
        }

        BidManager bidManager = new BidManager("" , unitId);
        bidManager.setBidListener(new BidListennning() {

            @Override
            public void onFailed(String msg) {
                log("onFailed msg " + msg);
                // Clearing the response makes receiveBidResult send no notice and makes
                // startRequestAd skip bidLoad.
                responsed = null;
                notifyBidPrice(0);
            }

            @Override
            public void onSuccessed(BidResponsed bidResponsed) {
                log("onSuccessed bidResponsed " + bidResponsed);
                // A response without a token or a price counts as no bid and reports price 0.
                if (bidResponsed == null ||
                        TextUtils.isEmpty(bidResponsed.getBidToken())
                        || TextUtils.isEmpty(bidResponsed.getPrice())) {
                    notifyBidPrice(0);
                    return;
                }
                String priceStr = bidResponsed.getPrice();
                // The reported price is the SDK price divided by 1000, e.g. "2500" gives 2.5. A
                // non-numeric price makes parseDouble throw NumberFormatException inside this
                // callback.
                double price = Double.parseDouble(priceStr) / 1000;
                responsed = bidResponsed;
                notifyBidPrice(price);

            }
        });
        bidManager.bid();

        // The returned request carries no data; the price arrives asynchronously through the
        // listener above.
        return new BidRequest();
    }

    @Override
    public void receiveBidResult(boolean isWinner, double losePrice, String bidId, Map<String, Object> other) {
        super.receiveBidResult(isWinner, losePrice, bidId, other);
        // Without a stored response there is no token to notify about, so no notice is sent.
        if (responsed == null) {
            return;
        }

        if (isWinner) {
            responsed.sendWinNotice(ctx);

        } else {
            // A loss is always reported as price not highest, whatever losePrice is.
            responsed.sendLossNotice(ctx, BidLossCode.bidPriceNotHighest());
        }

    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String adIdsStr = adPlatConfig.adIdVals;
        String[] adIdsArr = adIdsStr.split(",");
        if (adIdsArr.length < 3) {
            return false;
        }
        String appId = adIdsArr[0];
        final String appKey = "";
        String placementId = adIdsArr[1];
        final String unitid = adIdsArr[2];
        log(" unitid: " + unitid);
        // appId must be non-empty here even though only unitid reaches the handler.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(unitid) || ctx == null
                || ((Activity)ctx).isFinishing()) {
            return false;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                final Map<String, Object> properties = MBBidNativeHandler.getNativeProperties(appKey,
                        unitid);
                // One campaign is requested, which matches onAdLoaded reading only index 0.
                properties.put("ad_num", 1);
                properties.put("videoSupport", true);
                mMBNativeHandler = new MBBidNativeHandler(properties, ctx);
                mMBNativeHandler.setAdListener(mNativeAdListener);
                // bidLoad runs only when a bid response is stored; otherwise the handler is
                // created but never loads.
                if (mMBNativeHandler != null && responsed != null) {
                    mMBNativeHandler.bidLoad(responsed.getBidToken());
                }
            }
        });
        // true only means the load was posted; the outcome comes through mNativeAdListener.
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // All three must be present. Before a render succeeds, or after
                // onFinishClearCache, nothing is added.
                if (mMBNativeHandler != null && campaign != null && cacheNativeBannerView != null) {
                    mMBNativeHandler.registerView(cacheNativeBannerView, campaign);

                    RelativeLayout.LayoutParams aContentRlp = new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    // -1 is RelativeLayout.TRUE, which centres the view in its parent.
                    aContentRlp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
                    addAdView(cacheNativeBannerView, aContentRlp);
                }
            }
        });
    }

    private NativeListener.NativeAdListener mNativeAdListener = new NativeListener.NativeAdListener() {

        public void onAdClick(Campaign campaign) {
            log("onAdClick");
            notifyClickAd();
        }

        public void onAdFramesLoaded(List<Frame> list) {
            log("onAdFramesLoaded");
        }

        public void onAdLoadError(String error) {
            log("onAdLoadError: " + error);
            notifyRequestAdFail("onAdLoadError");
        }

        // Load failures and unusable campaigns go to notifyRequestAdFail. Success is reported only
        // after the view renders.
        public void onAdLoaded(List<Campaign> list, int adType) {
            log("onAdLoaded");
            if (list == null || list.isEmpty()) {
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
                return;
            }
            campaign = list.get(0);
            // The app name is required because it becomes the title, and the image URL is required
            // as the banner's media.
            if (campaign == null || TextUtils.isEmpty(campaign.getAppName())) {
                log("素材加载错误");
                notifyRequestAdFail("素材加载错误");
                return;
            }
            if (TextUtils.isEmpty(campaign.getImageUrl())) {
                notifyRequestAdFail("url is null");
                return;
            }
            String title = campaign.getAppName();
            String desc = campaign.getAppDesc();
            String adCall = campaign.getAdCall();
            // Only a null call-to-action gets the fallback text; an empty string is kept as is.
            if (adCall == null) {
                adCall = "look over now";
            }

            if (mMBNativeHandler != null) {
                // The creative id is recorded before rendering, so it is set even if the render
                // later fails.
                String creativeId = mMBNativeHandler.getCreativeIdWithUnitId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
            }

            // If the Activity is finishing, no view is built and neither success nor failure is
            // reported.
            if (ctx != null && !((Activity)ctx).isFinishing()) {
                MBAdChoice mbAdChoiceV2 = new MBAdChoice(ctx);
                mbAdChoiceV2.setCampaign(campaign);
                NativeBannerView.Builder builder = new NativeBannerView.Builder();
                mNativeBannerView = builder.setRenderType(0)
                        .setNativeAdLayout(new RelativeLayout(ctx))
                        .setTitle(title)
                        .setMediaUrl(campaign.getImageUrl())
                        .setDesc(desc)
                        .setCtaText(adCall)
                        .setAdOptionsView(mbAdChoiceV2)
                        .build(ctx);
                mNativeBannerView
                        .render(new NativeBannerView.RenderCallback() {

                            @Override
                            public void onRenderSuccess(
                                    NativeBannerView adView) {
                                log("onRenderSuccess");
                                // This cached view is the one startShowAd registers and adds.
                                cacheNativeBannerView = adView;
                                notifyRequestAdSuccess();
                            }

                            @Override
                            public void onRenderFail(String message) {
                                log("onRenderFail: " + message);
                                notifyRequestAdFail("onRenderFail");
                            }
                        });
            }
        }

        // Impressions are reported when the SDK logs them, not when startShowAd adds the view.
        public void onLoggingImpression(int adType) {
            log("onLoggingImpression");
            notifyShowAd();
        }
    };

}
