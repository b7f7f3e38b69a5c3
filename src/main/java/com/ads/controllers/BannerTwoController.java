/*
 * Drives one preloaded banner through the inherited cacheBannerAdTask. load marks the slot as
 * requested and runs the banner request task on bannerExecutor. show makes the view visible and
 * starts the requests from step 0, and hideBanner stops the auto-refresh, drops the pending
 * refresh task and puts the request status back to LOAD. Adapter load failures are dropped in the
 * callback and reach the game only through notifyReceiveAdFailed. When the shown banner closes,
 * the game hears onCloseAd first and then the registered CollaspBannerShowListener gets
 * onCollaspBannerResult.
 */
package com.ads.controllers;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ads.adapters.BidAdapter;

import adconfig.AdPlatformConfig;
import adconfig.AdzConfig;
import adlistener.AdListener2;
import adlistener.BannerListener2;
import adlistener.CollaspBannerShowListener;

/**
 * The collapsible banner and banner3: one banner loaded ahead in the waterfall's cache, shown when
 * the game asks; the collapsible banner hands its turn to the normal banner when it closes.
 */
public class BannerTwoController extends DAUWaterFallController {
    private final BannerListener2 listener;
    private final RelativeLayout adView;
    /**
     * Set by load and read from other threads; no shown code sets it back to false.
     */
    private volatile boolean isRequestAds;
    private volatile CollaspBannerShowListener collaspBannerShowListener;

    private final AdListener2 callback = new AdListener2() {
        @Override
        public void onReceiveAdSuccess(BidAdapter adapter) {
            // Each fill is passed on to the game, whichever adapter sent it.
            listener.onReceiveAdSuccess();
        }

        @Override
        public void onReceiveAdFailed(BidAdapter adapter, String error) {
        }

        @Override
        public void onBidPrice(BidAdapter adapter) {
            notifyBidAdapterLoad(adapter);
        }

        @Override
        public void onShowAd(BidAdapter adapter) {
            listener.onShowAd();
        }

        @Override
        public void onClickAd(BidAdapter adapter) {
            listener.onClickAd();
        }

        @Override
        public void onCloseAd(BidAdapter adapter) {
            listener.onCloseAd();
            turnOver();
        }
    };

    public BannerTwoController(AdPlatformConfig config, Context context, BannerListener2 listener) {
        this.config = config;
        // AdType must be set before init, which looks up the adapter classes by it.
        this.AdType = TYPE_BANNER;
        this.listener = listener;
        this.adView = new RelativeLayout(context);
        init(context);
        // The request timer is created once, after init has set the context and adapter classes.
        createBannerReqTimer();
    }

    private void turnOver() {
        // Copied to a local first, so a concurrent setCollaspBannerShowListener(null) between the
        // check and the call cannot cause a null dereference.
        CollaspBannerShowListener showListener = collaspBannerShowListener;
        if (showListener != null) {
            showListener.onCollaspBannerResult();
        }
    }

    @Override
    protected void notifyReceiveAdFailed(String message) {
        listener.onReceiveAdFailed(message);
    }

    @Override
    public BidAdapter newDAUAdsdapter(Class<?> adapterClass, AdzConfig adzConfig) {
        return newAdapter(adapterClass, adView, ctx, config, adzConfig, callback);
    }

    @Override
    protected View getBannerRootView() {
        return adView;
    }

    public boolean isRequestAds() {
        return isRequestAds;
    }

    /** Starts the bidding round and the waterfall that fill the cache. */
    public void load() {
        isRequestAds = true;
        // The request runs on bannerExecutor, not on the caller's thread.
        bannerExecutor.execute(cacheBannerAdTask.bannerRequestTask);
    }

    public View getAdView() {
        return adView;
    }

    public void show() {
        adView.setVisibility(View.VISIBLE);
        // Requests start again from step 0 each time the banner is shown.
        startRequestAd(0);
    }

    public void hideBanner() {
        cacheBannerAdTask.setAutoRefresh(false);
        cacheBannerAdTask.removeBannerRefreshTask();
        cacheBannerAdTask.setBannerRequestStatus(BannerRequestStatus.LOAD);
        // Views are removed after the refresh is stopped, so a pending refresh does not attach a
        // banner to the hidden view.
        adView.removeAllViews();
        adView.setVisibility(View.GONE);
    }

    public boolean isLoaded() {
        // Only checks that a banner is cached; it does not check whether that banner is still
        // loaded or past its cache time.
        return cacheBannerAdapter != null;
    }

    public void setCollaspBannerShowListener(CollaspBannerShowListener listener) {
        collaspBannerShowListener = listener;
    }

    public void reSetConfig(AdPlatformConfig config) {
        this.config = config;
    }
}
