/*
 * Loads one Maticoo native ad and shows it as a banner. startRequestAd reads the app id and
 * placement id and starts SDK init if it is not ready yet; otherwise it loads with the shared
 * listener. A loaded ad is rendered into a NativeBannerView, and its text views are registered for
 * clicks. Request success is reported only after this render step, and the view is then kept in
 * cacheBannerView. startShowAd attaches that cached view on the UI thread, and onFinishClearCache
 * removes it and destroys the ad.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.common.common.utils.CommonUtil;
import com.jh.utils.LogUtil;
import com.dortator.view.NativeBannerView;
import com.maticoo.sdk.ad.nativead.AdLoader;
import com.maticoo.sdk.ad.nativead.NativeAd;
import com.maticoo.sdk.ad.nativead.NativeAdListener;
import com.maticoo.sdk.ad.nativead.NativeAdOptions;
import com.maticoo.sdk.ad.nativead.view.MediaView;
import com.maticoo.sdk.ad.nativead.view.NativeAdView;
import com.maticoo.sdk.ad.utils.AdSize;
import com.maticoo.sdk.ad.utils.error.Error;
import com.maticoo.sdk.ad.video.VideoOptions;

import java.util.ArrayList;
import java.util.List;

import adconfig.AdPlatformConfig;
import adconfig.AdzConfig;
import adlistener.AdListener2;

/**
 * maticoo  原生banner
 */
public class MaticooNativeBannerAdapter extends BaseBannerAdapter {

    public static final int ADPLAT_ID = 259;
    private NativeAd mNativeAd;
    private NativeBannerView mNativeBannerView;
    private static final String TAG = "------ZMaticoo NativeBanner ";
    /**
     * Once set, later display failures are not reported again; nothing here resets it.
     */
    private boolean isReportShowError = false;
    /**
     * All load and show events arrive here, for every request of this adapter.
     */
    private NativeAdListener mNativeAdListener = new NativeAdListener() {
        @Override
        public void onAdLoadSuccess(String placementId, NativeAd nativeAd) {
            // A success callback with a null ad is reported as a load failure with an empty
            // message.
            if (nativeAd != null) {
                mNativeAd = nativeAd;
                log("onAdLoadSuccess ");
                renderBannerView(nativeAd);
            } else {
                log("onAdLoadFailed ");
                notifyRequestAdFail("");
            }
        }

        @Override
        public void onAdLoadFailed(String placementId, Error error) {
            // Builds "errcode: X errMsg: Y" from the error, or leaves it empty when no error
            // object arrives.
            String icode = "";
            if (error != null) {
                icode += "errcode: " + error.getCode();
                icode += " errMsg: " + error.getMessage();
            }
            log("onAdLoadFailed " + icode);
            notifyRequestAdFail(icode);
        }

        @Override
        public void onAdDisplayed(String placementId) {
            log("onAdDisplayed ");
            notifyShowAd();
        }

        @Override
        public void onAdDisplayFailed(String placementId, Error error) {
            log("onAdDisplayFailed ");
            if (isReportShowError) {
                return;
            } else {
                isReportShowError = true;
            }
            // A null error is reported as code 0 with an empty message.
            notifyShowAdError(error == null ? 0 : error.getCode(), error == null ? "" : error.getMessage());
        }

        @Override
        public void onAdClosed(String placementId) {
        }

        @Override
        public void onAdClicked(String placementId) {
            log("onAdClicked ");
            notifyClickAd();
        }
    };
    /**
     * Holds the rendered view from render success until startShowAd attaches it.
     */
    private NativeBannerView cacheBannerView;

    public MaticooNativeBannerAdapter(ViewGroup rootContainer, Context context, AdPlatformConfig adPlatConfig, AdzConfig adzconfig, AdListener2 adListener) {
        super(rootContainer, context, adPlatConfig, adzconfig, adListener);
    }


    @Override
    public boolean startRequestAd() {
        // ctx is cast to Activity, so the adapter must be created with an Activity context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        log("startRequestAd ");
        String plamentId = adPlatConfig.adIdVals;
        String appid = null;
        String pid = null;
        // adIdVals must be "appid,pid". For example, "a1,p9" gives appid "a1" and pid "p9"; any
        // parts after the second are ignored.
        String[] appidAndPid = plamentId.split(",");
        if (appidAndPid.length < 2) {
            log("参数配置错误 ");
            return false;
        } else {
            appid = appidAndPid[0];
            pid = appidAndPid[1];
        }

        // When the SDK is not ready, this call only starts init and returns false, so no ad is
        // requested; a later request after init loads the banner.
        if (!MaticooInitManager.getInstance().isInit()) {
            MaticooInitManager.getInstance().initSDK(ctx, appid, null);
            return false;
        } else {
            lodeBanner(pid);
            return true;
        }
    }

    private void lodeBanner(String bannerPid) {
        // The 100x56 ad size matches the 100dp by 56dp media size set on the banner view below.
        NativeAdOptions nativeAdOptions = new NativeAdOptions.Builder()
                .setAdSize(new AdSize(100, 56))
                .setRequiredElements(MaticooInitManager.getInstance().getElementList())
                .setLoadListener(mNativeAdListener)
                .build();
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        AdLoader adLoader = new AdLoader.Builder(ctx, bannerPid)
                .setNativeAdOptions(nativeAdOptions)
                .setVideoOptions(videoOptions)
                .build();
        adLoader.loadAd();
    }

    private void renderBannerView(NativeAd nativeAd) {
        // Skips rendering if the activity went away while the ad was loading.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        NativeAdView nativeAdView = new NativeAdView(ctx);
        nativeAdView.setNativeAd(nativeAd);
        MediaView mediaView = new MediaView(ctx);
        mediaView.setMediaContent(nativeAd.getMediaContent());
        TextView titleView = new TextView(ctx);
        TextView descView = new TextView(ctx);
        TextView ctaView = new TextView(ctx);
        // The three bare TextViews are passed in with their text and are reused below as the
        // clickable views.
        NativeBannerView nativeBannerView = new NativeBannerView.Builder()
                .setRenderType(1)
                .setNativeAdLayout(nativeAdView)
                .setMediaView(mediaView)
                .setTitle(nativeAd.getHeadline())
                .setTitleView(titleView)
                .setDesc(nativeAd.getBody())
                .setDescView(descView)
                .setCtaText(nativeAd.getCallToAction())
                .setActionView(ctaView)
                .setMediaLayoutType(1)
                .setMediaH(CommonUtil.dpToPx(ctx, 56.0f))
                .setMediaW(CommonUtil.dpToPx(ctx, 100.0f))
                .build(ctx);
        nativeBannerView.render(new NativeBannerView.RenderCallback() {
            @Override
            public void onRenderSuccess(NativeBannerView view) {
                cacheBannerView = view;
                List<View> clickableViews = new ArrayList<>();
                clickableViews.add(titleView);
                clickableViews.add(descView);
                clickableViews.add(ctaView);
                // The rendered banner is the interaction container, and the title, description and
                // call-to-action views are its click targets.
                nativeAd.registerViewForInteraction(cacheBannerView, mediaView, clickableViews);
                log("onRenderSuccess ");
                // Request success is reported here, after rendering, and not at load time, so a
                // render failure becomes a request failure.
                notifyRequestAdSuccess();
            }

            @Override
            public void onRenderFail(String errorMessage) {
                notifyRequestAdFail(errorMessage);
                log("onRenderFail " + errorMessage);

            }
        });
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // mNativeBannerView is set only once startShowAd has attached a view, so a view that was
        // rendered but never shown is not removed from rootView.
        if (rootView != null && mNativeBannerView != null) {
            rootView.removeView(mNativeBannerView);
            mNativeBannerView = null;
        }
        if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
        }
        if (cacheBannerView != null) {
            cacheBannerView = null;
        }
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
        if (ctx != null && !((Activity) ctx).isFinishing()) {
            ((Activity) ctx).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // If rendering has not finished, nothing is attached and no error is raised.
                    if (cacheBannerView != null) {
                        addAdView(cacheBannerView);
                        mNativeBannerView = cacheBannerView;
                    }
                }
            });
        }
    }

    private void log(String msg) {
        // Log lines are prefixed with the platform id and the adapter tag.
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }


}
