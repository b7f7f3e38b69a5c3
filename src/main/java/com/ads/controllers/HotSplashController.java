package com.ads.controllers;

import android.content.Context;
import android.view.ViewGroup;

import com.ads.adapters.BidAdapter;

import adconfig.AdzConfig;
import adconfig.SplashConfig;
import adlistener.SplashAdListener;
import adlistener.SplashListener;

/**
 * The hot splash: loaded ahead (the slot's bidders bid first, if it has any, then the waterfall runs
 * against the winning bid), shown when the app comes back, loaded again after it closes.
 */
public class HotSplashController extends DAUWaterFallController {
    private final ViewGroup container;
    private final SplashListener listener;
    private volatile BidAdapter loaded;

    private final SplashAdListener callback = new SplashAdListener() {
        @Override
        public void onReceiveAdSuccess(BidAdapter adapter) {
            loaded = adapter;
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
            loaded = null;
            listener.onCloseAd();
            // The shown round ends, so that the reload starts a new one.
            closeBid();
            load();
        }
    };

    public HotSplashController(ViewGroup container, SplashConfig config, Context context, SplashListener listener) {
        this.container = container;
        this.config = config;
        this.AdType = TYPE_SPLASH;
        this.listener = listener;
        init(context);
    }

    @Override
    protected void notifyReceiveAdFailed(String message) {
        listener.onReceiveAdFailed(message);
    }

    @Override
    public BidAdapter newDAUAdsdapter(Class<?> adapterClass, AdzConfig adzConfig) {
        return newAdapter(adapterClass, container, ctx, config, adzConfig, callback);
    }

    public void load() {
        startSplashRequest();
    }

    /** The bid round is over (won or not): the waterfall runs against its winner. */
    @Override
    public void checkRequestComplete() {
        startRequestAd(0);
    }

    /** Shows the loaded splash; false when none is loaded, so that the caller goes on at once. */
    public boolean show() {
        BidAdapter ad = loaded;
        if (ad != null && ad.isLoaded()) {
            ad.startShowAd();
            return true;
        }
        return false;
    }

    public void remove() {
        if (loaded != null) {
            loaded.finish();
            loaded = null;
        }
    }

    public void reSetConfig(SplashConfig config) {
        this.config = config;
    }
}
