/*
 * Runs a LevelPlay (ironSource mediation) banner for the base adapter, in waterfall or bidding
 * mode as isBidding() decides. startRequestAd parses the app key and unit id, makes sure the
 * ironSource SDK is initialized, builds a LevelPlayBannerAdView with a listener, sends the request
 * reports and loads. onAdLoaded records the revenue, the child placement id and the virtual ids,
 * then picks success or failure and sets the reporting flags. startShowAd registers an impression
 * listener that reports revenue at most once per show, then attaches the view. ecpm,
 * adNetWorkName, childPlacementId, mVirIds and extraReportParameter carry state from the load
 * callback to the getters the base class reads.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import com.common.common.utils.StringCodec;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.jh.report.ReportManager;
import com.jh.utils.AdRevenueReporter;
import com.jh.utils.IrsReportHelper;
import com.jh.utils.LogUtil;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;
import com.unity3d.mediation.banner.LevelPlayBannerAdView;
import com.unity3d.mediation.banner.LevelPlayBannerAdViewListener;

import java.util.HashMap;

import adconfig.AdPlatformConfig;
import adconfig.AdzConfig;
import adconfig.VirIds;
import adlistener.AdListener2;

public class LevelPlayBannerAdapter extends BaseBannerAdapter {

    public final static int ADPLAT_ID = 734;
    public final static int ADPLAT_C2S_ID = 235;
    /**
     * The network name that means ironSource served the ad itself; any other name is treated as a
     * sub-network.
     */
    private static final String NETWORKNAME = "ironsource";
    /**
     * For this network a revenue below the floor is raised to the floor by isErrorMetaPrice.
     */
    private static final String META_NETWORK = "facebook";
    private LevelPlayBannerAdView levelPlayBanner;
    private String unitId;
    private String childPlacementId;
    private VirIds mVirIds = null;
    /**
     * Filled by setBidPlatformId when a sub-network wins a bid, cleared when ironSource wins, and
     * handed out by getExtraReportParameter.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap<>(); //扩展出来的上报数据
    /**
     * Set only when the Meta floor rule applied; otherwise stays "" for the current request.
     */
    private String adNetWorkName = "";
    private double ecpm = 0.0;

    public LevelPlayBannerAdapter(ViewGroup rootView, Context ctx, AdPlatformConfig adPlatConfig, AdzConfig adzConfig, AdListener2 adListener) {
        super(rootView, ctx, adPlatConfig, adzConfig, adListener);
    }

    /**
     * String.valueOf turns a null name into "null", so the switch falls to default instead of
     * throwing.
     */
    private void setBidPlatformId(String adNetWorkName){
        switch (String.valueOf(adNetWorkName)){
            case NETWORKNAME:
                canReportData = true;
                canReportBidding = true;
                extraReportParameter.clear();
                break;
            // For a sub-network, data reporting is off and bid reporting follows mVirIds.bidding
            // == 1. The extra parameters name the virtual platform with isSubPlat 5 and the parent
            // platId. Without virtual ids, bid reporting is off.
            default:
                canReportData = false;
                if (mVirIds == null){
                    canReportBidding = false;
                    break;
                }
                if (mVirIds.bidding == 1) {
                    canReportBidding = true;
                } else {
                    canReportBidding = false;
                }
                extraReportParameter.put("platformId", mVirIds.platformId);
                extraReportParameter.put("adzPlat", mVirIds.adzPlat);
                extraReportParameter.put("adIdVals", mVirIds.virId);
                extraReportParameter.put("isSubPlat", 5);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
        }
    }

    /**
     * In waterfall mode only an ironSource-served load turns data reporting on and sends the
     * request report at load time.
     */
    private void setWFPlatformId(String adNetWorkName){
        switch (String.valueOf(adNetWorkName)){
            case NETWORKNAME:
                canReportData = true;
                reportRequestAd();
                break;
            default:
                canReportData = false;
        }
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // The view is nulled after destroy so a later showBannerView returns early instead of
        // reusing it.
        if(rootView != null && levelPlayBanner != null){
            rootView.removeView(levelPlayBanner);
            levelPlayBanner.destroy();
            levelPlayBanner = null;
        }
    }

    @Override
    public boolean startRequestAd() {
        log(" 广告开始");
        String appKey = "";
        String adsIds = adPlatConfig.adIdVals;
        String[] adsId = adsIds.split(",");
        int adIdSize = adsId.length;
        // Two ids are required, in the form "appKey,unitId": "abc,123" gives appKey "abc" and
        // unitId "123", while "abc" alone fails here.
        if (adIdSize < 2) {
            return false;
        }
        appKey = adsId[0];
        unitId = adsId[1];

        log("appkey : " + appKey);
        log("unitId : " + unitId);
        if (TextUtils.isEmpty(appKey) || TextUtils.isEmpty(unitId) ){
            return false;
        }

        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }
        // The first request with an uninitialized SDK starts init with this appKey and fails;
        // requests made after init finishes go on to load.
        if (!IronSourceSdkManager.getInstance().isIronsourceJhInit()) {
            IronSourceSdkManager.getInstance().initIronsourceJhSDK(ctx, appKey, null);
            return false;
        }
        // Reset for each request so getSDKPrice and getAdNetworkName do not return values from an
        // earlier load.
        ecpm = 0.0;
        adNetWorkName = "";
        levelPlayBanner = new LevelPlayBannerAdView(ctx, unitId);
        levelPlayBanner.setAdSize(LevelPlayAdSize.BANNER);

        levelPlayBanner.setBannerListener(new LevelPlayBannerAdViewListener() {
            @Override
            public void onAdLoaded(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                log(" onAdLoaded ");
                // Checked despite the @NonNull annotation, and a null result counts as a failed
                // request.
                if (levelPlayAdInfo == null) {
                    notifyRequestAdFail("");
                    return;
                }
                log("onAdLoaded adInfo: " + levelPlayAdInfo.toString());
                log("onBannerAdLoaded network "+ levelPlayAdInfo.getAdNetwork()+" adUnit "+levelPlayAdInfo.getAdFormat()+
                        " instanceName "+levelPlayAdInfo.getInstanceName()+
                        " instanceId "+levelPlayAdInfo.getInstanceId()+" Revenue "+ levelPlayAdInfo.getRevenue());
                // The child placement id is resolved from the serving network and instance id; the
                // virtual ids are then looked up from it and the unit id.
                childPlacementId = IrsReportHelper.getInstance().getIrsBiddingReportPid(levelPlayAdInfo.getAdNetwork(),
                        levelPlayAdInfo.getInstanceId(), adzConfig, unitId, isBidding());
                mVirIds = IrsReportHelper.getInstance().getIrsVirIdsByUnitid(childPlacementId, unitId);
                ecpm = levelPlayAdInfo.getRevenue();
                // In bidding mode success needs ecpm > 0, unless the Meta floor rule raised it.
                // For example, with floorPrice 0.5 and a facebook revenue of 0.2, ecpm becomes 0.5
                // and is reported as a success; an ironSource revenue of 0 fails.
                if(isBidding()){
                    setBidPlatformId(levelPlayAdInfo.getAdNetwork());
                    if (isErrorMetaPrice(levelPlayAdInfo.getAdNetwork())){
                        log("isErrorMetaPrice ecpm " + ecpm);
                        // The filled-value event gets the raw revenue, while ecpm already holds
                        // the floor.
                        reportFilledValueEvent(levelPlayAdInfo.getAdNetwork(), childPlacementId, levelPlayAdInfo.getRevenue());
                        adNetWorkName = levelPlayAdInfo.getAdNetwork();
                        notifyRequestAdSuccess(ecpm);
                        reportUnionBidRequestSuccess(ecpm);
                        return;
                    }
                    if (ecpm > 0){
                        notifyRequestAdSuccess(ecpm);
                        reportUnionBidRequestSuccess(ecpm);
                    } else {
                        notifyRequestAdFail("");
                    }
                } else {
                    // In waterfall mode a load is always a success, whatever its revenue.
                    setWFPlatformId(levelPlayAdInfo.getAdNetwork());
                    if (isErrorMetaPrice(levelPlayAdInfo.getAdNetwork())){
                        log("isErrorMetaPrice ecpm " + ecpm);
                        reportFilledValueEvent(levelPlayAdInfo.getAdNetwork(), childPlacementId, levelPlayAdInfo.getRevenue());
                        adNetWorkName = levelPlayAdInfo.getAdNetwork();
                    }
                    notifyRequestAdSuccess();
                }
            }

            @Override
            public void onAdLoadFailed(@NonNull LevelPlayAdError levelPlayAdError) {
                String errorMsg = " onAdLoadFailed 请求失败  msg:"+levelPlayAdError.toString();
                log(errorMsg);
                // setWFPlatformId only runs on a load, so a waterfall failure sends the request
                // report here instead.
                if(!isBidding()){
                    reportRequestAd();
                }
                notifyRequestAdFail(errorMsg);
            }

            @Override
            public void onAdDisplayed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                log(" onAdDisplayed ");
                notifyShowAd();
            }

            @Override
            public void onAdClicked(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                log(" onAdClicked ");
                notifyClickAd();
            }

            @Override
            public void onAdDisplayFailed(@NonNull LevelPlayAdInfo levelPlayAdInfo, @NonNull LevelPlayAdError levelPlayAdError) {
                log(" onAdDisplayFailed ");
                notifyShowAdError(levelPlayAdError.getErrorCode(), levelPlayAdError.getErrorMessage());
            }

            @Override
            public void onAdLeftApplication(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                
            }

            @Override
            public void onAdCollapsed(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                
            }

            @Override
            public void onAdExpanded(@NonNull LevelPlayAdInfo levelPlayAdInfo) {
                
            }
        });

        // The request reports go out before loadAd: bidding sends both the child and union bid
        // request reports, waterfall only the union request.
        if (isBidding()){
            reportChildBidRequest();
            reportUnionBidRequest();
        } else {
            reportUnionRequest();
        }
        levelPlayBanner.loadAd();
        setRotaRequestTime();
        return true;
    }

    /**
     * Besides its result, this raises ecpm to the floor when a facebook load comes in under it.
     * The floor is the bid floorPrice in bidding mode and the configured price in waterfall.
     */
    private boolean isErrorMetaPrice(String adNetwork) {
        double floorPrice;
        if (isBidding()) {
            floorPrice = this.floorPrice;
        } else {
            floorPrice = adPlatConfig.price ;
        }
        if (ecpm < floorPrice && META_NETWORK.equalsIgnoreCase(adNetwork)) {
            ecpm = floorPrice;
            return true;
        }
        return false;
    }

    @Override
    public boolean canShowOrCacheLoad() {
        return false;
    }


    @Override
    public void startShowAd() {
        log(" startShowAd ");
        // The bidding price for the winning child placement is saved before the show starts.
        ReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        // Reset for each show so the impression listener below reports at most once per show, even
        // if it fires several times.
        isReportPrice = false;
        IronSourceSdkManager.getInstance().registerImpressionDataListener(unitId,new IronSourceSdkManager.ImpressionListener() {
            @Override
            public void onImpressionSuccess(ImpressionData impressionData) {
                if (isReportPrice){
                    return;
                }
                isReportPrice = true;
                log("onImpressionSuccess " + impressionData.toString());

                AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, impressionData.getRevenue());

                String adNetwork = impressionData.getAdNetwork();
                boolean isBid = TextUtils.equals(adNetwork, NETWORKNAME);
                if (impressionData.getRevenue() > 0) {
                    // Revenue is scaled by a million before formatting: 0.0005 becomes 500. Zero
                    // or negative revenue skips the price reports.
                    double ecpm = impressionData.getRevenue() * 1e6;
                    String price = StringCodec.formatDouble(ecpm);
                    // An ironSource-served impression reports through reportAdvPrice, and a
                    // sub-network through ReportManager with the child placement and unit ids; the
                    // union price is sent either way.
                    if (isBid){
                        reportAdvPrice(price, 1);
                    } else {
                        ReportManager.getInstance().reportPrice(childPlacementId, price, unitId);
                    }
                    reportUnionAdvPrice(price);
                }
                // The revenue report is sent for every first impression, including those with zero
                // revenue.
                AdRevenueReporter.PurchaseInfo purchaseInfo = new AdRevenueReporter.PurchaseInfo(impressionData.getRevenue().doubleValue(),
                        adPlatConfig.platId, adzConfig.adzCode, adNetwork);
                purchaseInfo.setPrecisionTypeStr(impressionData.getPrecision());
                purchaseInfo.setRotaMessage(adzConfig.setId,adzConfig.flowGroupId,adzConfig.rotaId);
                AdRevenueReporter.getInstance().reportIrsAppPurchase(purchaseInfo);
            }
        });
        showBannerView();
    }

    private boolean isReportPrice = false;

    private void showBannerView(){
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return;
        }
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                log(" showBannerView");
                if (levelPlayBanner == null) {
                    return;
                }
                // An Android view can have only one parent, so it is detached from any previous
                // one before addAdView.
                ViewGroup viewGroup = (ViewGroup) levelPlayBanner.getParent();
                if (viewGroup != null) {
                    viewGroup.removeView(levelPlayBanner);
                }
                addAdView(levelPlayBanner);
            }
        });
    }

    @Override
    public double getSDKPrice(){
        // The negated test also maps NaN to 0, along with zero and negative values.
        if (!(ecpm > 0)) {
            return 0;
        }
        return ecpm;
    }

    @Override
    protected String getAdNetworkName() {
        return adNetWorkName;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    @Override
    protected int getMediationType() {
        return 5;
    }


    private void log(String msg) {
        LogUtil.LogDByDebug (adPlatConfig.platId + (isBidding() ? "------Levelplay C2S Banner " : "------Levelplay  Banner ") + msg);
    }
}
