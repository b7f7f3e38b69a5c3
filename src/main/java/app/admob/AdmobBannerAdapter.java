/*
 * Bridges a mediation banner request to a Google Mobile Ads native ad and shows it as a banner
 * view. The constructor captures the union id from the extras; load() then reads the placement
 * from the server parameters, waits for the shared SDK init, and requests a native ad with this
 * object as both the native-ad listener and the ad listener. onNativeAdLoaded rejects ads that
 * lack a headline, call to action or image, or that carry video, then wires the assets into a
 * NativeAdView wrapped by a NativeBannerView. Only a successful render reports success to the
 * mediation layer, whose returned banner callback then receives impression and click reports
 * alongside BaseAdController reporting.
 */
package app.admob;

import android.content.Context;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.mediation.MediationAdCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.ads.adapters.AdRequestHelper;
import com.ads.adapters.BaseInitManager;
import com.ads.adapters.TaskerEnv;
import com.jh.report.BaseAdController;
import com.jh.utils.LogUtil;
import com.dortator.view.NativeBannerView;

public class AdmobBannerAdapter extends AdListener implements MediationBannerAd , NativeAd.OnNativeAdLoadedListener{
    private Context context ;
    private String placementId ;
    /**
     * Null until a loaded ad renders successfully; getView returns it as the banner.
     */
    private NativeBannerView bannerView = null ;
    /**
     * Set from the value loadCallback.onSuccess returns after rendering; while it is null,
     * impression and click forwarding is skipped.
     */
    private MediationBannerAdCallback bannerAdCallback ;
    /**
     * Shared by onAdClicked and onAdOpened so one accepted ad produces at most one click report;
     * reset when a new ad passes validation.
     */
    private boolean clicked = false ;
    private NativeAd nativeAd ;
    private MediationBannerAdConfiguration adConfiguration ;
    private MediationAdLoadCallback loadCallback ;
    /**
     * Read from the mediation extras in the constructor and passed with every BaseAdController
     * report.
     */
    private String unionId ;
    private NativeAdView nativeAdView ;
    private void logD(String msg){
        LogUtil.LogDByDebug(" AdmobCollaspBannerAdapter " +msg);
    }

    public AdmobBannerAdapter(MediationBannerAdConfiguration adConfiguration , MediationAdLoadCallback loadCallback){
        this.adConfiguration = adConfiguration ;
        this.loadCallback = loadCallback ;
        unionId = adConfiguration.getMediationExtras().getString("admobUnionId");
    }

    public void load(){
        context = adConfiguration.getContext();
        BaseBundle bundle = adConfiguration.getServerParameters();
        // Logs every server parameter before the placement is extracted.
        for (String key : bundle.keySet()){
            logD("key = "+key+" value = "+bundle.get(key));
        }
        placementId = bundle.getString("parameter");
        logD("parameter = "+placementId);
        // A missing or empty placement fails at once, before SDK init, so no request is reported.
        if(TextUtils.isEmpty(placementId)){
            loadCallback.onFailure(new AdError(0, "", ""));
            return;
        }

        TaskerEnv.getInstance().initSDK(context, "", new BaseInitManager.InitCallback() {
            @Override
            public void onInitSucceed(Object o) {
                // Skips the request when the configuration supplied no context.
                if(context == null){
                    return;
                }
                AdLoader.Builder builder = new AdLoader.Builder(context, placementId);
                // This adapter receives the native ad through onNativeAdLoaded and load failures,
                // impressions and clicks through its AdListener overrides.
                builder.forNativeAd(AdmobBannerAdapter.this);
                builder.withAdListener(AdmobBannerAdapter.this);
                // Images are downloaded rather than returned as URLs, so
                // getImages().get(0).getDrawable() later has a drawable to give the banner.
                NativeAdOptions options = new NativeAdOptions.Builder()
                        .setReturnUrlsForImageAssets(false)
                        .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                        .setRequestMultipleImages(true)
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                        .build();
                builder.withNativeAdOptions(options);

                AdLoader adLoader = builder.build();
                adLoader.loadAd(buildRequest(context));
                // The request is reported right after loadAd is issued, with the placement and
                // union id.
                BaseAdController.getInstance().reportRequestAd(placementId ,unionId);
            }

            @Override
            public void onInitFail(Object status) {
                // An SDK init failure is passed on as a load failure.
                if(loadCallback != null){
                    loadCallback.onFailure(new AdError(0, "init fail", ""));
                }
            }
        });
    }


    private AdRequest buildRequest(Context context){
        return AdRequestHelper.getInstance().getRequest(context, null , "");
    }



    @Override
    public View getView() {
        // Null before a render succeeds.
        return bannerView;
    }

    @Override
    public void onAdClicked() {
        logD("onAdClicked");
        // Only the first click or open after an ad is accepted is reported.
        if(!clicked){
            clicked = true ;
            if(bannerAdCallback != null){
                bannerAdCallback.reportAdClicked();
            }
            // The response id falls back to an empty string when the ad or its response info is
            // missing.
            String requestId = "" ;
            if(nativeAd!=null && nativeAd.getResponseInfo()!=null)
                requestId = nativeAd.getResponseInfo().getResponseId();
            BaseAdController.getInstance().reportClickAd(placementId , requestId ,unionId);
        }
    }

    @Override
    public void onAdClosed() {
        logD("onAdClosed");
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        logD("FailedToLoad = "+loadAdError.getCode());
        // Code and message go to BaseAdController before the mediation callback receives the
        // original LoadAdError.
        BaseAdController.getInstance().reportRequestAdError(placementId ,loadAdError.getCode() , loadAdError.getMessage() , unionId);
        if(loadCallback != null){
            loadCallback.onFailure(loadAdError);
        }
    }

    @Override
    public void onAdImpression() {
        logD("onAdImpression");
        if(bannerAdCallback != null){
            bannerAdCallback.reportAdImpression();
        }
        String requestId = "" ;
        if(nativeAd!=null && nativeAd.getResponseInfo()!=null)
            requestId = nativeAd.getResponseInfo().getResponseId();
        BaseAdController.getInstance().reportShowAd(placementId ,requestId,unionId);
    }

    @Override
    public void onAdLoaded() {
        logD("onAdLoaded");
    }

    @Override
    public void onAdOpened() {
        logD("Opened");
        // Opening also counts as a click; with the shared flag, a click followed by an open is
        // reported once.
        if(!clicked){
            clicked = true ;
            if(bannerAdCallback != null){
                bannerAdCallback.reportAdClicked();
            }
            String requestId = "" ;
            if(nativeAd!=null && nativeAd.getResponseInfo()!=null)
                requestId = nativeAd.getResponseInfo().getResponseId();
            BaseAdController.getInstance().reportClickAd(placementId , requestId ,unionId);
        }
    }

    @Override
    public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
        // Without a context no views can be built, so the ad is dropped without any callback.
        if(context == null){
            logD("context == null");
            return  ;
        }
        logD("requestNativeAds unifiedNativeAd "+unifiedNativeAd);
        logD("requestNativeAds unifiedNativeAd.getImages() "+unifiedNativeAd.getImages());
        logD("requestNativeAds unifiedNativeAd.getHeadline() "+unifiedNativeAd.getHeadline());
        logD("requestNativeAds unifiedNativeAd.getIcon() "+unifiedNativeAd.getIcon());
        logD("requestNativeAds unifiedNativeAd.getCallToAction() "+unifiedNativeAd.getCallToAction());
        logD("requestNativeAds unifiedNativeAd.getBody() "+unifiedNativeAd.getBody());


        // Each rejected check fails the load, reports code 0 with the same message, and destroys
        // the ad.
        if(unifiedNativeAd.getHeadline() == null){
            logD("requestNativeAds unifiedNativeAd.getHeadline() is null");
            loadCallback.onFailure(new AdError(0, "requestNativeAds unifiedNativeAd.getHeadline() is null", ""));
            BaseAdController.getInstance().reportRequestAdError(placementId ,0 , "requestNativeAds unifiedNativeAd.getHeadline() is null" , unionId);
            unifiedNativeAd.destroy();
            return ;
        }

        if(unifiedNativeAd.getCallToAction() == null){
            logD("requestNativeAds unifiedNativeAd.getCallToAction() is null");
            loadCallback.onFailure(new AdError(0, "requestNativeAds unifiedNativeAd.getCallToAction() is null", ""));
            BaseAdController.getInstance().reportRequestAdError(placementId ,0 , "requestNativeAds unifiedNativeAd.getCallToAction() is null" , unionId);
            unifiedNativeAd.destroy();
            return ;
        }

        // Ads with video content are rejected; together with the image check below, the banner's
        // main drawable always comes from the first image.
        if(unifiedNativeAd.getMediaContent()!=null && unifiedNativeAd.getMediaContent().hasVideoContent()){
            logD("mediaView getMediaContent "+unifiedNativeAd.getMediaContent().hasVideoContent());
            loadCallback.onFailure(new AdError(0, "mediaView getMediaContent "+unifiedNativeAd.getMediaContent().hasVideoContent(), ""));
            BaseAdController.getInstance().reportRequestAdError(placementId ,0 , "mediaView getMediaContent "+unifiedNativeAd.getMediaContent().hasVideoContent() , unionId);
            unifiedNativeAd.destroy();
            return ;
        }

        if(unifiedNativeAd.getImages()==null || unifiedNativeAd.getImages().size()==0){
            logD("requestNativeAds unifiedNativeAd.getImages() is null");
            loadCallback.onFailure(new AdError(0, "requestNativeAds unifiedNativeAd.getImages() is null", ""));
            BaseAdController.getInstance().reportRequestAdError(placementId ,0 , "requestNativeAds unifiedNativeAd.getImages() is null" , unionId);
            unifiedNativeAd.destroy();
            return ;
        }
        logD("requestNativeAds success");
        // Kept for response-id lookups in impression and click reports.
        this.nativeAd = unifiedNativeAd ;
        clicked = false ;

        // Asset views are registered on the NativeAdView before setNativeAd so the SDK can tie
        // clicks and impressions to them; the same view instances are then handed to
        // NativeBannerView.
        nativeAdView = new NativeAdView(context);
        MediaView mediaView = new MediaView(context);
        mediaView.setMediaContent(nativeAd.getMediaContent());
        nativeAdView.setMediaView(mediaView);

        TextView titleView = new TextView(context);
        nativeAdView.setHeadlineView(titleView);

        TextView descView = new TextView(context);
        nativeAdView.setBodyView(descView);

        TextView actionView = new TextView(context);
        nativeAdView.setCallToActionView(actionView);

        nativeAdView.setNativeAd(nativeAd);

        // The description falls back to the headline when the body is empty: a body of "" with
        // headline "Play now" gives a description of "Play now".
        bannerView = new NativeBannerView.Builder()
                .setRenderType(1)
                .setNativeAdLayout(nativeAdView)
                .setMediaView(mediaView)
                .setTitle(nativeAd.getHeadline())
                .setTitleView(titleView)
                .setDesc(TextUtils.isEmpty(nativeAd.getBody()) ? nativeAd.getHeadline() : nativeAd.getBody())
                .setDescView(descView)
                .setCtaText(nativeAd.getCallToAction())
                .setActionView(actionView)
                .setMediaLayoutType(0)
                .setFixType(2)
                .setMainDrawable(nativeAd.getImages().get(0).getDrawable())
                .setBannerType(1)
                .build(context);
        bannerView.render(new NativeBannerView.RenderCallback() {
            @Override
            public void onRenderSuccess(NativeBannerView view) {
                logD("onRenderSuccess "+loadCallback);
                if(loadCallback != null){
                    // The mediation layer's return value is kept as the banner callback and drives
                    // later impression and click forwarding.
                    bannerAdCallback = (MediationBannerAdCallback) loadCallback.onSuccess(AdmobBannerAdapter.this);
                    logD("bannerAdCallback "+bannerAdCallback);
                }
                BaseAdController.getInstance().reportRequestAdScucess(placementId ,unionId );
            }

            @Override
            public void onRenderFail(String msg) {
                // A render failure is reported both to the mediation callback and to
                // BaseAdController.
                logD("render fail");
                if(loadCallback!=null){
                    loadCallback.onFailure(new AdError(0, "render fail", ""));
                }
                BaseAdController.getInstance().reportRequestAdError(placementId ,0 , "render fail" , unionId);
            }
        });
    }

}
