/*
 * Runs an interstitial slot over the grouped waterfall base. Adapters built by newDAUAdsdapter
 * report through one callback, which feeds load results, bid prices and closes into the base and
 * forwards events to the game's InterstitialListener. show hands the base a callback that arms a
 * show timeout, and the network's show or close report cancels it. After a close the next request
 * is posted, so the slot loads again.
 */
package com.ads.controllers;

import android.content.Context;

import com.ads.adapters.BidAdapter;
import com.jh.sdk.AdsSdkFacade;

import adconfig.AdPlatConfig;
import adconfig.AdzConfig;
import adlistener.AdRequestCallback;
import adlistener.InterstitialListener;

/** An interstitial slot over the grouped waterfall and its bidding. */
public class InterstitialController extends DAUGroupController {
    private final InterstitialListener listener;

    private final AdRequestCallback callback = new AdRequestCallback() {
        @Override
        public void onReceiveAdSuccess(BidAdapter adapter) {
            onAdLoaded(adapter);
            listener.onReceiveAdSuccess();
        }

        @Override
        public void onReceiveAdFailed(BidAdapter adapter, String error) {
            // Unlike the cluster variant, this passes the error text to the base along with the
            // adapter.
            onAdFailedToLoad(adapter, error);
        }

        @Override
        public void onBidPrice(BidAdapter adapter) {
            onAdBidPrice(adapter);
        }

        @Override
        public void onShowAd(BidAdapter adapter) {
            mHandler.removeCallbacks(TimeShowRunnable);
            listener.onShowAd();
        }

        @Override
        public void onClickAd(BidAdapter adapter) {
            listener.onClickAd();
        }

        @Override
        public void onCloseAd(BidAdapter adapter) {
            // Removed again on close, because a close can arrive without a show report and leave
            // the timeout pending.
            mHandler.removeCallbacks(TimeShowRunnable);
            onAdClosed(adapter);
            listener.onCloseAd();
            // Posted after the game has heard of the close, so the reload starts once this
            // callback has returned.
            mHandler.post(RequestAdRunnable);
        }
    };

    public InterstitialController(AdPlatConfig config, Context context, InterstitialListener listener) {
        this.config = config;
        this.AdType = TYPE_INTERSTITIAL;
        this.listener = listener;
        init(context);
    }

    @Override
    public BidAdapter newDAUAdsdapter(Class<?> adapterClass, AdzConfig adzConfig) {
        return newAdapter(adapterClass, ctx, config, adzConfig, callback);
    }

    public void show() {
        show(new ShowCallback() {
            @Override
            public void onAdSuccessShow() {
                mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
            }

            @Override
            public void onAdFailedToShow(String reason) {
                listener.onShowAdFailed(reason);
            }
        });
    }

    /** Shows the interstitial where the game asked for a video that pays less. */
    public void showInterstitialToVideo(double videoPrice) {
        // The flag and price are set first; the game's listener reads the flag when the show,
        // failure or close arrives, and clears it on failure or close.
        AdsSdkFacade.getInstance().setIntToVideo(true);
        AdsSdkFacade.getInstance().setVideoBestPrice(videoPrice);
        show();
    }
}
