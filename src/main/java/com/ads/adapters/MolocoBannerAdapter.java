/*
 * Shows a Moloco banner inside the adapter's root layout. startRequestAd parses the source and
 * placement ids and starts SDK initialisation on the first call. Once the SDK is initialised, it
 * creates a banner asynchronously and loads it, using one MolocoBannerListener as both the load
 * and the show listener. startShowAd adds the loaded banner to the layout on the UI thread, and
 * onFinishClearCache removes and destroys it.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.jh.utils.LogUtil;
import com.moloco.sdk.adapter.AdLoadExtensionsKt;
import com.moloco.sdk.adapter.mediation.MediationType;
import com.moloco.sdk.publisher.AdFormatType;
import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.Banner;
import com.moloco.sdk.publisher.BannerAdShowListener;
import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoAd;
import com.moloco.sdk.publisher.MolocoAdError;

import adlistener.AdListener2;
import adconfig.AdPlatformConfig;
import adconfig.AdzConfig;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class MolocoBannerAdapter extends BaseBannerAdapter {
    private static final  String TAG = "------Moloco Banner ";
    /**
     * Set in the createBanner callback and cleared by onFinishClearCache; startShowAd does nothing
     * while it is null.
     */
    private Banner adView;
    public static final int ADPLAT_ID = 283;//Moloco 平台ID

    /**
     * 构造方法
     * @param ctx 上下文
     * @param adzConfig 广告位配置信息
     * @param platformConfig 平台配置信息
     */
    public MolocoBannerAdapter(ViewGroup viewGroup, Context ctx, AdPlatformConfig platformConfig, AdzConfig adzConfig, AdListener2 adListener) {
        super(viewGroup, ctx, platformConfig, adzConfig, adListener);
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache ");
        // The banner is removed from the layout and destroyed; a later show has no banner.
        if(adView != null && rootView != null){
            rootView.removeView(adView);
            adView.destroy();
            adView = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        // ctx is cast to Activity, so a non-Activity Context would throw ClassCastException here.
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }
        
        log("startRequestAd ");
        String adId = adPlatConfig.adIdVals;
        // adIdVals must hold "sourceId,placementId"; fewer than two parts, or an empty part, means
        // no request is made.
        String[] vales = adId.split(",");
        if(vales.length < 2){
            log("参数配置错误 ");
            return false;
        }
        String sourceId = vales[0];
        String placementId = vales[1];
        if (TextUtils.isEmpty(sourceId) || TextUtils.isEmpty(placementId)) {
            return false;
        }
        // The first call only starts initialisation and reports no request; a later call, made
        // after isInit turns true, creates the banner.
        if(!MolocoSdkManager.getInstance().isInit()){
            MolocoSdkManager.getInstance().initSDK(ctx, sourceId, null);
            return false; //初始化时不请求广告
        }
        // createBanner answers through its callback, so the outcome comes later. A null banner
        // counts as a failed request, and the error argument is not read.
        Moloco.createBanner(placementId, null, new Function2<Banner, MolocoAdError.AdCreateError, Unit>() {
            @Override
            public Unit invoke(Banner banner, MolocoAdError.AdCreateError error) {
                if(banner == null){
                    log("createBanner null");
                    notifyRequestAdFail("");
                }else{    
                    adView = banner;
                    // The same listener object receives both the load result and the show events
                    // of this banner.
                    MolocoBannerListener listener = new MolocoBannerListener();
                    AdLoadExtensionsKt.loadAd(
                            adView,
                            ((Activity)ctx),
                            AdFormatType.BANNER,
                            placementId,//adUnitId
                            "",//adMarkup
                            "MOLOCO_SDK_ADMOB",
                            "22.6.0",//sdkVersion
                            listener,//AdLoad.Listener
                            MediationType.CUSTOM_ADMOB,
                            ""//mediatorVersion
                    );
                    adView.setAdShowListener(listener);
                }
                return Unit.INSTANCE;
            }
        });
        // true only means the request was started; success or failure is reported later by the
        // listener.
        return true;//这里要返回true
    }

    @Override
    public void startShowAd() {
        log(" startShowAd ");
		if(ctx != null && !((Activity)ctx).isFinishing()){
			((Activity)ctx).runOnUiThread(new Runnable() {                				
				@Override
				public void run() {
                    // A View can have only one parent, and adding one that is still attached
                    // throws IllegalStateException, so the banner is detached from any earlier
                    // parent first.
                    if (adView != null) {
                        //展示的时候添加到布局
                        if(adView.getParent()!=null){
                            ((ViewGroup)adView.getParent()).removeView(adView);
                        }
                        addAdView(adView);
                    }
				}
			});
		}
    }

    private class MolocoBannerListener implements AdLoad.Listener, BannerAdShowListener {

        @Override
        public void onAdLoadSuccess(@NonNull MolocoAd molocoAd) {
            log("onAdLoadSuccess ");
            notifyRequestAdSuccess();
        }

        @Override
        public void onAdLoadFailed(@NonNull MolocoAdError molocoAdError) {
            log("onAdLoadFailed " + molocoAdError.getErrorType() + " msg: " + molocoAdError.getDescription());
            notifyRequestAdFail("");
        }

        @Override
        public void onAdShowSuccess(@NonNull MolocoAd molocoAd) {
            log("onAdShowSuccess ");
            notifyShowAd();
        }

        @Override
        public void onAdShowFailed(@NonNull MolocoAdError molocoAdError) {
            log("onAdShowFailed ");
            // The show error passes the SDK's error code and description, while load failures send
            // an empty message.
            notifyShowAdError(molocoAdError.getErrorType().getErrorCode(),molocoAdError.getDescription());
        }

        @Override
        public void onAdClicked(@NonNull MolocoAd molocoAd) {
            log("onAdClicked ");
            notifyClickAd();
        }

        @Override
        public void onAdHidden(@NonNull MolocoAd molocoAd) {
            // Hiding is only logged; no notify call is made.
            log("onAdHidden ");
        }
    }

    private void log(String msg){
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
