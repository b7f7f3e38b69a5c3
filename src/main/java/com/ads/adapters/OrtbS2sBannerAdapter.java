/*
 * Shows the HTML creative from a server-to-server bid in a WebView inside a full-screen overlay
 * with a close button. preLoadBid builds the BidRequest from the platform and slot config.
 * onBidResult stores the result, unescapes its markup and notifies the price after the share
 * percent is applied. startRequestAd creates the WebView on the UI thread and reports success at
 * once, and startShowAd builds the overlay and loads the stored HTML. The WebView's show and click
 * callbacks drive the display, burl and click notifications, and receiveBidResult forwards the
 * notice URLs with the adjusted price.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.common.common.utils.CommonUtil;
import com.common.common.utils.StringCodec;
import com.jh.utils.LogUtil;
import com.jh.utils.PriceUtils;

import java.util.Map;

import adconfig.AdPlatConfig;
import adconfig.AdzConfig;
import adlistener.AdRequestCallback;
import bidmodels.BidRequest;
import bidmodels.BidResult;
import resource.ResourceHelper;
import webview.WebViewHelper;

public class OrtbS2sBannerAdapter extends BaseInterstitialAdapter {
    private static final String TAG = "------Ortb S2S Inter Banner ";
    public static final int ADPLAT_S2S_ID = 1;
    /**
     * Creative markup from the last bid. It is empty until onBidResult runs, and startRequestAd
     * refuses to start while it is empty.
     */
    private String html = "";
    /**
     * Last bid result; its burl, nurl, lurl and price feed the display and win/loss notices.
     */
    private BidResult resultBidder;

    public OrtbS2sBannerAdapter(Context ctx, AdPlatConfig adPlatConfig, AdzConfig adzConfig, AdRequestCallback callback) {
        super(ctx, adPlatConfig, adzConfig, callback);

    }

    @Override
    protected BidRequest preLoadBid() {
        log(" prLoadBid");
        BidRequest bidRequest = new BidRequest();
        // platType and platId are sent as strings, and the whole adIdVals value is passed without
        // splitting.
        bidRequest.setPlatId(adPlatConfig.platType + "")
                .setAdzTag(StringCodec.formatNumber(adPlatConfig.platId))
                .setAdzType(adzConfig.adzType)
                .setzKey(adzConfig.adzCode)
                .setOpenRtb(1)
                .setMaterialType(1)
                .setIdVal(adPlatConfig.adIdVals);

        return bidRequest;
    }

    @Override
    public boolean isLoaded() {
        return true;
    }

    @Override
    public void onFinishClearCache() {
        // Runs only if startRequestAd has created a WebView.
        if (mWebView != null) {
            mWebView.clearHistory();
            mWebView.clearCache(true);
            mWebView.destroy();
        }
    }

    @Override
    public void requestTimeOut() {
    }

    @Override
    public void onBidResult(BidResult resultBidder) {
        log("onBidResult ");
        this.resultBidder = resultBidder;
        this.html = resultBidder.getAdm();
        // Turns escaped quotes (a backslash followed by a quote) back into plain quotes so the
        // markup loads as HTML.
        html = html.replace("\\\"", "\"");
        // The notified price is the bid price after PriceUtils applies the platform's share
        // percent.
        notifyBidPrice(PriceUtils.getInstance().getAdRealPrice(resultBidder.getPrice(), adPlatConfig.sharePercent));
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // A non-empty bid from onBidResult is required before any WebView is created.
        if (TextUtils.isEmpty(html)) {
            return false;
        }
        ((Activity) ctx).runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // WebView creation is posted to the UI thread, and notifyRequestAdSuccess
                        // below runs without waiting for it.
                        mWebView = WebViewHelper.createWebView(ctx, new WebViewHelper.WebViewListener() {
                            @Override
                            public void onViewShow() {
                                log("onViewShow ");
                                notifyShowAd();
                                // After display is notified, receiveBidShow sends the bid's burl
                                // and price.
                                receiveBidShow();
                            }

                            @Override
                            public void onViewClick() {
                                log("onViewClick ");
                                notifyClickAd();
                            }
                        });
                    }

                }
        );
        notifyRequestAdSuccess();
        return true;
    }
    private RelativeLayout rootLayout;
    private RelativeLayout container;

    private WebView mWebView;

    @Override
    public void startShowAd() {
        log("startShowAd ");
        ((Activity) ctx).runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // Builds the overlay, which adds the WebView to its container, and then
                        // loads the HTML into that WebView.
                        renderAdView();
                        WebViewHelper.loadHtml(mWebView, html);
                    }
                }
        );

    }

    /**
     * Builds a full-screen root with a black background at alpha 160 of 255. The root holds a
     * centered white container with the WebView at 480 dp high and a 22 dp close button at the top
     * right. The root consumes every touch, so the activity beneath receives none.
     */
    private void renderAdView() {
        rootLayout = new RelativeLayout(ctx);
        container = new RelativeLayout(ctx);
        container.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams adViewContainerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        adViewContainerParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rootLayout.addView(container, adViewContainerParams);
        RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                CommonUtil.dpToPx(ctx, 480));
        adViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        container.addView(mWebView, adViewParams);

        Drawable closeDrawable = ctx.getResources().getDrawable(ResourceHelper.getIdentifier("drawable", "ic_ad_close"));
        Button btnClose = new Button(ctx);
        btnClose.setBackgroundDrawable(closeDrawable);
        btnClose.setVisibility(View.VISIBLE);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rootLayout is set to null only if it had a parent, and close is notified in
                // either case.
                if (rootLayout != null) {
                    ViewGroup parent = (ViewGroup) rootLayout.getParent();
                    if (parent != null) {
                        parent.removeView(rootLayout);
                        rootLayout = null;
                    }
                }
                log("Ad Closed");
                notifyCloseAd();
            }
        });
        RelativeLayout.LayoutParams closeBtnParams =
                new RelativeLayout.LayoutParams(CommonUtil.dpToPx(ctx, 22), CommonUtil.dpToPx(ctx, 22));
        closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        closeBtnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        container.addView(btnClose, closeBtnParams);
        rootLayout.setBackgroundColor(Color.argb(160, 0, 0, 0));
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent events) {
                return true;
            }
        });
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ((Activity) ctx).addContentView(rootLayout, containerParams);
    }

    /**
     * Does nothing when no bid result has been stored.
     */
    private void receiveBidShow() {
        if (resultBidder != null) {
            notifyAdDisplay(resultBidder.getBurl(), resultBidder.getPrice());
        }
    }

    private void log(String s) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + s);
    }


    @Override
    public void receiveBidResult(boolean isWinner, double winnerPrice, String secondPrice, Map<String, Object> extraMap) {
        super.receiveBidResult(isWinner, winnerPrice, secondPrice, extraMap);
        // Without a stored bid, only the base handling in super runs.
        if (resultBidder == null) {
            return;
        }
        // Passes both notice URLs, the share-adjusted bid price and secondPrice;
        // notifyDisplayWinner decides which URL to use.
        notifyDisplayWinner(isWinner, resultBidder.getNurl(), resultBidder.getLurl(),
                PriceUtils.getInstance().getReceiveBidPrice(resultBidder.getPrice(), adPlatConfig.sharePercent), secondPrice);
    }
}
