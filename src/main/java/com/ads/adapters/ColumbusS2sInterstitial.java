/*
 * Runs a server-to-server bid for a Columbus native ad and, once the ad is loaded, draws it as an
 * in-app interstitial overlay. preLoadBid builds a BidRequest with a bidder token, and onBidResult
 * keeps the returned payload and reports the price. startRequestAd initializes the SDK and loads a
 * NativeAd with a payload built from that payload and token, so these three run in that order.
 * listener reports load, error, impression and click events. startShowAd builds the overlay in
 * renderInterView and registers its views with the ad, and closing the overlay destroys the ad
 * through onFinishClearCache.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.common.utils.StringCodec;
import com.common.common.utils.CommonUtil;
import com.jh.utils.LogUtil;
import com.jh.utils.AsyncTaskUtil;
import com.zeus.gmc.sdk.mobileads.columbus.ad.MediaView;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.AdListener;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import bidmodels.BidRequest;
import bidmodels.BidResult;
import adconfig.AdPlatConfig;
import adconfig.AdzConfig;
import adlistener.AdRequestCallback;

/************************
*  Columbus广告
************************/
public class ColumbusS2sInterstitial extends BaseInterstitialAdapter{
    private static final String TAG = "------Columbus S2S NativeInterstitial ";

    public static final int ADPLAT_S2S_ID = 374;
    /**
     * Created in startRequestAd once the SDK is ready; destroyed and cleared by
     * onFinishClearCache.
     */
    private NativeAd nativeAd;
    /**
     * resultBidder and mPayload come from onBidResult and mBidToken from preLoadBid;
     * startRequestAd combines the payload and the token.
     */
    private BidResult resultBidder;
    private String mPayload;
    private String mBidToken;

    public ColumbusS2sInterstitial(Context context , AdPlatConfig AdPlatConfig, AdzConfig AdzConfig
            , AdRequestCallback reporter) {
        super(context, AdPlatConfig, AdzConfig, reporter);
    }
    @Override
    public boolean isLoaded() {
        // Counts as loaded only while the ad exists, reports itself loaded and has not expired, so
        // an ad kept too long is no longer shown.
        return nativeAd != null && nativeAd.isAdLoaded()&& !nativeAd.hasExpired();
    }
    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }

    @Override
    public void onBidResult(BidResult resultBidder){
        log( " onBidResult" );
        this.resultBidder = resultBidder;
        mPayload = resultBidder.getPayLoad();
        notifyBidPrice(this.resultBidder.getPrice());
        log( " onBidResult mPayload " + mPayload);
    }
    
    @Override
    public void onFinishClearCache() {
        log( " onFinishClearCache" );
        // Destroying and nulling the ad makes isLoaded false afterwards; the close button also
        // calls this.
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;
        }
    }

    @Override
    protected BidRequest preLoadBid() {
        log( " preLoadBid"  );
        if (ctx == null || ((Activity)ctx).isFinishing()){
            return null;
        }

        // Each null return means no bid this round: the activity is gone, the device check failed,
        // fewer than three values are configured, the SDK is not yet initialized, or there is no
        // bidder token.
        if (!ColumbusSdkManager.getInstance().isMiUIDevice()){
            log("非小米机型不请求");
            return null;
        }

        String[] ss = adPlatConfig.adIdVals.split(",");
        if (ss.length < 3){
            return null;
        }

        if (!ColumbusSdkManager.getInstance().isInit()){
            // When the SDK is not ready, initialization is started without a callback and this
            // round returns null, so only a later preLoadBid can produce a request.
            ColumbusSdkManager.getInstance().initSDK(ctx,adPlatConfig.adIdVals,null);
            return null;
        }


        // Values are read as in startRequestAd: the first is the app id and the third the
        // placement. For example, "k,s,p" gives app id k and placement p.
        String adId = ss[2];
        String biderToken = ColumbusSdkManager.getInstance().getBiderToken(ctx,adId);
        if (TextUtils.isEmpty(biderToken)){
            return null;
        }

        // The token is kept so that startRequestAd can pair it with the payload returned for this
        // bid.
        mBidToken = biderToken;

        return new BidRequest().setAppId(ss[0]).setPlacementId(adId).setPlatId(StringCodec.valueToString(52))
                .setAdzTag(StringCodec.valueToString(adPlatConfig.platId))
                .setInstl(0).setToken(biderToken).setzKey(adzConfig.adzCode)
                .setIdVal(adPlatConfig.adIdVals)
                .setAdzType(adzConfig.adzType);

    }
    
    @Override
    public void receiveBidResult(final boolean isWin, final double winnerPrice, final String reason, final Map<String,Object> notifyParam){
        // The base class handles the result first. Win and loss URLs are reported only if
        // onBidResult stored a bid, with the winning price scaled by 100, so 0.85 is passed as
        // 85.0.
        super.receiveBidResult(isWin,winnerPrice,reason,notifyParam);
        if (resultBidder == null){
            return;
        }
        notifyDisplayWinner(isWin, resultBidder.getNurl(), resultBidder.getLurl(), winnerPrice * 100, reason);
    }


    /**
     * Load and error callbacks are guarded against timeouts and closed activities, while clicks
     * and impressions are always forwarded.
     */
    private AdListener listener = new AdListener() {
        @Override
        public void onAdClicked(NativeAd nativeAd) {
            log( "onClick");
            notifyClickAd();
        }

        @Override
        public void onAdError(NativeAdError nativeAdError) {

            // Errors after a timeout, or once the activity has closed, are dropped, so no failure
            // is reported for a request that has already ended.
            if (isTimeOut || ctx == null || ((Activity)ctx).isFinishing()){
                return;
            }

            log( "onAdError: " + nativeAdError.getErrorCode() + " msg " + nativeAdError.getErrorMessage());
            notifyRequestAdFail(nativeAdError.getErrorMessage());
        }

        @Override
        public void onAdLoaded(NativeAd nativeAd) {

            if (isTimeOut || ctx == null || ((Activity)ctx).isFinishing()){
                return;
            }

            log( " onAdLoaded");
            // The parameter shadows the field; the callback's own ad must report itself loaded, or
            // the request is reported as failed.
            if (nativeAd != null && nativeAd.isAdLoaded()) {
                notifyRequestAdSuccess();
            }else {
                notifyRequestAdFail("");
            }
        }


        @Override
        public void onLoggingImpression(NativeAd nativeAd) {
            log( "onLoggingImpression");
            // The SDK's impression callback, not the adding of the overlay, is what reports the ad
            // as shown.
            notifyShowAd();
        }
    };
    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity)ctx).isFinishing()){
            return false;
        }

        log(" 广告开始");
        String[] ss = adPlatConfig.adIdVals.split(",");
        // String.split drops trailing empty values, so "k,s," yields two elements and fails here,
        // while "k,,p" passes here and is caught by the isEmpty check below.
        if (ss.length < 3){
            log(   "参数配置错误" );
            return false;
        }
        String appKey = ss[0];
        String appSecret = ss[1];
        String pid = ss[2];
        log("appKey : " + appKey);
        // The secret is masked in the log; only its presence shows.
        log( " appSecret : " +  (TextUtils.isEmpty(appSecret) ? "" : "******"));
        log( " pid : " + pid);
        if (TextUtils.isEmpty(appKey)
                || TextUtils.isEmpty(appSecret)
                || TextUtils.isEmpty(pid)) {
            log(   "参数配置错误" );
            return false;
        }



        // The ad is created only inside the init success callback, so it never exists before the
        // SDK is ready; an init failure is reported as a request failure.
        ColumbusSdkManager.getInstance().initSDK(ctx, adPlatConfig.adIdVals, new BaseInitManager.InitCallback() {
            @Override
            public void onInitFail(Object o) {
                notifyRequestAdFail("init fail");
            }

            @Override
            public void onInitSucceed(Object o) {
                nativeAd = new NativeAd(ctx, pid);
                nativeAd.setAdEventListener(listener);

                // The payload from onBidResult and the token from preLoadBid are combined here, so
                // both must have been set earlier in the bid flow.
                String requestPayload = ColumbusSdkManager.getInstance().getRequestPayload(mPayload, mBidToken);
                log( " 开始请求 requestPayload " + requestPayload);
                nativeAd.setBid(requestPayload);
                nativeAd.loadAd();
            }
        });

        // True only means the request was started; the outcome arrives through listener.
        return true;
    }


    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity)ctx).isFinishing()){
            return;
        }

        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isLoaded()) {
                    renderInterView();
                }

            }
        });
    }


    private void renderInterView() {
        log( " renderInterView");
        log( "getAdTitle " + nativeAd.getAdTitle());
        log( "getAdBody " + nativeAd.getAdBody());
        log( "getAdBrand " + nativeAd.getAdBrand());
        log( "getAdCallToAction " + nativeAd.getAdCallToAction());
        log( "getSponsored " + nativeAd.getSponsored());
        log( "getAdIconUrl " + nativeAd.getAdIconUrl());
        log( "getAdCoverImageUrl " + nativeAd.getAdCoverImageUrl());
        log( "getImagePath " + nativeAd.getImagePath());
        log( "getIconPath " + nativeAd.getIconPath());

        // Checked after the logging, so nothing is drawn if the request timed out or the activity
        // is closing.
        if (isTimeOut|| ctx == null || ((Activity)ctx).isFinishing()){
            return;
        }


        RelativeLayout overlay = new RelativeLayout(ctx);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        overlay.setBackgroundColor(Color.argb(180, 30, 30, 30));
        // The translucent dark overlay fills the content area and consumes every touch, so views
        // behind it cannot be tapped while the ad is up.
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        ((Activity) ctx).addContentView(overlay, layoutParams);

        RelativeLayout content = new RelativeLayout(ctx);
        // The card is nine tenths of the screen width and centered; a width of 1080 gives 972.
        int w = CommonUtil.getScreenWidth(ctx) * 9 / 10;
        content.setBackgroundColor(Color.WHITE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                w,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        overlay.addView(content, lp);


        View closeBt = AsyncTaskUtil.getInstance().getGoogleBt(ctx, false);
        // Ids 99 to 105 let the RelativeLayout BELOW and RIGHT_OF rules refer to sibling views; -1
        // passed to addRule is RelativeLayout.TRUE.
        closeBt.setId(99);
        closeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log( "closeButton onClick");
                // The parent check makes a second tap harmless: after the first removal the
                // overlay has no parent, so the ad is not cleared or closed twice.
                if (overlay.getParent() != null) {
                    overlay.removeAllViews();
                    ((ViewGroup) overlay.getParent()).removeView(overlay);
                    log( "onClose");

                    onFinishClearCache();
                    notifyCloseAd();
                }
            }
        });
        RelativeLayout.LayoutParams closeBtLp = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 25), CommonUtil.dip2px(ctx, 25));
        closeBtLp.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        closeBtLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        closeBtLp.setMargins(0, CommonUtil.dip2px(ctx, 10), CommonUtil.dip2px(ctx, 10), 0);
        content.addView(closeBt, closeBtLp);

        TextView tvTitle = new TextView(ctx);
        tvTitle.setId(100);
        // Empty ad texts fall back to fixed placeholders for the title, body and call to action,
        // and to blank text for the brand and sponsor lines.
        tvTitle.setText(
                TextUtils.isEmpty(nativeAd.getAdTitle()) ? "title" : nativeAd.getAdTitle());
        tvTitle.setSingleLine();
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setTextSize(18);
        tvTitle.setTextColor(Color.argb(180, 0, 0, 0));
        RelativeLayout.LayoutParams tvTitleLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTitleLp.addRule(RelativeLayout.BELOW, closeBt.getId());
        tvTitleLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        tvTitleLp.setMargins(CommonUtil.dip2px(ctx, 10), CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 10), 0);
        content.addView(tvTitle, tvTitleLp);

        final MediaView mediaView = new MediaView(ctx);
        mediaView.setId(101);
        mediaView.setNativeAd(nativeAd);
        // The media area is three quarters of the screen width tall, so a width of 1080 gives 810,
        // and it spans the card minus its margins.
        int hh = CommonUtil.getScreenWidth(ctx) * 3 / 4;
        RelativeLayout.LayoutParams mediaViewLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, hh);
        mediaViewLp.setMargins(CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), 0);
        mediaViewLp.addRule(RelativeLayout.BELOW, tvTitle.getId());
        content.addView(mediaView, mediaViewLp);

        TextView tvBody = new TextView(ctx);
        tvBody.setId(102);
        tvBody.setText(
                TextUtils.isEmpty(nativeAd.getAdBody()) ? "body" : nativeAd.getAdBody());
        tvBody.setTextSize(14);
        tvBody.setTextColor(Color.argb(120, 0, 0, 0));

        RelativeLayout.LayoutParams tvBodyLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvBodyLp.setMargins(CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), 0);
        tvBodyLp.addRule(RelativeLayout.BELOW, mediaView.getId());
        content.addView(tvBody, tvBodyLp);

        TextView cta = new TextView(ctx);
        cta.setId(103);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(Color.BLACK);
        gradientDrawable.setCornerRadius(10);
        cta.setBackground(gradientDrawable);
        cta.setGravity(Gravity.CENTER);
        cta.setText(TextUtils.isEmpty(nativeAd.getAdCallToAction()) ? "install" : nativeAd.getAdCallToAction());
        cta.setTextColor(Color.WHITE);
        cta.setSingleLine();
        cta.setEllipsize(TextUtils.TruncateAt.END);
        cta.setTextSize(16);
        RelativeLayout.LayoutParams ctaLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(ctx, 40));
        ctaLp.setMargins(CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), 0);
        ctaLp.addRule(RelativeLayout.BELOW, tvBody.getId());
        ctaLp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
        content.addView(cta, ctaLp);

        TextView srcInto2 = new TextView(ctx);
        srcInto2.setId(104);
        srcInto2.setText(
                TextUtils.isEmpty(nativeAd.getAdBrand()) ? "" : nativeAd.getAdBrand());
        srcInto2.setTextSize(12);
        srcInto2.setTextColor(Color.argb(120, 0, 0, 0));

        RelativeLayout.LayoutParams srcInto2Lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        srcInto2Lp.setMargins(CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), 0, 0);
        srcInto2Lp.addRule(RelativeLayout.BELOW, cta.getId());
        srcInto2Lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        content.addView(srcInto2, srcInto2Lp);

        TextView srcIntoAdd = new TextView(ctx);
        srcIntoAdd.setId(105);
        srcIntoAdd.setText(
                TextUtils.isEmpty(nativeAd.getSponsored()) ? "" : nativeAd.getSponsored());
        srcIntoAdd.setTextSize(12);
        srcIntoAdd.setTextColor(Color.argb(120, 0, 0, 0));

        RelativeLayout.LayoutParams srcIntoAddLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        srcIntoAddLp.setMargins(CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), 0);
        srcIntoAddLp.addRule(RelativeLayout.BELOW, cta.getId());
        // The sponsor line sits on the same row as the brand line, to its right.
        srcIntoAddLp.addRule(RelativeLayout.RIGHT_OF, srcInto2.getId());
        content.addView(srcIntoAdd, srcIntoAddLp);

        ImageView icon = new ImageView(ctx);
        // The ad fills the icon view itself. The icon and the AD label get no ids because no rule
        // refers to them.
        nativeAd.setIcon(icon);
        RelativeLayout.LayoutParams iconLp = new RelativeLayout.LayoutParams(CommonUtil.dip2px(ctx, 25), CommonUtil.dip2px(ctx, 25));
        iconLp.setMargins(CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx, 8), 0, 0);
        iconLp.addRule(RelativeLayout.BELOW, srcIntoAdd.getId());
        iconLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
        content.addView(icon, iconLp);

        TextView adTv = new TextView(ctx);
        adTv.setBackgroundColor(Color.argb(180, 30, 30, 30));
        adTv.setTextColor(Color.rgb(180, 180, 180));
        adTv.setTextSize(10);
        adTv.setText("AD");
        adTv.setPadding(5, 0, 5, 0);
        RelativeLayout.LayoutParams adLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adLp.addRule(RelativeLayout.BELOW, srcIntoAdd.getId());
        adLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        adLp.setMargins(0, CommonUtil.dip2px(ctx, 8), CommonUtil.dip2px(ctx,5), CommonUtil.dip2px(ctx,5));
        content.addView(adTv, adLp);

        // Every ad element except the close button and the AD label is handed to the SDK as
        // clickable.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(tvTitle);
        clickableViews.add(mediaView);
        clickableViews.add(tvBody);
        clickableViews.add(cta);
        clickableViews.add(srcInto2);
        clickableViews.add(srcIntoAdd);
        clickableViews.add(icon);

        nativeAd.registerViewForInteraction(content, clickableViews);

    }
}
