/*
 * Serves server-side bid banners whose creative comes inside the bid result. onBidResult stores
 * the BidResult and its BidMediaBean and reports the price, and receiveBidResult hands the win and
 * loss URLs to notifyDisplayWinner. startRequestAd renders on the UI thread either HTML in a
 * 320x50 dp WebView or a Volley-downloaded image in an ImageView, wraps it in bannerLayout and
 * reports success. startShowAd attaches bannerLayout to rootView and fires impression trackers,
 * while clicks open a URL through an ACTION_VIEW intent and fire click trackers. The Volley queue
 * in singleton, set by startRequestAd, carries both the image download and all tracking requests.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.common.common.UserApp;
import com.common.common.utils.StringCodec;
import com.common.common.utils.CommonUtil;
import com.facebook.biddingkit.bidbean.BidMediaBean;
import com.jh.utils.LogUtil;

import java.util.List;
import java.util.Map;

import webview.UrlWebViewClient;
import bidmodels.BidRequest;
import bidmodels.BidResult;
import adconfig.AdPlatformConfig;
import adconfig.AdzConfig;
import adlistener.AdListener2;

public class SmaatoS2sBannerAdapter  extends BaseBannerAdapter {
    public static final int ADPLAT_S2S_ID = 886;// 渠道Id
    /**
     * Stored bid whose win and loss URLs receiveBidResult forwards.
     */
    private BidResult resultBidder;
    /**
     * Wrapper holding the rendered WebView or ImageView until doShow attaches it to rootView.
     */
    private RelativeLayout bannerLayout;
    /**
     * Set in startRequestAd and cleared in onFinishClearCache. While it is null, image loads fail
     * and tracking requests are dropped.
     */
    private VolleySingleton singleton;
    private ImageRequest mImageRequest;
    /**
     * Armed by doShow and consumed by the first tracked click, so click trackers fire at most once
     * per show.
     */
    private boolean canTrackClick;
    /**
     * Armed when a creative renders and consumed by trackShow, so impression trackers fire at most
     * once per render.
     */
    private boolean canTrackShow;
    private BidMediaBean bidMediaBean;

    public SmaatoS2sBannerAdapter(ViewGroup viewGroup, Context context, AdPlatformConfig listener, AdzConfig cfg, AdListener2 callback){
        super(viewGroup, context, listener, cfg, callback);
    }

    private void log(String msg) {
        String mspAdId = adPlatConfig.platId+"------Smaato S2S banner ";
        LogUtil.LogDByDebug(mspAdId + msg);
    }

    @Override
    public void onBidResult(BidResult liveResult) {
        resultBidder = liveResult;
        bidMediaBean = resultBidder.getBidMediaBean();
        notifyBidPrice(liveResult.getPrice());
    }

    @Override
    public void receiveBidResult(boolean isBidWin, double secondPrice,
                                    String currencyType, Map<String,Object> extra) {
        super.receiveBidResult(isBidWin, secondPrice, currencyType, extra);
        // Without a stored bid there are no win or loss URLs to report.
        if (resultBidder == null) {
            return;
        }
        String nurl = resultBidder.getNurl();
        String lurl = resultBidder.getLurl();
        notifyDisplayWinner(isBidWin, nurl, lurl, secondPrice, currencyType);
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // The banner is detached from the root, its WebView destroyed, and any pending image
        // request is cancelled.
        if (bannerLayout != null) {
            if (rootView != null) {
                rootView.removeView(bannerLayout);
            }
            // Iterating backwards keeps indices still to visit valid while children are removed.
            for (int i = bannerLayout.getChildCount() - 1; i >= 0; i--) {
                View child = bannerLayout.getChildAt(i);
                if (child instanceof WebView) {
                    bannerLayout.removeView(child);
                    ((WebView) child).destroy();
                }
            }
            bannerLayout = null;
        }
        if (singleton != null) {
            singleton = null;
        }
        if (mImageRequest != null) {
            mImageRequest.cancel();
            mImageRequest = null;
        }

    }

    @Override
    protected BidRequest preLoadBid() {
        log(" prLoadBid");
        String adIdsStr = adPlatConfig.adIdVals;
        // adIdVals needs at least two comma-separated entries: app id, then placement id.
        String[] adIdsArr = adIdsStr.split(",");
        if (adIdsArr.length < 2) {
            return null;
        }


        // The plat id is a fixed 31 and the adz tag is this config's platId, both encoded by
        // StringCodec.intToString.
        return new BidRequest().setAppId(adIdsArr[0]).
                setPlacementId(adIdsArr[1]).
                setPlatId(StringCodec.intToString(31)).
                setAdzTag(StringCodec.intToString(adPlatConfig.platId)).
                setzKey(adzConfig.adzCode).setAdzType(adzConfig.adzType);
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }
        // Without the media bean from onBidResult there is no creative to render.
        if (bidMediaBean == null) {
            return false;
        }
        // The queue must exist before rendering, because the image path and tracking both depend
        // on it.
        singleton =  VolleySingleton.getInstance(UserApp.curApp());
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int type = bidMediaBean.getMediaType();
                // For any other media type nothing is rendered and a failure is reported.
                switch (type) {
                    case 1:
                        //html
                        renderWebiewBanner();
                        break;
                    case 2:
                        //img
                        renderImageBanner();
                        break;
                    default:
                        notifyRequestAdFail("");
                        break;
                }
            }
        });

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
                doShow();
            }
        });
    }

    /**
     * Success is reported as soon as loading starts, not when the page finishes.
     */
    private void renderWebiewBanner() {
       String html = bidMediaBean.getMediaContent();
       if (TextUtils.isEmpty(html)) {
           notifyRequestAdFail("");
           return;
       }
        WebView webView = new WebView(ctx);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings settings = webView.getSettings();
        // 支持js
        settings.setJavaScriptEnabled(true);
        // No caching, so each creative loads fresh.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 设置编码
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
        // Mixed content lets an https page pull http resources.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        settings.setLoadsImagesAutomatically(true);
        settings.setBlockNetworkImage(false);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Every navigation the page attempts is treated as a click. Returning true stops the
        // WebView loading it, and an empty URL is simply swallowed.
        webView.setWebViewClient(new UrlWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                log(" shouldOverrideUrlLoading Url " + url);
                if (!TextUtils.isEmpty(url)) {
                    Uri uri = Uri.parse(url);
                    doClick(uri);
                }

                return true;
            }
        });
       // 填充
        bannerLayout = new RelativeLayout(ctx);
        // The banner has a fixed 320x50 dp size.
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(CommonUtil.dpToPx(ctx,320), CommonUtil.dpToPx(ctx,50));
        bannerLayout.addView(webView, ll);
        // With a null base URL, relative links in the markup have nothing to resolve against.
        webView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
        // This arms impression tracking for the next doShow.
        canTrackShow = true;
        notifyRequestAdSuccess();
        log(" webView");
    }

    private void renderImageBanner() {
        String url = bidMediaBean.getImgUrl();
        if(TextUtils.isEmpty(url)){
            notifyRequestAdFail("");
            return;
        }
        // Volley decodes the image to at most 320x50 dp as an RGB_565 bitmap, scaled FIT_XY.
        mImageRequest = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        if (response != null) {
                            log(" onResponse 请求图片成功");
                            initImageBannerView(response, bidMediaBean);
                        } else {
                            log(" onResponse 请求图片错误");
                            notifyRequestAdFail("image null");
                        }
                    }
                }, CommonUtil.dpToPx(ctx,320), CommonUtil.dpToPx(ctx,50), ImageView.ScaleType.FIT_XY, Bitmap.Config.RGB_565,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        log(" onResponse 请求图片错误");
                        notifyRequestAdFail("image null");
                    }
                }){
            @Override
            public String getBizName() {
                return "";
            }
        };
        // Without a queue the image cannot be requested, so the load fails at once.
        if (singleton != null) {
            singleton.addToRequestQueue(mImageRequest);
        }else {
            notifyRequestAdFail("");
        }
    }


    // 点击当前广告打开落地页
    private void doClick(Uri uri) {
        // If startActivity throws, for example when no app handles the URI, the exception is
        // printed. Neither the click nor the click trackers are reported, because they come after
        // it.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (ctx != null){
                ctx.startActivity(intent);
                notifyClickAd();
                trackClick();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doShow() {
        if (rootView != null) {
            // Clearing rootView first removes any earlier banner, so only one is shown, 50 dp tall
            // and centred.
            rootView.removeAllViews();
            RelativeLayout.LayoutParams aContentRlp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    CommonUtil.dpToPx(UserApp.curApp(),50));
            aContentRlp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            if (bannerLayout != null) {
                bannerLayout.setLayoutParams(aContentRlp);
                rootView.addView(bannerLayout);
            }
        }
        // The show is reported even when no bannerLayout was added.
        notifyShowAd();
        // Click tracking is armed only by a show. The first click after each show fires trackers;
        // later clicks only call notifyClickAd.
        canTrackClick = true;
        trackShow();
    }


    // 展示监测
    private void trackShow(){
        // Because the flag is set only on render, repeated doShow calls fire the impression URLs
        // once per rendered creative.
        if(canTrackShow){
            canTrackShow = false;
            List<String> imps = bidMediaBean.getImpressiontrackers();
            for(String imp : imps){
                doTrack(imp);
            }
        }
    }

    // 点击监测
    private void trackClick(){
        if(canTrackClick){
            canTrackClick = false;
            List<String> clicks = bidMediaBean.getClicktrackers();
            for(String click : clicks){
                doTrack(click);
            }
        }

    }

    /**
     * Sends a GET to one tracker URL. The response is only logged, and the request is dropped if
     * the queue was cleared.
     */
    private void doTrack(String track) {
        StringRequest stringRequest = new StringRequest(track, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                log(" onResponse ");
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                log(" onErrorResponse " + error);
            }
        }) {
            @Override
            public String getBizName() {
                return "";
            }
        };

        if (singleton != null) {
            singleton.addToRequestQueue(stringRequest);
        }

    }

    /**
     * A tap opens the media bean's CTA URL; with an empty CTA URL the tap does nothing. As with
     * HTML, success is reported once the view is built.
     */
    private void initImageBannerView(Bitmap bitmap, final BidMediaBean mediaBean) {
        bannerLayout = new RelativeLayout(ctx);
        ImageView imageView = new ImageView(ctx);
        imageView.setOnClickListener(new View.OnClickListener() {//跳转页面

            @Override
            public void onClick(View v) {
                log(" onAdClicked ");
                String url = mediaBean.getCtaUrl();
                if(!TextUtils.isEmpty(url)){
                    Uri uri = Uri.parse(url);
                    doClick(uri);
                }

            }
        });
        imageView.setImageBitmap(bitmap);
        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(
                CommonUtil.dpToPx(ctx,320), CommonUtil.dpToPx(ctx,50));
        bannerLayout.addView(imageView, ll);

        canTrackShow = true;
        notifyRequestAdSuccess();
        log(" imageView");

    }
}
