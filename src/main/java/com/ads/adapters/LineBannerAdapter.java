/*
 * Requests and shows a banner through the Five ad SDK's custom layout. startRequestAd reads an app
 * id and slot id from the config, starts SDK setup through LineInitManager and declines the
 * request until setup is done, and otherwise has loadBanner create a FiveAdCustomLayout and load
 * it asynchronously, with load callbacks reporting success or failure. startShowAd wraps the
 * loaded layout in a centered RelativeLayout on the UI thread and passes it to addAdView. The
 * event listener, attached only after a successful load, forwards impressions, clicks, view errors
 * and removal. onFinishClearCache detaches both views and drops them, so the next request builds
 * fresh ones.
 */
package com.ads.adapters;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.common.common.utils.CommonUtil;
import com.five_corp.ad.FiveAdCustomLayout;
import com.five_corp.ad.FiveAdCustomLayoutEventListener;
import com.five_corp.ad.FiveAdErrorCode;
import com.five_corp.ad.FiveAdInterface;
import com.five_corp.ad.FiveAdLoadListener;
import com.jh.utils.LogUtil;

import adconfig.AdPlatformConfig;
import adconfig.AdzConfig;
import adlistener.AdListener2;

public class LineBannerAdapter extends BaseBannerAdapter {
    public final static int ADPLAT_ID = 141;//adpid

    private static final String TAG = "------Line Banner ";
    /**
     * Width in dp; loadBanner converts it to pixels before passing it to the layout.
     */
    private static final int BANNER_DEFAULT_WIDTH = 320;

    RelativeLayout bannerContainer;
    FiveAdCustomLayout adLayout;
    private String mPid;

    public LineBannerAdapter(ViewGroup viewGroup, Context context, AdPlatformConfig dAConfig, AdzConfig dABannerListener, AdListener2 adapterListener) {
        super(viewGroup, context, dAConfig, dABannerListener, adapterListener);

    }

    @Override
    public boolean startRequestAd() {
        // ctx is cast to Activity here and in startShowAd, so the adapter expects to be built with
        // an Activity context.
        if (ctx == null || ((Activity) ctx).isFinishing()) {
            return false;
        }
        String idStr = adPlatConfig.adIdVals;
        // adIdVals holds "appId,pid"; for example "a1,p9" gives appId a1 and pid p9, and extra
        // fields are ignored. Java's split drops trailing empty strings, so "a1," yields one field
        // and fails the length check below.
        String[] adIds = idStr.split(",");
        String appId = null;
        if (adIds.length < 2) {
            log("参数配置错误");
            return false;
        }

        appId = adIds[0];
        mPid = adIds[1];

        log("appid : " + appId);
        log(" pid : " + mPid);
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(mPid)) {
            log("参数配置错误");
            return false;
        }
        // When the SDK is not set up yet, setup is started and this request returns false; only a
        // later request reaches loadBanner.
        if (!LineInitManager.getInstance().isInit()) {
            LineInitManager.getInstance().initSDK(ctx,appId,null);
            return false;
        }
        loadBanner();
        return true;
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
                // adLayout is null before any load and after onFinishClearCache, and then nothing
                // is added.
                if (adLayout != null){
                    bannerContainer = new RelativeLayout(ctx);
                    // The ad keeps its own width but is held to 50 dp of height, centered in the
                    // container.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, CommonUtil.dpToPx(ctx,50));
                    params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);

                    bannerContainer.addView(adLayout, params);
                    addAdView(bannerContainer);
                }
            }
        });
    }

    private void loadBanner() {
        int bannerSize = CommonUtil.dpToPx(ctx,BANNER_DEFAULT_WIDTH);
        adLayout = new FiveAdCustomLayout(ctx, mPid, bannerSize);
        adLayout.setLoadListener(new FiveAdLoadListener() {
            @Override
            public void onFiveAdLoad(@NonNull FiveAdInterface fiveAdInterface) {
                // onFinishClearCache may have nulled adLayout before this callback arrives;
                // success is then not reported.
                if (adLayout == null) {
                    return;
                }
                log("onFiveAdLoad");
                notifyRequestAdSuccess();
                // Impression and click events are wired only once the ad has loaded.
                adLayout.setEventListener(fiveAdCustomLayoutEventListener);
            }

            @Override
            public void onFiveAdLoadError(@NonNull FiveAdInterface fiveAdInterface, @NonNull FiveAdErrorCode fiveAdErrorCode) {
                log("onFiveAdLoadError: "+fiveAdErrorCode);
                // Error event handling
                notifyRequestAdFail(fiveAdErrorCode.toString());
            }
        });
        adLayout.loadAdAsync();
    }

    @Override
    public void onFinishClearCache() {
        log("onFinishClearCache");
        // Cleanup runs only when all three references are set; otherwise they are left untouched.
        if (rootView != null && bannerContainer != null && adLayout != null) {
            bannerContainer.removeView(adLayout);
            rootView.removeView(bannerContainer);
            adLayout = null;
            bannerContainer = null;
        }
    }

    private FiveAdCustomLayoutEventListener fiveAdCustomLayoutEventListener = new FiveAdCustomLayoutEventListener() {
        @Override
        public void onImpression(@NonNull FiveAdCustomLayout fiveAdCustomLayout) {
            FiveAdCustomLayoutEventListener.super.onImpression(fiveAdCustomLayout);
            log("onImpression");
            notifyShowAd();
        }

        @Override
        public void onClick(@NonNull FiveAdCustomLayout fiveAdCustomLayout) {
            FiveAdCustomLayoutEventListener.super.onClick(fiveAdCustomLayout);
            log("onClick");
            notifyClickAd();
        }

        @Override
        public void onViewError(@NonNull FiveAdCustomLayout fiveAdCustomLayout, @NonNull FiveAdErrorCode fiveAdErrorCode) {
            log("onViewError: " + fiveAdErrorCode);
            // A view error is reported as a show error with the SDK's code and also as a close.
            notifyShowAdError(fiveAdErrorCode.value,"展示错误");
            notifyCloseAd();
        }

        @Override
        public void onRemove(@NonNull FiveAdCustomLayout fiveAdCustomLayout) {
            FiveAdCustomLayoutEventListener.super.onRemove(fiveAdCustomLayout);
            log("onClose");
            notifyCloseAd();
        }

    };

    private void log(String msg) {
        // Every log line is prefixed with the platform id and TAG.
        LogUtil.LogDByDebug(adPlatConfig.platId + TAG + msg);
    }
}
