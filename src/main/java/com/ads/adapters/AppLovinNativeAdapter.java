/*
 * Loads an AppLovin MAX native ad and shows it as a banner. startRequestAd takes the first
 * configured id, makes sure the SDK is initialized, creates a MaxNativeAdLoader and starts a load.
 * On load the ad and its revenue are stored, and renderBannerView builds a NativeBannerView
 * layout. That layout is bound to a MaxNativeAdView, and success is reported with the revenue as
 * price. startShowAd adds that view only once the ad and view both exist, and onFinishClearCache
 * releases them. Ads won on the AppLovin exchange also fill an extra report map read through
 * getExtraReportParameter.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;

import java.util.HashMap;

import com.jh.utils.PriceUtils;
import com.dortator.view.NativeBannerView;
import adconfig.AdPlatformConfig;
import adconfig.AdzConfig;
import adlistener.AdListener2;

public class AppLovinNativeAdapter extends BaseBannerAdapter {

    /**
     * The loader is created per request in startRequestAd and is the object that renders and later
     * destroys the loaded ad.
     */
    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd loadedNativeAd; //广告加载成功回调的广告对象
    public static final int ADPLAT_C2S_ID = 145;
    private MaxNativeAdView maxNativeAdView;
    private double ecpm = 0.0;
    private String mPid;
    /**
     * Filled only by setBidPlatformId and returned by reference. Nothing here clears it, so
     * exchange entries from one load stay in place after a later load from another network.
     */
    private volatile HashMap<String, Object> extraReportParameter= new HashMap<>();

    public AppLovinNativeAdapter(ViewGroup viewGroup, Context context,
                               AdPlatformConfig adapterListener, AdzConfig adzConfig, AdListener2 adCallback) {
        super(viewGroup,context, adapterListener, adzConfig, adCallback);
    }

    //日志输出已关闭
    private void log(String msg){
    }

    /**
     * Maps each view id that the NativeBannerView exposes onto a MAX binder slot, then wraps the
     * layout in a MaxNativeAdView created with ctx.
     */
    private MaxNativeAdView createNativeAdView(@NonNull NativeBannerView view) {
        MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(view)
                .setMediaContentViewGroupId(view.getMediaViewResId())
                .setTitleTextViewId(view.getTitleResId())
                .setBodyTextViewId(view.getDescResId())
                .setIconImageViewId(view.getIconViewResId())
                .setOptionsContentViewGroupId(view.getAdchoiceViewResId())
                .setAdvertiserTextViewId(view.getActionResId())
                .build();

        return new MaxNativeAdView(binder,ctx);
    }

    @Override
    public double getSDKPrice() {
        // Any non-positive revenue gives 0, and so does NaN because NaN > 0 is false. For example
        // -1.0 becomes 0 and 0.42 stays 0.42.
        return !(ecpm>0)?0:ecpm;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // The view is removed only when it exists and rootView is set. The loader is destroyed
        // whenever one was created, together with any loaded ad.
        if (maxNativeAdView != null) {
            if(rootView != null){
                rootView.removeView(maxNativeAdView);
                maxNativeAdView = null;
            }
        }

        if (nativeAdLoader != null) {
            if (loadedNativeAd != null) {
                nativeAdLoader.destroy(loadedNativeAd);
                loadedNativeAd = null;
            }
            nativeAdLoader.destroy();
            nativeAdLoader = null;
        }
    }
    @Override
    public boolean startRequestAd() {
        // A config "abc,def" gives mPid "abc". The length check only fails when the string is made
        // of commas alone, such as ",,", because split drops trailing empty strings.
        String[] adIds = adPlatConfig.adIdVals.split(",");
        if (adIds.length < 1) {
            return false;
        }
        mPid = adIds[0];
        log("广告开始 pid : " + mPid);

        // A config that starts with a comma, such as ",def", gives an empty first id and stops
        // here.
        if (TextUtils.isEmpty(mPid)){
            return false;
        }

        // The cast requires ctx to be an Activity. No request is made once that Activity is
        // finishing.
        if(ctx != null && !((Activity) ctx).isFinishing()){

            if (!AppLovinSdkManager.getInstance().InitAtRequest()) {
                return false;
            }
            // If the SDK is not initialized yet, initialization is started with the "max"
            // mediation provider and this attempt returns false without loading anything.
            if(!AppLovinSdkManager.getInstance().isInit()){
                AppLovinSdkManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");
                AppLovinSdkManager.getInstance().initSDK(ctx, "", null);
                return false;
            }

            // Resets the price so that getSDKPrice reports 0 until the new load delivers a revenue
            // value.
            ecpm = 0.0d;

            nativeAdLoader = new MaxNativeAdLoader(mPid,ctx);
            // The creative id arrives through the review listener, separately from the load
            // callback.
            nativeAdLoader.setAdReviewListener(new MaxAdReviewListener() {
                @Override
                public void onCreativeIdGenerated(@NonNull String creativeId, @NonNull MaxAd ad) {
                    log("creativeId:" + creativeId);
                    setCreativeId(creativeId);
                }
            });
            nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
                @Override
                public void onNativeAdLoaded(@Nullable MaxNativeAdView nativeAdView, MaxAd ad) {
                    log("onNativeAdLoaded MaxNativeAdView " + nativeAdView + " MaxAd " +ad);

                    // A null ad counts as a load failure, reported with an empty message.
                    if (ad == null) {
                        notifyRequestAdFail("");
                        return;
                    }
                    String precision = ad.getRevenuePrecision();
                    ecpm = ad.getRevenue();
                    String networkName = ad.getNetworkName();
                    log("Max auction success price " + ecpm + " network " + networkName + " getRevenuePrecision " + precision);
                    // loadedNativeAd must be set before renderBannerView runs, because that method
                    // reads the field rather than its parameter to get the native ad's media
                    // aspect ratio.
                    loadedNativeAd = ad;
                    setBidPlatformId(networkName);
                    renderBannerView(ecpm, ad);
                }

                @Override
                public void onNativeAdLoadFailed(String s, MaxError maxError) {
                    log(" onNativeAdLoadFailed error" + maxError.getMessage());
                    notifyRequestAdFail("");
                }

                @Override
                public void onNativeAdClicked(MaxAd ad) {
                    log(" onNativeAdClicked ");
                    notifyClickAd();
                }

                @Override
                public void onNativeAdExpired(MaxAd ad) {
                    log(" onNativeAdExpired ");
                }
            });
            if (nativeAdLoader != null) {
                nativeAdLoader.loadAd();
            }
            return true;
        }
        return false;
    }


    /**
     * Rendering is asynchronous. The price passed in is the revenue captured at load time and is
     * what notifyRequestAdSuccess receives.
     */
    private void renderBannerView(double price, MaxAd maxNativeAd) {
        MaxNativeAd nativeAd = this.loadedNativeAd.getNativeAd();
        FrameLayout nativeAdLayout = new FrameLayout(ctx);

        new NativeBannerView.Builder()
                .setRenderType(2)
                .setNativeAdLayout(nativeAdLayout)
                .setMediaLayoutType(3)//中间媒体图位置
                .setFixType(2)//中间媒体图适配方式
                .setRatio(nativeAd.getMediaContentAspectRatio())
                .build(ctx)
                .render(new NativeBannerView.RenderCallback() {
            @Override
            public void onRenderSuccess(@NonNull NativeBannerView adView) {
                log("onRenderSuccess ");
                maxNativeAdView = createNativeAdView(adView);

                // The MAX view is created before this check. If onFinishClearCache cleared the
                // loader or ad while rendering was running, or there is no rootView, the request
                // is reported as failed and nothing is rendered.
                if (nativeAdLoader == null || loadedNativeAd == null || rootView == null) {
                    notifyRequestAdFail("");
                    return;
                }
                nativeAdLoader.render(maxNativeAdView, loadedNativeAd);
                notifyRequestAdSuccess(price);
                // Reports the winning network's placement and the configured pid together with the
                // platform chosen by PriceUtils from the ad, the ad zone config and whether this
                // is a bidding request.
                reportMaxBidPriceRequestSuccess(PriceUtils.getMaxPriceSuccessPlat(maxNativeAd,adzConfig,isBidding()), maxNativeAd.getNetworkPlacement(),mPid);
            }

            @Override
            public void onRenderFail(String msg) {
                log("onRenderFail ");
                notifyRequestAdFail("");
            }
        });
    }

    @Override
    public void startShowAd() {
        log("startShowAd ");
        // A show is reported, and the view added, only after a load and render have both
        // succeeded.
        if (ctx!=null && !((Activity)ctx).isFinishing()){
            if (loadedNativeAd != null && maxNativeAdView != null) {
                notifyShowAd();
                addAdView(maxNativeAdView);
            }
        }
    }

    private void setBidPlatformId(String isP) {
        // Only ads from the AppLovin exchange add extra report fields. Other networks, and an ad
        // without a network name, leave the map as it is.
        if("APPLOVIN_EXCHANGE".equals(isP)){
            // An exchange-won ad is reported under platformId 146 from getMaxExchangePlatId, with
            // isSubPlat 3 and the configured platform id as pPlatId.
            extraReportParameter.put("platformId", getMaxExchangePlatId());
            extraReportParameter.put("isSubPlat" ,3);
            extraReportParameter.put("pPlatId" , adPlatConfig.platId);
        }
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    public Integer getMaxExchangePlatId() {
        return 146;
    }
}
