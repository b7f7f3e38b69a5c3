/*
 * Feeds waterfall results into the inherited banner store and passes show, click and close on to
 * the game's BannerListener2. A non-bidding fill leaves the in-flight map, joins the cache under
 * its platform id, resets the all-request failure count, moves the waterfall on and then runs
 * onBannerCached, which tells the game and checks whether to show. A failure only leaves the
 * in-flight map and moves the waterfall on. Every adapter draws into the one RelativeLayout
 * adView.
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

/**
 * The normal banner: the waterfall and the bidding round fill the store, the best stored banner
 * shows in the banner view and is replaced at each refresh.
 */
public class BannerController extends DAUBannerWaterFallController {
    private final BannerListener2 listener;
    private final RelativeLayout adView;

    private final AdListener2 callback = new AdListener2() {
        @Override
        public void onReceiveAdSuccess(BidAdapter adapter) {
            // Bidding adapters are skipped here because their load result reaches the store
            // through the bidding round (onBidBannerLoaded in BaseBannerController).
            if (adapter.isBidding()) {
                return;
            }
            requestBannerPlatIdAdapters.remove(adapter.getAdPlatId());
            cacheBannerAdapters.put(adapter.getAdPlatId(), adapter);
            // Any fill resets the count of consecutive all-request failures.
            setAllRequestFailCount(0);
            nextStep(adapter, true);
            // This runs after nextStep, so the waterfall has already moved on when the game hears
            // of the fill and the show check runs.
            onBannerCached();
        }

        @Override
        public void onReceiveAdFailed(BidAdapter adapter, String error) {
            if (adapter.isBidding()) {
                return;
            }
            requestBannerPlatIdAdapters.remove(adapter.getAdPlatId());
            nextStep(adapter, false);
        }

        @Override
        public void onBidPrice(BidAdapter adapter) {
            // A bidder's price goes to the bidding round, not to the waterfall.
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
        }
    };

    public BannerController(AdPlatformConfig config, Context context, BannerListener2 listener) {
        this.config = config;
        // AdType must be set before init, because init looks up the adapter classes by AdType; an
        // empty type would find no list and leave no adapters.
        this.AdType = TYPE_BANNER;
        this.listener = listener;
        this.adView = new RelativeLayout(context);
        init(context);
    }

    /** A fill ends the waterfall's pass; a failure goes on to the next network of its list. */
    private void nextStep(BidAdapter adapter, boolean filled) {
        // Platforms in outAdPlatDistribConfigs report through the out-list callback; all others
        // report through the main waterfall callback.
        if (isOutList(adapter.getAdPlatId())) {
            notifyOutWFReqCallBack(filled);
        } else {
            notifyWFReqCallBack(filled);
        }
    }

    private boolean isOutList(int platId) {
        // A linear scan that expects outAdPlatDistribConfigs to be non-null.
        for (AdzConfig plat : config.outAdPlatDistribConfigs) {
            if (plat.platId == platId) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onBannerCached() {
        listener.onReceiveAdSuccess();
        checkNeedShowBanner();
    }

    @Override
    protected void notifyReceiveAdFailed(String code) {
        listener.onReceiveAdFailed(code);
    }

    @Override
    public BidAdapter newDAUAdsdapter(Class<?> adapterClass, AdzConfig adzConfig) {
        // Every adapter gets the same view, context, slot config and this controller's callback.
        return newAdapter(adapterClass, adView, ctx, config, adzConfig, callback);
    }

    @Override
    protected View getBannerRootView() {
        return adView;
    }

    public View getAdView() {
        return adView;
    }

    public void load() {
        loadBanner();
    }

    /** Shows the best stored banner, or the next one to load. */
    public void show(boolean isTest) {
        adView.setVisibility(View.VISIBLE);
        showCacheBanner();
    }

    @Override
    public void close() {
        // super.close runs first, then the view is cleared and hidden.
        super.close();
        adView.removeAllViews();
        adView.setVisibility(View.GONE);
        if (showBannerAdapter != null) {
            // The banner on show is finished and set to null, so back, resume and pause become
            // no-ops until a new banner is shown.
            showBannerAdapter.finish();
            showBannerAdapter = null;
        }
    }

    public void reSetConfig(AdPlatformConfig config) {
        this.config = config;
    }

    public void onBackPressed() {
        if (showBannerAdapter != null) {
            // Back, resume and pause go only to the banner on show, not to the cached ones.
            showBannerAdapter.onBackPressed();
        }
    }

    public void resume() {
        if (showBannerAdapter != null) {
            showBannerAdapter.onResume();
        }
    }

    public void pause() {
        if (showBannerAdapter != null) {
            showBannerAdapter.onPause();
        }
    }
}
