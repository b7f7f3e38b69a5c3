/*
 * Shows an AppLovin banner through the shared banner adapter base. startRequestAd checks the
 * configured id, the activity and the SDK state, then calls loadAd. loadAd builds an
 * AppLovinAdView on the UI thread, attaches click, display and load listeners that forward to the
 * base notify methods, and starts loadNextAd on a background task. startShowAd later puts the same
 * bannerView into rootView, and onFinishClearCache detaches and destroys it. bannerView is the
 * state these calls share, so startShowAd adds nothing until loadAd has created a view.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.common.common.UserAppHelper;
import com.common.common.utils.CommonUtil;
import com.jh.utils.AsyncTaskUtil;
import com.jh.utils.LogUtil;

import adconfig.AdPlatformConfig;
import adconfig.AdzConfig;
import adlistener.AdListener2;

public class AppLovinBannerAdapter extends BaseBannerAdapter {

    public final static int ADPLAT_ID = 657;
    public final static int ADPLAT_ID2 = 658;
    public final static int ADPLAT_ID3 = 659;
    private AppLovinAdView bannerView;
    /**
     * Set from the first entry of adIdVals in startRequestAd; loadAd reads it when it builds the
     * view.
     */
    private String mPid;


    public AppLovinBannerAdapter(ViewGroup rootView, Context ctx, AdPlatformConfig adPlatConfig, AdzConfig adzConfig, AdListener2 adListener) {
        super(rootView, ctx, adPlatConfig, adzConfig, adListener);
    }

    @Override
    public void onResume() {
        if (bannerView != null) {
            bannerView.resume();
        }
    }

    @Override
    public void onPause() {
        if (bannerView != null) {
            bannerView.pause();
        }
    }

    @Override
    public void onFinishClearCache() {
        // The view is detached from its parent before destroy so the layout is not left holding a
        // destroyed view.
        if (bannerView != null && bannerView.getParent() != null) {
            ((ViewGroup)bannerView.getParent()).removeView(bannerView);
        }
        if (bannerView != null) {
            // Clearing the load listener first means a load result that arrives after cleanup no
            // longer calls the success or fail notifications.
            bannerView.setAdLoadListener(null);
            bannerView.destroy();
        }
    }

    @Override
    public boolean startRequestAd() {
        String adsIdsStr = adPlatConfig.adIdVals;
        // Only the first comma-separated entry is used: "abc,def" gives mPid "abc". The input ","
        // splits to an empty array and fails here, while "" splits to [""] and is caught by the
        // empty check below.
        String[] adsIds = adsIdsStr.split(",");
        int adsIdsSize = adsIds.length;
        if(adsIdsSize < 1){
            return false;
        }
        mPid = adsIds[0];
        log("广告开始 pid : "+mPid);
        if(TextUtils.isEmpty(mPid)) {
            return false; // 没配置广告位
        }

        // ctx must be an Activity, because it is cast for isFinishing and runOnUiThread.
        if (ctx == null || ((Activity)ctx).isFinishing()) {
            return false;
        }

        // A false answer from the manager ends the request before any init is tried.
        if (!AppLovinSdkManager.getInstance().InitAtRequest()) {
            return false;
        }

        // When the SDK is not ready yet, init is started and this request fails. A later request
        // that finds the SDK ready reaches loadAd.
        if (!AppLovinSdkManager.getInstance().isInit()) {
            AppLovinSdkManager.getInstance().initSDK(ctx, "", null);
            return false;
        }
        // loadAd only schedules work on the UI thread, so true means the load was started; the
        // outcome arrives through the load listener.
        loadAd();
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

                // The banner is 320 dp wide and as tall as AppLovinAdSize.BANNER, both converted
                // to pixels, and is centred horizontally.
                RelativeLayout.LayoutParams bannerParams = new RelativeLayout.LayoutParams(
                            CommonUtil.dip2px(UserAppHelper.getApplication(),320.0F), CommonUtil.dip2px(UserAppHelper.getApplication(), AppLovinAdSize.BANNER.getHeight()));
                bannerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                if (rootView == null) {
                    return;
                }
                // rootView is cleared first so the banner is its only child.
                rootView.removeAllViews();
                // If no view was ever loaded, nothing is added and no show is reported.
                if (bannerView != null) {
                    rootView.addView(bannerView, bannerParams);
                    notifyShowAd();
                }
            }
        });
    }

    private void loadAd(){
        ((Activity)ctx).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each call creates a fresh view and overwrites bannerView.
                bannerView = new AppLovinAdView( AppLovinAdSize.BANNER, mPid, ctx);

                bannerView.setAdClickListener(new AppLovinAdClickListener() {
                    @Override
                    public void adClicked(AppLovinAd appLovinAd) {
                        log("adClicked");
                        notifyClickAd();
                    }
                });

                bannerView.setAdDisplayListener(new AppLovinAdDisplayListener() {
                    @Override
                    public void adDisplayed(AppLovinAd appLovinAd) {
                        log("adDisplayed");
                    }

                    @Override
                    public void adHidden(AppLovinAd appLovinAd) {
                        log("adHidden");
                    }
                });

                bannerView.setAdLoadListener(new AppLovinAdLoadListener() {
                    @Override
                    public void adReceived(AppLovinAd appLovinAd) {
                        log("adReceived");
                        notifyRequestAdSuccess();
                    }

                    @Override
                    public void failedToReceiveAd(int i) {
                        log("failedToReceiveAd:"+i);
                        notifyRequestAdFail(String.valueOf(i));
                        // After reporting the failure, the view is removed from any parent on the
                        // UI thread so a failed banner does not stay on screen.
                        if (ctx == null || ((Activity)ctx).isFinishing()) {
                            return;
                        }
                        ((Activity)ctx).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (bannerView != null && bannerView.getParent() != null) {
                                    ((ViewGroup)bannerView.getParent()).removeView(bannerView);
                                }
                            }
                        });
                    }
                });

                // All listeners are set before loadNextAd runs, so the first result is caught; the
                // load itself is started from a background task.
                AsyncTaskUtil.getInstance().startAsyncTask(new Runnable() {
                    @Override
                    public void run() {
                        if (bannerView != null) {
                            bannerView.loadNextAd();
                        }
                    }
                });
            }
        });
    }

    private void log(String msg) {
        String message = adPlatConfig.platId + "------Applovin Banner ";
        LogUtil.LogDByDebug(message + msg);
    }
}
