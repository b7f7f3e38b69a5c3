/*
 * Loads and shows a MAX rewarded video for one ad slot and passes its lifecycle and revenue events
 * to the base adapter's notify and report methods. startRequestAd checks the first configured id
 * and the activity, then initializes the SDK through AppLovinSdkManager; on success it calls
 * loadAd, which sets up the MaxRewardedAd with review, ad and revenue listeners before loading.
 * The load callback is handled on the main thread 200 ms later, where it records the network,
 * placement, virtual ids and ecpm. getSDKPrice, getAdNetworkName and startShowAd later read those
 * values. Paid-revenue events report prices at once and send a purchase record after a further 2 s
 * delay.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.adv.core.AdsManager;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.common.common.utils.StringCodec;
import com.jh.report.ReportManager;
import com.jh.utils.AdRevenueReporter;
import com.jh.utils.IrsReportHelper;
import com.jh.utils.PriceUtils;

import java.util.HashMap;

import adconfig.AdConfigS2S;
import adconfig.AdzConfig;
import adconfig.VirIds;
import adlistener.AdCallback;

public class MaxRewardVideoAdapter extends BaseVideoAdapter {
    public static final int ADPLAT_ID = 760;
    private MaxRewardedAd rewardedAd;
    private String mPid;
    private VirIds mVirIds = null;
    /**
     * Revenue of the loaded ad, reset to 0 by each loadAd. isErrorMetaPrice may raise it to the
     * configured price, and getSDKPrice returns it.
     */
    private double ecpm = 0;
    private String childPlacementId;
    /**
     * Extra request-report fields, cleared at each request and filled by setWFPlatformId only for
     * the exchange network. getExtraReportParameter returns this map itself.
     */
    private volatile HashMap<String, Object> extraReportParameter = new HashMap();
    /**
     * Set only when a fill triggers the fill-value report in onAdLoaded; otherwise it stays empty
     * after each request.
     */
    private String adNetWorkName = "";

    public MaxRewardVideoAdapter(Context context, AdConfigS2S platConfig, AdzConfig adzConfig, AdCallback adCallback) {
        super(context, platConfig, adzConfig, adCallback);
    }


    @Override
    protected int getMediationType() {
        return 3;
    }

    @Override
    public boolean startRequestAd() {

        setNeedOnHiddenReLoad(true);
        // Clears exchange fields left from a previous load so they are not sent with this request.
        if (extraReportParameter.size() > 0) {
            extraReportParameter.clear();
        }
        // Only the first comma-separated entry is used as the ad unit id; an empty first entry is
        // rejected by the isEmpty check below.
        String[] vals = adPlatConfig.adIdVals.split(",");
        if (vals.length < 1) {
            return false;
        }
        String pid = vals[0];
        log("广告开始 pid : " + pid);
        if (TextUtils.isEmpty(pid)) {
            return false;
        }
        // ctx is cast to Activity here and in every callback, so the adapter expects an Activity
        // context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        // Clears per-load state so the new fill's creative id and network name are not mixed with
        // the previous ones.
        setCreativeId("");
        adNetWorkName = "";
        if (!AppLovinSdkManager.getInstance().InitAtRequest()) {
            return false;
        }
        AppLovinSdkManager.getInstance().getApplovinSdk(ctx).setMediationProvider("max");
        // Returning true only means the request started; the load itself begins later in
        // onInitSucceed.
        AppLovinSdkManager.getInstance().initSDK(ctx, "", new BaseInitManager.InitCallback() {
            @Override
            public void onInitSucceed(Object object) {
                // Re-checks the activity because initialization finishes later and the activity
                // may have finished in the meantime.
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                log("onInitSucceed");
                loadAd(pid);
            }

            @Override
            public void onInitFail(Object object) {
            }
        });


        return true;
    }

    @Override
    public boolean isCacheRequest() {
        return false;
    }

    @Override
    public boolean isLoaded() {
        if (rewardedAd != null && rewardedAd.isReady()) {
            log(" isLoad true : ");
            return true;
        }
        return false;
    }

    @Override
    public void requestTimeOut() {
        log(" requestTimeOut");
        finish();
    }


    /**
     * Reuses the existing MaxRewardedAd when the id is unchanged; otherwise it fetches the
     * instance for pid and registers it with AmazonVideoManager. All three listeners are set again
     * on every call, so the latest callbacks replace earlier ones.
     */
    private void loadAd(String pid) {
        if (rewardedAd == null || !pid.equals(mPid)) {
            rewardedAd = MaxRewardedAd.getInstance(pid, (Activity) ctx);
            AmazonVideoManager.getInstance().addMaxAmazonVideo(ctx, adzConfig, rewardedAd);
        }
        this.mPid = pid;

        // Reset so that getSDKPrice reports 0 until a fill arrives.
        ecpm = 0;

        rewardedAd.setAdReviewListener(new MaxAdReviewListener() {
            @Override
            public void onCreativeIdGenerated(@NonNull String s, @NonNull MaxAd maxAd) {
                log("creativeId:" + s);
                setCreativeId(s);
            }
        });
        rewardedAd.setListener(new MaxRewardedAdListener() {

            @Override
            public void onAdLoaded(MaxAd maxAd) {
                log(" onAdLoaded");
                // The fill is handled on the main thread 200 ms after the callback. The timeout
                // and activity checks run inside that delayed task, so a timeout within those 200
                // ms discards the fill.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isTimeOut) {
                            return;
                        }
                        if (ctx == null || ((Activity) ctx).isFinishing()) {
                            return;
                        }
                        String networkName;
                        if (maxAd.getNetworkName() != null) {
                            networkName = maxAd.getNetworkName();
                        } else {
                            networkName = "";
                        }

                        log(" Video Loaded name : " + networkName + " pid " + maxAd.getNetworkPlacement());

                        // Maps the serving network and its placement to the child placement id,
                        // which the bidding reports and startShowAd use.
                        childPlacementId = IrsReportHelper.getInstance().getMaxBiddingReportPid(networkName, maxAd.getNetworkPlacement(),
                                adzConfig, mPid, isBidding());

                        mVirIds = IrsReportHelper.getInstance().getMaxVirIdsByUnitid(childPlacementId, mPid);
                        ecpm = maxAd.getRevenue();

                        // isErrorMetaPrice runs first and may raise ecpm. For example, with a
                        // configured price of 2.0 and network revenue of 0.5, ecpm becomes 2.0 and
                        // the fill-value report carries the raw 0.5. Non-positive revenue from any
                        // network also triggers the report.
                        if (isErrorMetaPrice(networkName) || ecpm <= 0) {
                            reportFilledValueEvent(networkName, childPlacementId, maxAd.getRevenue());
                            adNetWorkName = networkName;
                        }
                        // Decides from the network name whether request data may be reported,
                        // before success is notified.
                        setWFPlatformId(networkName);
                        notifyWFRequestAdSuccessWithTimeOut();

                        // The bid price for the success report is computed by PriceUtils,
                        // separately from ecpm.
                        double bidPrice = PriceUtils.getMaxPriceSuccessPlat(maxAd, adzConfig, isBidding());
                        reportMaxBidPriceRequestSuccess(bidPrice, childPlacementId, mPid);
                    }
                }, 200);

            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError maxError) {
                log("onAdLoadFailed: " + maxError.getMessage());
                if (isTimeOut) { // 超时之后的回调不要
                    return;
                }
                if (ctx == null || ((Activity) ctx).isFinishing()) {
                    return;
                }
                reportRequestAd();
                notifyRequestAdFail(maxError.getMessage());
            }


            @Override
            public void onAdDisplayed(MaxAd maxAd) {
                log(" onAdDisplayed");
                notifyVideoStarted();
            }

            @Override
            public void onAdHidden(MaxAd maxAd) {
                log(" onAdHidden");
                notifyCloseVideoAd();
            }

            @Override
            public void onAdClicked(MaxAd maxAd) {
                log("  onAdClicked : ");
                notifyClickAd();
            }

            @Override
            public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
                log("  onAdDisplayFailed : ");
                notifyShowAdError(maxError.getCode(), maxError.getMessage());

            }

            @Override
            public void onUserRewarded(MaxAd maxAd, MaxReward maxReward) {
                log(" onUserRewarded");
                // Completion is notified before the reward, and the reward is passed as an empty
                // string.
                notifyVideoCompleted();
                notifyVideoRewarded("");
            }
        });

        rewardedAd.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd ad) {
                log("onAdRevenuePaid ad " + ad);
                if (ad != null) {
                    double price = ad.getRevenue();
                    log("onAdRevenuePaid  singleShowPrice：" + price);
                    // Only non-bidding placements save the shown price into the user value group.
                    if (!isBidding()) {
                        saveUserValueGroupPrice(price);
                    }
                    AdsManager.getInstance().ecpmCallBack(adzConfig.adzType, ad.getRevenue());

                    String networkName = ad.getNetworkName();
                    // Network names matching either fixed AppLovin value go through
                    // reportAdvPrice; all other networks go to ReportManager, keyed by the report
                    // pid.
                    boolean isAPPLovin = TextUtils.equals(networkName, "AppLovin") || TextUtils.equals(networkName, "APPLOVIN_EXCHANGE");
                    boolean isMediation = PriceUtils.canReportPurchase(ad.getRevenue(), PriceUtils.getAdzPlatByName(networkName), adzConfig.priceFilterMap);
                    String pid = ReportPidUtils.getReportPid(ad, adzConfig, isBidding());
                    // Prices are reported only when PriceUtils allows it and revenue is positive.
                    // Revenue is scaled by one million before formatting, so 0.0025 becomes 2500.
                    if (isMediation && ad.getRevenue() > 0) {
                        double price_microns = ad.getRevenue() * 1000000;
                        String ecpmStr = StringCodec.formatNumber(price_microns);
                        if (isAPPLovin) {
                            reportAdvPrice(ecpmStr, 1);
                        } else {
                            ReportManager.getInstance().reportPrice(pid, ecpmStr, mPid);
                        }
                        reportUnionAdvPrice(ecpmStr);
                    }
                    // The purchase record is built now, but reportMaxValue completes and sends it
                    // after a delay.
                    AdRevenueReporter.PurchaseInfo purchaseInfo = new AdRevenueReporter.PurchaseInfo(ad.getRevenue(),
                            adPlatConfig.platId, adzConfig.adzCode, networkName, 0);
                    //金额精度
                    purchaseInfo.setPrecisionTypeStr(ad.getRevenuePrecision());

                    reportMaxValue(purchaseInfo, isAPPLovin, pid, isMediation);
                }
            }
        });
        rewardedAd.loadAd();
        setRotaRequestTime();
        reportUnionRequest();

    }

    @Override
    protected String getAdNetworkName() {
        return adNetWorkName;
    }


    @Override
    public void startShowAd() {
        log("startShowAd");
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return;
        }
        // Saves the win price, losing price and losing platform under the child placement id
        // before the ad is shown.
        ReportManager.getInstance().saveBiddingPrice(childPlacementId, getAdPrice(), getLosePrice(), getLosePlat());
        ((Activity) ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Readiness is re-checked on the UI thread because onFinishClearCache may have
                // dropped the ad between the call and this run.
                if (rewardedAd != null && rewardedAd.isReady()) {
                    rewardedAd.showAd((Activity)ctx);
                }
            }
        });
    }

    // Facebook 的价格低于配置价格时，改用配置价格
    private boolean isErrorMetaPrice(String name) {
        // Returns true only after it has replaced ecpm, and the caller then sends the fill-value
        // report. The comparison uses the ecpm already set from the ad's revenue.
        if (ecpm < adPlatConfig.price && "Facebook".equalsIgnoreCase(name)) {
            ecpm = adPlatConfig.price;
            return true;
        }
        return false;
    }

    private void reportMaxValue(final AdRevenueReporter.PurchaseInfo purchaseInfo, final boolean isAPPLovin, final String pid, final boolean isMediation) {
        // Runs 2 s later on the main thread and reads creativeId and reLoadTime at that moment,
        // not when the revenue event fired.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                purchaseInfo.setCreativeIdPrimary(creativeId);
                purchaseInfo.setRotaMessage(adzConfig.setId, adzConfig.flowGroupId, adzConfig.rotaId);
                if (isAPPLovin) {
                    purchaseInfo.setCreativeId(creativeId);
                } else {
                    String creativeStr = ReportManager.getInstance().getCreativeId(pid);
                    purchaseInfo.setCreativeId(creativeStr);
                }
                // The show type is set only when reqOpzRule equals 777: it is 1 if reLoadTime is
                // positive, otherwise 0.
                if (adzConfig.reqOpzRule == 777) {// 填充时机状态上报
                    int refreshType = 0;
                    if (reLoadTime > 0) {
                        refreshType = 1;
                    }
                    purchaseInfo.setShowType(refreshType);
                }
                AdRevenueReporter.getInstance().reportMaxAppPurchase(purchaseInfo, isMediation);
            }
        }, 2000);
    }

    @Override
    public double getSDKPrice() {
        return ecpm;
    }

    @Override
    public boolean isCanReportWFUserValueGroup() {
        return false;
    }

    @Override
    public void onFinishClearCache() {
        log(" onFinishClearCache");
        // Detaching the listener and dropping the reference makes the next loadAd fetch a fresh
        // instance.
        if (rewardedAd != null) {
            rewardedAd.setListener(null);
            rewardedAd = null;
        }
    }

    /**
     * Only the AppLovin and exchange names allow data reporting and send the request report. The
     * exchange case also records the exchange platform id, a sub-platform flag and the parent
     * platform id. Any other network turns reporting off.
     */
    private void setWFPlatformId(String name) {
        switch (name) {
            case "AppLovin":
                canReportData = true;
                reportRequestAd();
                break;
            case "APPLOVIN_EXCHANGE":
                canReportData = true;
                extraReportParameter.put("platformId", getMaxExchangePlatId());
                extraReportParameter.put("isSubPlat", 3);
                extraReportParameter.put("pPlatId", adPlatConfig.platId);
                reportRequestAd();
                break;

            default:
                canReportData = false;//MAX 网盟不上报

                break;

        }
    }

    @Override
    public Integer getMaxExchangePlatId() {
        return 805;
    }

    @Override
    public HashMap<String, Object> getExtraReportParameter() {
        return extraReportParameter;
    }

    private void log(String msg) {

    }
}
