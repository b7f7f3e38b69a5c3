/*
 * show starts the splash request in the waterfall base, and once the bid round ends,
 * checkRequestComplete starts the waterfall with 0. Each adapter the base asks for is built into
 * the container and remembered as current, which remove, pause and resume act on. Load failures
 * reach the game only through notifyReceiveAdFailed, with the base's message, because the
 * per-adapter failure callback does nothing.
 */
package com.ads.controllers;

import android.content.Context;
import android.view.ViewGroup;

import com.ads.adapters.BidAdapter;

import adconfig.AdzConfig;
import adconfig.SplashConfig;
import adlistener.SplashAdListener;
import adlistener.SplashListener;

/**
 * The cold-start splash: the slot's bidders bid first, if it has any; then the waterfall asks one
 * network after another against the winning bid, and the first fill shows in the splash view.
 */
public class SplashController extends DAUWaterFallController {
    private final ViewGroup container;
    private final SplashListener listener;
    /**
     * Holds the newest adapter built; it is read from callbacks and lifecycle calls that may run
     * on other threads, hence volatile.
     */
    private volatile BidAdapter current;

    private final SplashAdListener callback = new SplashAdListener() {
        @Override
        public void onReceiveAdSuccess(BidAdapter adapter) {
            listener.onReceiveAdSuccess();
        }

        @Override
        public void onReceiveAdFailed(BidAdapter adapter, String error) {
        }

        @Override
        public void onBidPrice(BidAdapter adapter) {
            // Bid prices go back to the base so the bid round can end and pick its winner.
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

    public SplashController(ViewGroup container, SplashConfig config, Context context, SplashListener listener) {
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
        BidAdapter created = newAdapter(adapterClass, container, ctx, config, adzConfig, callback);
        // A failed build keeps the previous adapter as current.
        if (created != null) {
            current = created;
        }
        return created;
    }

    public void show() {
        startSplashRequest();
    }

    /** The bid round is over (won or not): the waterfall runs against its winner. */
    @Override
    public void checkRequestComplete() {
        startRequestAd(0);
    }

    public void remove() {
        if (current != null) {
            // Cleared after finish, so a second remove or a later pause or resume does nothing.
            current.finish();
            current = null;
        }
    }

    public void pause() {
        if (current != null) {
            current.onPause();
        }
    }

    public void resume() {
        if (current != null) {
            current.onResume();
        }
    }
}
