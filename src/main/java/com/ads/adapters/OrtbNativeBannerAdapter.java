/*
 * Server-to-server OpenRTB native banner driven by a bid. preLoadBid builds the bid request, and
 * onBidResult stores the bid, unescapes its ad markup into nativeJson and reports the price after
 * the share percent. startRequestAd then builds a NativeAd2 from that JSON and loads it. On load,
 * renderBannerView builds a NativeBannerView, and a successful render caches the view, registers
 * the clickable views and reports success. startShowAd adds the cached view on the UI thread,
 * while the win, loss and billing URLs of the stored bid feed receiveBidResult and receiveBidShow.
 * onBidResult must run before startRequestAd, or the request returns false.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.common.utils.StringCodec;
import com.jh.utils.LogUtil;
import com.jh.utils.PriceUtils;
import com.dortator.view.NativeBannerView;

import adconfig.AdPlatformConfig;
import adconfig.AdzConfig;
import adlistener.AdListener2;
import bidmodels.BidRequest;
import bidmodels.BidResult;
import ad.nativead.NativeAd2;
import ad.nativead.NativeAdEventListener;
import ad.nativead.NativeAdListener2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OrtbNativeBannerAdapter extends BaseBannerAdapter {
    public final static int ADPLAT_S2S_ID = 2;//adpid
    private static final String TAG = "------Ortb S2S native banner ";

    private NativeAd2 mOrtbNative;
    private NativeBannerView cacheNativeBannerView = null;
    private NativeBannerView mNativeBannerView;
    private BidResult resultBidder;
    private String nativeJson;

    public OrtbNativeBannerAdapter(ViewGroup viewGroup, Context context, AdPlatformConfig dAConfig, AdzConfig dABannerListener, AdListener2 adapterListener) {
        super(viewGroup, context, dAConfig, dABannerListener, adapterListener);

    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }

        // nativeJson is set only by onBidResult, so without a bid result the request fails here.
        if (TextUtils.isEmpty(nativeJson)) {
            return false;
        }
        mOrtbNative = new NativeAd2(nativeJson, ctx);
        // Each display reports the show and also sends the bid's billing notice.
        mOrtbNative.setListener(new NativeAdEventListener() {
            @Override
            public void onDisplay() {
                log("onDisplay");
                notifyShowAd();
                receiveBidShow();
            }

            @Override
            public void onClick() {
                log("click");
                notifyClickAd();
            }
        });
        mOrtbNative.load(new NativeAdListener2() {
            @Override
            public void onAdLoad() {
                log("onAdLoad ");
                renderBannerView();
            }

            @Override
            public void onAdFail() {
                log("onAdFail ");
                notifyRequestAdFail("");
            }
        });
        return true;
    }

    private void renderBannerView() {
        if (mOrtbNative == null) {
            notifyRequestAdFail("");
            return;
        }
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // The three TextViews are kept as locals so the render callback can register them as
        // clickable.
        RelativeLayout nativeAdLayout = new RelativeLayout(ctx);
        TextView nativeAdTitle = new TextView(ctx);
        TextView nativeAdBody = new TextView(ctx);
        TextView nativeAdCallToAction = new TextView(ctx);
        NativeBannerView.Builder builder = new NativeBannerView.Builder();
        mNativeBannerView = builder.setRenderType(0)
                .setNativeAdLayout(nativeAdLayout)
                .setTitleView(nativeAdTitle)
                .setTitle(mOrtbNative.getTitle())
                .setDescView(nativeAdBody)
                .setDesc(mOrtbNative.getSponsoredText())
                .setActionView(nativeAdCallToAction)
                .setCtaText(mOrtbNative.getBody())
                .setMediaUrl(mOrtbNative.getImageUrl())
                .setBannerType(((AdPlatformConfig) adzConfig).bannerType)
                .build(ctx);

        mNativeBannerView.render(new NativeBannerView.RenderCallback() {
            @Override
            public void onRenderSuccess(NativeBannerView view) {
                log("onRenderSuccess");
                if (mOrtbNative == null || builder == null) {
                    return;
                }
                cacheNativeBannerView = view;
                // The click list holds the three text views plus the media view that the builder
                // created.
                List views = new ArrayList();
                views.add(nativeAdTitle);
                views.add(nativeAdBody);
                views.add(nativeAdCallToAction);
                views.add(builder.getMediaView());

                // Views are registered before success is reported, so the banner is clickable by
                // the time it is shown.
                mOrtbNative.registerView(views, cacheNativeBannerView);
                notifyRequestAdSuccess();
            }

            @Override
            public void onRenderFail(String msg) {
                log("onRenderFail " + msg);
                notifyRequestAdFail("onRenderFail");
            }
        });
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only a successfully rendered view is added; without one nothing is shown.
                if (cacheNativeBannerView != null) {
                    addAdView(cacheNativeBannerView);
                }
            }
        });
    }

    @Override
    protected BidRequest preLoadBid() {
        log(" prLoadBid");
        // platType is sent as a string and platId is encoded with StringCodec.
        return new BidRequest().setPlatId(adPlatConfig.platType + "")
                .setAdzTag(StringCodec.encode(adPlatConfig.platId))
                .setAdzType(adzConfig.adzType)
                .setzKey(adzConfig.adzCode)
                .setOpenRtb(1).setMaterialType(2).setIdVal(adPlatConfig.adIdVals);
    }

    @Override
    public void onBidResult(BidResult bidResult) {
        log("onBidResult ");
        resultBidder = bidResult;
        nativeJson = bidResult.getAdm();
        // The markup arrives with escaped quotes; for example {\"a\":1} becomes {"a":1} before
        // NativeAd2 reads it.
        nativeJson = nativeJson.replace("\\\"", "\"");
        double price = resultBidder.getPrice();
        // The reported bid is the raw price adjusted by sharePercent through PriceUtils.
        notifyBidPrice(PriceUtils.getInstance().getAdRealPrice(price, adPlatConfig.sharePercent));
    }

    @Override
    public void receiveBidResult(boolean isWinner, double cPm, String loss, Map<String, Object> ext) {
        super.receiveBidResult(isWinner, cPm, loss, ext);
        // Without a stored bid no win or loss notice is sent; otherwise the nurl, lurl and
        // adjusted price go out together with the loss reason.
        if (resultBidder == null) {
            return;
        }
        notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(), PriceUtils.getInstance().getReceiveBidPrice(resultBidder.getPrice(), adPlatConfig.sharePercent), loss);
    }

    private void receiveBidShow() {
        if (resultBidder != null) {
            // The billing notice carries the raw bid price, not the share-adjusted one.
            notifyAdDisplay(resultBidder.getBurl(), resultBidder.getPrice());
        }
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache ");
        // Only the cached reference is dropped; the view is not removed from rootView here.
        if (cacheNativeBannerView != null) {
            cacheNativeBannerView = null;
        }
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
