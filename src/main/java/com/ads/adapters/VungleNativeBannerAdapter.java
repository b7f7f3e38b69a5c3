/*
 * Loads a Vungle native ad and renders it as a banner. startRequestAd reads an app id and
 * placement id, starts SDK setup through VungleInitManager and declines the request until setup is
 * done, and otherwise has loadAd create a NativeAd with the shared adListener. onAdLoaded records
 * the creative id, fails the request when the ad has no title, and otherwise renders a
 * NativeBannerView around a FrameLayout and a MediaView. A successful render registers the layout
 * for interaction, stores the view and reports success. startShowAd then adds the stored view on
 * the UI thread. onFinishClearCache removes the views and unregisters the ad.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.common.common.utils.CommonUtil;
import com.jh.utils.LogUtil;
import com.dortator.view.NativeBannerView;
import com.vungle.ads.BaseAd;
import com.vungle.ads.NativeAd;
import com.vungle.ads.NativeAdListener;
import com.vungle.ads.VungleError;
import com.vungle.ads.internal.ui.view.MediaView;

import adconfig.AdPlatformConfig;
import adconfig.AdzConfig;
import adlistener.AdListener2;

import java.util.ArrayList;
import java.util.List;

public class VungleNativeBannerAdapter extends BaseBannerAdapter {
    public final static int ADPLAT_ID = 196;//adpid

    private static final String TAG = "------Vungle Native Banner ";

    private FrameLayout mBannerLayout;
    private NativeBannerView mBannerView;
    private NativeAd mNativeAd;
    private String placementId;

    public VungleNativeBannerAdapter(ViewGroup viewGroup, Context context, AdPlatformConfig dAConfig, AdzConfig dABannerListener, AdListener2 adapterListener) {
        super(viewGroup, context, dAConfig, dABannerListener, adapterListener);

    }

    @Override
    public boolean startRequestAd() {
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        String idStr = adPlatConfig.adIdVals;
        // adIdVals holds "appId,placementId"; "id," splits to one field, because trailing empty
        // strings are dropped, and fails the length check.
        String[] adIds = idStr.split(",");
        String appId = null;
        if (adIds.length < 2) {
            return false;
        }

        appId = adIds[0];
        placementId = adIds[1];

        log("广告开始 appId：" + appId + " placementId:" + placementId);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(placementId)) {
            log("ID 填写异常");
            return false;
        }

        // When the SDK is not set up yet, setup is started with the app id and this request fails;
        // a later request loads the ad.
        if (!VungleInitManager.getInstance().isInit()) {
            VungleInitManager.getInstance().initSDK(ctx, adIds[0], null);
            log(" vungle not init");
            return false;
        }
        loadAd();
        return true;
    }

    private void loadAd() {
        mNativeAd = new NativeAd(ctx, placementId);
        mNativeAd.setAdListener(adListener);
        mNativeAd.load(null);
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
                // The banner rendered when the ad loaded; it goes into the banner view now.
                if (mBannerView != null) {
                    addAdView(mBannerView);
                }
            }
        });
    }

    private void renderBannerView() {

        // The media view and layout are made anew on each render; mBannerLayout is a field so
        // onFinishClearCache can remove it.
        MediaView mediaView =  new MediaView(ctx);
        mBannerLayout = new FrameLayout(ctx);

        // The media area is set to 100 dp wide and 56 dp high, converted to pixels.
        new NativeBannerView.Builder().setRenderType(1)
                .setNativeAdLayout(mBannerLayout)
                .setMediaView(mediaView)
                .setTitle(mNativeAd.getAdTitle())
                .setDesc(mNativeAd.getAdBodyText())
                .setCtaText(mNativeAd.getAdCallToActionText())
                .setMediaLayoutType(1)
                .setMediaH(CommonUtil.dpToPx(ctx, 56))
                .setMediaW(CommonUtil.dpToPx(ctx, 100))
                .build(ctx).render(new NativeBannerView.RenderCallback() {
            @Override
            public void onRenderSuccess(NativeBannerView view) {
                log("onRenderSuccess ");
                List<View> clickViewList = new ArrayList<>();
                // The whole layout is the only click target, so a tap anywhere on the banner
                // counts as a click.
                clickViewList.add(mBannerLayout);
                mNativeAd.registerViewForInteraction(mBannerLayout, mediaView, null,
                        clickViewList);
                // The request succeeds once the banner has rendered; startShowAd adds it.
                mBannerView = view;
                notifyRequestAdSuccess();
            }

            @Override
            public void onRenderFail(String msg) {
                log("onRenderFail ");
                notifyRequestAdFail(msg);
            }
        });

    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Both the layout and the rendered view are removed from rootView, and the stored view is
        // dropped even when rootView is null.
        if (rootView != null) {
            rootView.removeView(mBannerLayout);
            rootView.removeView(mBannerView);
        }
        mBannerView = null;

        // The ad is unregistered from its views before the reference is dropped.
        if (mNativeAd != null) {
            mNativeAd.unregisterView();
            mNativeAd = null;
        }

    }

    /**
     * Only impressions and clicks reach the base adapter; start, end and leaving the app are not
     * reported.
     */
    NativeAdListener adListener = new NativeAdListener() {
        @Override
        public void onAdStart(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdImpression(@NonNull BaseAd baseAd) {
            log("onAdImpression ");
            notifyShowAd();
        }

        @Override
        public void onAdEnd(@NonNull BaseAd baseAd) {
            log("onAdEnd ");
        }

        @Override
        public void onAdClicked(@NonNull BaseAd baseAd) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdLeftApplication(@NonNull BaseAd baseAd) {

        }

        @Override
        public void onAdLoaded(@NonNull BaseAd baseAd) {
            log("onAdLoaded ");
            String creativeId = "";
            // The creative id stays empty when no ad object is given.
            if (baseAd != null) {
                creativeId = baseAd.getCreativeId();
            }
            setCreativeId(creativeId);
            // An ad without a title fails the request; one with a title is rendered, and the
            // render's result ends the request.
            if (mNativeAd == null || TextUtils.isEmpty(mNativeAd.getAdTitle())) {
                notifyRequestAdFail("no title");
                return;
            }
            renderBannerView();
        }

        @Override
        public void onAdFailedToLoad(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            log("onAdFailedToLoad " + vungleError.getErrorMessage());
            notifyRequestAdFail(vungleError.getErrorMessage());
        }

        @Override
        public void onAdFailedToPlay(@NonNull BaseAd baseAd, @NonNull VungleError vungleError) {
            // A playback failure is reported as a show error with Vungle's own code and message.
            notifyShowAdError(vungleError.getCode(),vungleError.getErrorMessage());
        }
    };


    private void log(String msg) {
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
