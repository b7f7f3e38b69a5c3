/*
 * Loads one Bigo native ad and shows it as an interstitial overlay that the adapter builds itself.
 * startRequestAd starts SDK init, and only a successful init creates the loader. adLoadListener
 * then stores the ad in mNativeAd and reports success (with a price in bidding mode) or failure.
 * startShowAd and renderInterView lay a full-screen scrim over the activity with a white card, a
 * close button, a countdown badge and the ad's assets. Closing removes the overlay, stops the
 * countdown handler, destroys the ad and reports the close. mNativeAd is shared by the load, bid,
 * show and clear paths, so each of them checks it for null or expiry first.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import adlistener.AdRequestCallback;
import adconfig.AdPlatConfig;
import adconfig.AdzConfig;

import com.common.common.utils.CommonUtil;
import com.jh.utils.AsyncTaskUtil;
import com.jh.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdBid;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdInteractionListener;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.MediaView;
import sg.bigo.ads.api.NativeAd;
import sg.bigo.ads.api.NativeAdLoader;
import sg.bigo.ads.api.NativeAdRequest;

/**
 * Bigo native 插屏
 */
public class BigoNativeInterAdapter extends BaseInterstitialAdapter {
    public final static int ADPLAT_ID = 238;
    public final static int ADPLAT_C2S_ID =239;//c2s

    /**
     * Badge created anew by each renderInterView; until the first render it is null and
     * updateCountdown does nothing.
     */
    private TextView countdownView;
    /**
     * Seconds shown on the badge; each render starts again at 5.
     */
    private int countdown = 5;
    /**
     * Set only in adLoadListener.onAdLoaded and cleared by onFinishClearCache (on a failed bid or
     * on close). isLoaded, startShowAd and receiveBidResult all read it.
     */
    private NativeAd mNativeAd;
    /**
     * Created on the UI thread by each render and drives the countdown ticks; the close button
     * clears all of its pending callbacks.
     */
    private Handler handler;

    public BigoNativeInterAdapter(Context context, AdPlatConfig adPlatS2SConfig, AdzConfig adzConfig, AdRequestCallback adRequestCallback) {
        super(context, adPlatS2SConfig, adzConfig, adRequestCallback);
    }

    /**
     * The prefix depends on isBidding so that C2S and plain requests can be told apart in the
     * debug log.
     */
    private void log(String msg){
        String temp = "";
        if(isBidding()){
            temp = adPlatConfig.platId +"------Bigo C2S NativeInter ";
        }else{
            temp = adPlatConfig.platId +"------Bigo NativeInter ";
        }
        LogUtil.LogDByDebug(temp + msg);
    }
    @Override
    public boolean isLoaded() {
        // A stored but expired ad counts as not loaded, so the caller will not try to show it.
        return mNativeAd != null && !mNativeAd.isExpired();
    }

    @Override
    public void onFinishClearCache() {
        // The ad is destroyed before the reference is dropped; a second call does nothing because
        // the field is already null.
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }

    @Override
    public boolean startRequestAd() {
        log(" startRequestAd 广告开始");
        String adKey = adPlatConfig.adIdVals;
        // adIdVals is expected as "appId,slotId"; for example "a1,s2" gives appId "a1" and pid
        // "s2", and any further parts are ignored. With fewer than two parts no request starts and
        // false is returned.
        String[] keys = adKey.split(",");
        if (keys.length < 2) {
            //没有配置相关
            return false;
        }
        String appId = keys[0];
        String pid = keys[1];
        log("pid : " + pid);
        // ctx is cast to Activity here and in every later guard, so the adapter needs an Activity
        // context or the cast throws. An empty appId or a finishing activity stops the request
        // before init.
        if (TextUtils.isEmpty(appId) || pid == null|| ctx == null || ((Activity)ctx).isFinishing() ) {
            return false;
        }
        // The load starts only after SDK init succeeds. On init failure the request is reported as
        // failed.
        BigoInitManager.getInstance().initSDK(ctx, appId, new BaseInitManager.InitCallback() {
            @Override
            public void onInitSucceed(Object o) {
                // The slot id from adIdVals is the only field set on the request; the result
                // arrives later through adLoadListener.
                NativeAdRequest request = new NativeAdRequest.Builder()
                        .withSlotId(pid)
                        .build();
                new NativeAdLoader.Builder()
                        .withAdLoadListener(adLoadListener)
                        .build()
                        .loadAd(request);
            }

            @Override
            public void onInitFail(Object o) {
                log("初始化失败");
                // After the request has timed out, an init failure is not reported again.
                if (!isTimeOut) {
                    notifyRequestAdFail("init fail");
                }
            }
        });

        // True only means the request was started; success or failure is reported later by the
        // callbacks.
        return true;
    }

    @Override
    public void startShowAd() {
        log(" startShowAd");
        if (ctx == null || ((Activity)ctx).isFinishing() ) {
            return;
        }
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked again on the UI thread because the ad can expire or be cleared between
                // the call and the moment the runnable runs.
                if (mNativeAd != null && !mNativeAd.isExpired()) {
                    // 展示广告
                    renderInterView();
                }
            }
        });
    }

    @Override
    public void receiveBidResult(boolean isWinBid, double price, String winBidder, Map<String, Object> extendsData) {
        super.receiveBidResult(isWinBid, price, winBidder, extendsData);
        // Only a bidding request with a stored ad reports the auction outcome back to Bigo; a
        // missing bid object is skipped silently.
        if (isBidding() && mNativeAd!=null) {
            AdBid ad = mNativeAd.getBid();
            if(ad!=null){
                if(isWinBid){
                    ad.notifyWin(0,"");
                }else{
                    // The price is multiplied by 1000, which reverses the division in onAdLoaded;
                    // for example a reported 2.5 is sent back as 2500.0.
                    ad.notifyLoss(price * 1000,"", 101);
                }
            }
        }
    }

    AdLoadListener adLoadListener = new AdLoadListener() {
        @Override
        public void onAdLoaded(@NonNull Ad ad) {
            // The SDK hands over a generic Ad, which is cast and passed to the NativeAd overload
            // below. Any other ad type would throw ClassCastException.
            onAdLoaded((NativeAd)ad);
        }

        @Override
        public void onError(@NonNull AdError adError) {
            log("onError : " + adError.getMessage());
            // Errors that arrive after the timeout, or while the activity is gone, are dropped
            // without a report.
            if(!isTimeOut && ctx != null && !((Activity)ctx).isFinishing() )
                notifyRequestAdFail("onError");
        }

        public void onAdLoaded(@NonNull NativeAd ad) {
            // A load that arrives after the timeout, or while the activity is finishing, is
            // ignored and mNativeAd stays unchanged.
            if(!isTimeOut && ctx != null && !((Activity)ctx).isFinishing() ){
                if (ad == null) {
                    notifyRequestAdFail("nativeAd null");
                    return;
                }
                log("onAdLoaded");
                // The ad is stored before the bid price is checked. A failed bid destroys and
                // clears it again.
                mNativeAd = ad;
                String creativeId = ad.getCreativeId();
                log("creativeId:" + creativeId);
                setCreativeId(creativeId);
                // Clicks and impressions are forwarded to the base adapter. Closed, error and
                // opened events are only logged; the close is reported by the overlay's own close
                // button.
                mNativeAd.setAdInteractionListener(new AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        log("onAdClicked ");
                        notifyClickAd();
                    }

                    @Override
                    public void onAdClosed() {
                        log("onAdClosed ");

                    }

                    @Override
                    public void onAdError(@NonNull AdError adError) {
                        log("onAdError " + adError.getMessage());

                    }

                    @Override
                    public void onAdImpression() {
                        log("onAdImpression ");
                        notifyShowAd();
                    }

                    @Override
                    public void onAdOpened() {
                        log("onAdOpened ");

                    }
                });
                if (isBidding()) {
                    // In bidding mode a missing bid or a price of zero or less counts as a failed
                    // load.
                    if (mNativeAd.getBid() == null || mNativeAd.getBid().getPrice()<=0.0) {
                        onFinishClearCache();
                        notifyRequestAdFail("bidding price null");
                        return;
                    }
                    // The SDK price is divided by 1000 before it is reported; for example a bid
                    // price of 2500 is reported as 2.5.
                    double price = mNativeAd.getBid().getPrice() / 1000.0;
                    notifyRequestAdSuccess(price);
                } else {
                    notifyRequestAdSuccess();
                }
            }
        }
    };

    /**
     * 渲染插屏View
     */
    private void renderInterView() {
        // Stops here if the request has timed out or the activity is finishing, before any view is
        // built.
        if(isTimeOut || ctx == null || ((Activity)ctx).isFinishing() )
            return;
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log("getCreativeType " + mNativeAd.getCreativeType());
                log("getTitle " + mNativeAd.getTitle());
                log("getDescription " + mNativeAd.getDescription());
                log("getCallToAction " + mNativeAd.getCallToAction());
                log("getAdvertiser " + mNativeAd.getAdvertiser());
                log("getWarning " + mNativeAd.getWarning());
                log("hasIcon " + mNativeAd.hasIcon());

                // A fresh Handler is made on the UI thread for each render and the countdown is
                // reset, so ticks from an earlier overlay do not carry over.
                handler = new Handler();
                countdown = 5;
                RelativeLayout rootLayout = new RelativeLayout(ctx);
                RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                rootLayout.setBackgroundColor(Color.argb(180, 30, 30, 30));
                // Returning true consumes every touch on the scrim, so the app underneath cannot
                // be used while the overlay is up.
                rootLayout.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                ((Activity) ctx).addContentView(rootLayout, rootParams);

                RelativeLayout layout = new RelativeLayout(ctx);

                // The card is 90% of the screen width in portrait and one third in landscape; for
                // example 1080 px gives 972 px, and 2400 px in landscape gives 800 px.
                int defaultWidth = CommonUtil.getScreenWidth(ctx) * 9 / 10;
                Configuration configuration = ctx.getResources().getConfiguration();
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    defaultWidth = CommonUtil.getScreenWidth(ctx) / 3;
                }

                layout.setBackgroundColor(Color.WHITE);
                RelativeLayout.LayoutParams layoutPms = new RelativeLayout.LayoutParams(defaultWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layoutPms.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                rootLayout.addView(layout, layoutPms);

                View closeImageView = AsyncTaskUtil.getInstance().getGoogleBt(ctx, false);
                closeImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        log("closeButton onClick");
                        // The parent check makes repeated taps after removal do nothing. The steps
                        // run in order: drop the views, remove the overlay, stop the ticks,
                        // destroy the ad, then report the close.
                        if (rootLayout.getParent() != null) {
                            rootLayout.removeAllViews();
                            ((ViewGroup) rootLayout.getParent()).removeView(rootLayout);
                            handler.removeCallbacksAndMessages(null);
                            log("onClose");
                            onFinishClearCache();
                            notifyCloseAd();
                        }
                    }
                });
                // The close button is a 20 dp square pinned to the card's top-right corner with a
                // 10 dp inset.
                RelativeLayout.LayoutParams closePms = new RelativeLayout.LayoutParams(CommonUtil.dpToPx(ctx, 20), CommonUtil.dpToPx(ctx, 20));
                closePms.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                closePms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                closePms.setMargins(0, CommonUtil.dpToPx(ctx, 10), CommonUtil.dpToPx(ctx, 10), 0);
                layout.addView(closeImageView, closePms);

                //倒计时
                countdownView = new TextView(ctx);
                // The ids 99 to 103 let each view use a BELOW rule to stack under the one before:
                // badge, title, media, description, CTA, then the AD label.
                countdownView.setId(99);
                countdownView.setVisibility(View.VISIBLE);
                countdownView.setGravity(Gravity.CENTER);
                countdownView.setTextColor(Color.WHITE);
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                drawable.setColor(Color.GRAY);
                RelativeLayout.LayoutParams timePms = new RelativeLayout.LayoutParams(CommonUtil.dpToPx(ctx, 20), CommonUtil.dpToPx(ctx, 20));
                timePms.setMargins(CommonUtil.dpToPx(ctx, 10), CommonUtil.dpToPx(ctx, 10), 0, 0);
                countdownView.setBackground(drawable);
                countdownView.setLayoutParams(timePms);
                layout.addView(countdownView);

                // The first tick runs at once. The sequence shows 5, 4, … 0; at 0 the badge is
                // hidden. Then one more tick runs at countdown -1 and the loop stops; closing the ad
                // stops the ticks.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateCountdown();
                        if (countdown >= 0) {
                            handler.postDelayed(this, 1000);
                            countdown--;
                        }

                    }
                }, 0);

                TextView titleView = new TextView(ctx);
                titleView.setId(100);
                titleView.setTag(2);
                // An empty title is shown as blank text.
                titleView.setText(!TextUtils.isEmpty(mNativeAd.getTitle()) ? mNativeAd.getTitle() : "");
                titleView.setSingleLine();
                titleView.setEllipsize(TextUtils.TruncateAt.END);
                titleView.setTextSize(18);
                titleView.setTextColor(Color.argb(180, 0, 0, 0));
                RelativeLayout.LayoutParams tpms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                tpms.addRule(RelativeLayout.BELOW, countdownView.getId());
                tpms.setMargins(CommonUtil.dpToPx(ctx, 10), CommonUtil.dpToPx(ctx, 8), CommonUtil.dpToPx(ctx, 10), 0);
                layout.addView(titleView, tpms);

                MediaView mediaView = new MediaView(ctx);
                mediaView.setId(101);
                // The media view is three quarters of the screen width tall in portrait and half
                // the screen height in landscape; for example a 1080 px width gives 810 px.
                int defaultMVH = CommonUtil.getScreenWidth(ctx) * 3 / 4;
                if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    defaultMVH = CommonUtil.getScreenHeight(ctx) / 2;
                }
                RelativeLayout.LayoutParams mediaPms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, defaultMVH);
                mediaPms.setMargins(CommonUtil.dpToPx(ctx, 8), CommonUtil.dpToPx(ctx, 8), CommonUtil.dpToPx(ctx, 8), 0);
                mediaPms.addRule(RelativeLayout.BELOW, titleView.getId());
                layout.addView(mediaView, mediaPms);

                TextView descView = new TextView(ctx);
                descView.setId(102);
                descView.setTag(6);
                // If the description is empty, the title is shown in its place.
                descView.setText(!TextUtils.isEmpty(mNativeAd.getDescription()) ? mNativeAd.getDescription() : mNativeAd.getTitle());
                descView.setTextSize(14);
                descView.setTextColor(Color.argb(120, 0, 0, 0));
                RelativeLayout.LayoutParams dpms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                dpms.setMargins(CommonUtil.dpToPx(ctx, 8), CommonUtil.dpToPx(ctx, 8), CommonUtil.dpToPx(ctx, 8), 0);
                dpms.addRule(RelativeLayout.BELOW, mediaView.getId());
                layout.addView(descView, dpms);

                TextView ctaView = new TextView(ctx);
                ctaView.setId(103);
                ctaView.setTag(7);
                GradientDrawable drawableBg = new GradientDrawable();
                drawableBg.setColor(Color.BLACK);
                drawableBg.setCornerRadius(10f);
                ctaView.setBackground(drawableBg);
                ctaView.setGravity(Gravity.CENTER);
                // If the call-to-action text is empty, "install" is shown instead.
                ctaView.setText(!TextUtils.isEmpty(mNativeAd.getCallToAction()) ? mNativeAd.getCallToAction() : "install");
                ctaView.setTextColor(Color.WHITE);
                ctaView.setSingleLine();
                ctaView.setEllipsize(TextUtils.TruncateAt.END);
                ctaView.setTextSize(16);
                RelativeLayout.LayoutParams ctaPms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, CommonUtil.dpToPx(ctx, 30));
                ctaPms.setMargins(CommonUtil.dpToPx(ctx, 8), CommonUtil.dpToPx(ctx, 8), CommonUtil.dpToPx(ctx, 8), 0);
                ctaPms.addRule(RelativeLayout.BELOW, descView.getId());
                ctaPms.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                layout.addView(ctaView, ctaPms);

                TextView adView = new TextView(ctx);
                adView.setBackgroundColor(Color.argb(180, 30, 30, 30));
                adView.setTextColor(Color.rgb(180, 180, 180));
                adView.setTextSize(10);
                adView.setText("AD");
                adView.setPadding(5,0,5,0);
                RelativeLayout.LayoutParams apms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                apms.addRule(RelativeLayout.BELOW, ctaView.getId());
                apms.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                apms.setMargins(0, CommonUtil.dpToPx(ctx, 8), CommonUtil.dpToPx(ctx, 5), CommonUtil.dpToPx(ctx, 5));
                layout.addView(adView, apms);

                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(titleView);
                clickableViews.add(descView);
                clickableViews.add(ctaView);
                // Registers the card with the media view. Only the title, the description and the
                // CTA are passed as clickable views, and the two null arguments add no further
                // views.
                mNativeAd.registerViewForInteraction(layout, mediaView, null,null, clickableViews);
            }
        });
    }

    /**
     * Shows the current value; at zero or below the badge is hidden but keeps its space because
     * INVISIBLE is used.
     */
    private void updateCountdown() {
        if (countdownView != null) {
            countdownView.setText(String.valueOf(countdown));
            if (countdown <= 0) {
                countdownView.setVisibility(View.INVISIBLE);
            }
        }
    }

}
