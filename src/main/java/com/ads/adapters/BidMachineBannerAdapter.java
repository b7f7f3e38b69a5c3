/*
 * Runs a BidMachine 320x50 banner in two phases. preLoadBid builds a BannerRequest for the first
 * configured id and starts an auction, whose price comes back through notifyBidPrice.
 * receiveBidResult tells BidMachine whether the mediation won or lost. startRequestAd then creates
 * a BannerView and loads it from that same request, so preLoadBid has to run first, or the view is
 * never loaded although true is returned. startShowAd puts the banner into rootView on the UI
 * thread.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import io.bidmachine.banner.BannerListener;
import io.bidmachine.banner.BannerRequest;
import io.bidmachine.banner.BannerSize;
import io.bidmachine.banner.BannerView;
import io.bidmachine.models.AuctionResult;
import io.bidmachine.utils.BMError;

import java.util.Map;

import bid.BidRequest;
import com.jh.utils.LogUtil;
import config.AdAdapterListener;
import config.AdzConfig;
import listener.AdCallback;

public class BidMachineBannerAdapter extends AdPlatBannerBase {

    private BannerView bannerView;
 
    public static final int ADPLAT_C2S_ID = 870;

    private AuctionResult auctionResult;

    /**
     * Limits show-error reporting to the first onAdShowFailed for this adapter instance. Nothing
     * here resets it.
     */
    private boolean isReportShowError = false;

    public BidMachineBannerAdapter(ViewGroup viewGroup, Context context,
                          AdAdapterListener adapterListener, AdzConfig adzConfig, AdCallback adCallback) {
        super(viewGroup,context, adapterListener, adzConfig, adCallback);
    }


    private void log(String msg){
        LogUtil.LogDByDebug(adPlatConfig.platId+"------Bidmachine C2S banner "+"-" + msg);
    }

    /**
     * Returning true selects the pre-load bidding path that preLoadBid implements.
     */
    @Override
    protected boolean isPreLoadBid() {
        return true;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Only the view is destroyed here. bannerRequest and auctionResult keep their values.
        if (bannerView != null) {
            bannerView.destroy();
            bannerView = null;
        }
    }

    @Override
    protected BidRequest preLoadBid() {
        log(" preLoadBid");
        if(ctx != null && !((Activity) ctx).isFinishing()) {
            String[] adIds = adPlatConfig.adIdVals.split(",");
            if (adIds.length < 1) {
                return null;
            }
            // Without an initialized SDK, initialization is started with the first id as the app
            // id and null is returned, so no bid is made this time.
            if (!BidMachineSdkManager.getInstance().isInit()) {
                BidMachineSdkManager.getInstance().initSDK(ctx, adIds[0], null);
                return null;
            }

            //申请广告（SDK会通过竞价获取广告，可以通过监听器获取竞价结果和广告对象）
            String pid = adIds[0] + "banner";
            bannerRequest = (new BannerRequest.Builder())
                    .setSize(BannerSize.Size_320x50)
                    .setPlacementId(pid)
                    .setListener(new BannerRequest.AdRequestListener() {
                        @Override
                        public void onRequestExpired(@NonNull BannerRequest bannerRequest) {
                            log("onRequestExpired " );
                        }

                        @Override
                        public void onRequestFailed(@NonNull BannerRequest bannerRequest, @NonNull BMError bmError) {
                            log("onRequestFailed " + bmError.toString());
                            notifyBidPrice(0);
                        }

                        @Override
                        public void onRequestSuccess(@NonNull BannerRequest bannerRequest, @NonNull AuctionResult auctionResult) {
                            log("onRequestSuccess");
                            // A success callback without a result bids 0, the same as a failed
                            // request.
                            if (auctionResult != null) {
                                BidMachineBannerAdapter.this.auctionResult = auctionResult;
                                // The auction price is divided by 1000 before being used as a bid,
                                // so a price of 2.5 bids 0.0025.
                                double price = BidMachineBannerAdapter.this.auctionResult.getPrice() / 1000;
                                log(" auction success price " + price);

                                notifyBidPrice(price);
                            }
                            else{
                                notifyBidPrice(0);
                            }
                        }
                    }).build();

            //开始竞价
            bannerRequest.request(ctx);

            // An empty BidRequest only signals that an auction was started. The price arrives
            // later in the request listener.
            return new BidRequest();
        }
        return null;
    }

    /**
     * 竞价结果回调
     */
    @Override
    public void receiveBidResult(boolean success, double price, String winnerPlatform, Map<String, Object> extra) {
        // The base class handles the result first. BidMachine is then told the outcome for the
        // stored request, and nothing is told if no request was built.
        super.receiveBidResult(success,price,winnerPlatform,extra);
        if (bannerRequest != null) {
            if (success) {
                bannerRequest.notifyMediationWin();
            } else {
                bannerRequest.notifyMediationLoss();
            }
        }
    }

    /**
     * Shared by preLoadBid, receiveBidResult and startRequestAd. It holds the auctioned request
     * that the view later loads.
     */
    private BannerRequest bannerRequest;
    @Override
    public boolean startRequestAd() {
        log("广告开始");
        if(ctx != null && !((Activity) ctx).isFinishing()) {
            //创建广告
            bannerView = new BannerView(ctx);
            bannerView.setListener(new BannerListener() {
                @Override
                public void onAdClicked(@NonNull BannerView view) {
                    log(" onAdClicked ");
                    notifyClickAd();
                }

                @Override
                public void onAdExpired(@NonNull BannerView view) {
                    log(" onAdExpired ");
                }

                // The show is reported on BidMachine's impression, not in startShowAd.
                @Override
                public void onAdImpression(@NonNull BannerView bannerView) {
                    log("onAdImpression");
                    notifyShowAd();
                }

                @Override
                public void onAdLoadFailed(@NonNull BannerView view, @NonNull BMError bmError) {
                    log(" onAdLoadFailed " + bmError.toString());
                    notifyRequestAdFail("");
                }

                @Override
                public void onAdLoaded(@NonNull BannerView view) {
                    log(" onAdLoaded ");

                    String creativeId = "";
                    // The creative id comes from the stored auction result. It is an empty string
                    // when no result was stored.
                    if (BidMachineBannerAdapter.this.auctionResult != null) {                                    //获取竞价相关数据
                        creativeId = BidMachineBannerAdapter.this.auctionResult.getCreativeId();
                    }
                    log("creativeId:" + creativeId);
                    setCreativeId(creativeId);
                    notifyRequestAdSuccess();                    }

                @Override
                public void onAdShowFailed(@NonNull BannerView bannerView, @NonNull BMError bmError) {
                    log("onAdShowFailed " + bmError.toString());
                    if(isReportShowError){
                        return;
                    }
                    isReportShowError=true;
                    notifyShowAdError(bmError.getCode(), bmError.getMessage());
                }
            });


            //开始加载广告
            if (bannerRequest != null) {
                bannerView.load(bannerRequest);
            }

            return true;
        }
        return false;
    }

    /**
     * 展示广告
     */
    @Override
    public void startShowAd() {
        log("startShowAd ");
        if (ctx!=null && !((Activity)ctx).isFinishing()){
            ((Activity)ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (rootView != null && bannerView != null) {
                        rootView.removeAllViews();
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                        rootView.addView(bannerView, params);

                    }
                }
            });
        }
    }

}
