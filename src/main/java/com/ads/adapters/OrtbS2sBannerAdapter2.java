/*
 * Shows an OpenRTB server-to-server banner as HTML inside a WebView. preLoadBid sends the
 * platform, ad zone and configured ids. onBidResult keeps the returned markup and reports a price
 * adjusted by the share percent. startRequestAd creates the WebView once markup exists, and
 * startShowAd adds the view and loads the markup into it. The view's show and click events become
 * notifications, and the show also reports the bid's display URL. receiveBidResult sends win or
 * loss URLs with a price computed from the same share percent.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.common.common.utils.StringCodec;
import com.jh.utils.LogUtil;
import com.jh.utils.PriceUtils;

import adconfig.AdPlatformConfig;
import adconfig.AdzConfig;
import adlistener.AdListener2;
import bidmodels.BidRequest;
import bidmodels.BidResult;
import webview.WebViewHelper;

import java.util.Map;

public class OrtbS2sBannerAdapter2 extends BaseBannerAdapter {
    public static final int ADPLAT_S2S_ID =1;
    private static final String TAG = "------Ortb S2S banner ";
    /**
     * Empty until a bid result arrives; both startRequestAd and startShowAd refuse to go on
     * without markup.
     */
    private String html = "";
    private WebView mWebView;
    private BidResult resultBidder;

    public OrtbS2sBannerAdapter2(ViewGroup viewGroup, Context context, AdPlatformConfig platformConfig, AdzConfig adzConfig, AdListener2 adListener) {
        super(viewGroup, context, platformConfig, adzConfig, adListener);
    }

    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }


    @Override
    protected BidRequest preLoadBid() {
        log(" prLoadBid");
        // The whole configured id string is sent as is, without being split.
        BidRequest request = new BidRequest()
                .setPlatId(adPlatConfig.platType + "")
                .setAdzTag(StringCodec.asString(adPlatConfig.platId))
                .setAdzType(adzConfig.adzType)
                .setzKey(adzConfig.adzCode)
                .setOpenRtb(1)
                .setMaterialType(1)
                .setIdVal(adPlatConfig.adIdVals);
        return request;
    }


    @Override
    public void onBidResult(BidResult adResult) {
        log("onBidResult ");
        this.html = adResult.getAdm();
        this.resultBidder = adResult;
        // unescape quotes in the ad markup
        this.html = this.html.replace("\\\"", "\"");
        // The reported price is the bid price passed through getAdRealPrice with this platform's
        // share percent.
        notifyBidPrice(PriceUtils.getInstance().getAdRealPrice(resultBidder.getPrice(), adPlatConfig.sharePercent));
    }

    @Override
    public void onFinishClearCache() {

        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.stopLoading();
            mWebView.destroy();
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Nothing can be loaded before onBidResult has supplied markup.
        if (TextUtils.isEmpty(html)) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The WebView is built on the UI thread and stays empty until startShowAd loads
                // the markup into it.
                mWebView = WebViewHelper.createWebView(ctx, new WebViewHelper.WebViewListener() {
                    @Override
                    public void onViewShow() {
                        log("onViewShow ");
                        notifyShowAd();
                        receiveBidShow();
                    }

                    @Override
                    public void onViewClick() {
                        log("onViewClick ");
                        notifyClickAd();
                    }
                });
            }
        });
        // Success is reported on the main thread after a fixed 500 ms, without waiting for any
        // page load, since the markup is only loaded at show time.
        final Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {

                notifyRequestAdSuccess();
            }
        }, 500);

        return true;
    }

    /**
     * Runs on each view show. It reports the bid's burl and price only when a bid result is held.
     */
    private void receiveBidShow() {
        if (resultBidder != null) {
            notifyAdDisplay(resultBidder.getBurl(), resultBidder.getPrice());
        }
    }

    @Override
    public void receiveBidResult(boolean isWinner, double loss_price, String adnName, Map<String, Object> platExtras) {
        super.receiveBidResult(isWinner, loss_price, adnName, platExtras);
        // With no bid received there are no win or loss URLs to report.
        if (resultBidder == null) {
            return;
        }
        // The receive price comes from the raw bid price and the share percent, as the reported
        // bid price does.
        double receivePrice = PriceUtils.getInstance().getReceiveBidPrice(resultBidder.getPrice(),
                adPlatConfig.sharePercent);
        notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(), receivePrice, adnName);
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
                // Needs both the view from startRequestAd and the markup from onBidResult; without
                // either, the show is skipped silently.
                if (mWebView != null && !TextUtils.isEmpty(html)) {
                    addAdView(mWebView);
                    WebViewHelper.loadHtml(mWebView, html);
                }
            }
        });
    }
}
