/*
 * Runs an interstitial slot over the cluster base. One callback feeds the loads, failures, bid
 * prices, starts and closes of every adapter into the base and the game's InterstitialListener.
 * show refuses at once when nothing is loaded; otherwise it arms a show timeout that the network's
 * show report cancels. showInterstitialToVideo marks the facade so that the game's listener treats
 * the coming show as a rewarded video.
 */
package com.ads.controllers;

import android.content.Context;

import com.ads.adapters.BidAdapter;
import com.jh.sdk.AdsSdkFacade;

import adconfig.AdPlatConfig;
import adconfig.AdzConfig;
import adlistener.AdRequestCallback;
import adlistener.InterstitialListener;

/** An interstitial slot over the price-tier cluster (rule 777). */
public class InterstitialClusterController extends DauClusterController {
    private final InterstitialListener listener;

    private final AdRequestCallback callback = new AdRequestCallback() {
        @Override
        public void onReceiveAdSuccess(BidAdapter adapter) {
            onAdLoaded(adapter);
            listener.onReceiveAdSuccess();
        }

        @Override
        public void onReceiveAdFailed(BidAdapter adapter, String error) {
            // Only the adapter goes to the base; the error text is not passed on.
            onAdFailedToLoad(adapter);
        }

        @Override
        public void onBidPrice(BidAdapter adapter) {
            onAdBidPrice(adapter);
        }

        @Override
        public void onShowAd(BidAdapter adapter) {
            mHandler.removeCallbacks(TimeShowRunnable);
            // Tells the base which adapter began showing before the game hears of it.
            onAdStarted(adapter);
            listener.onShowAd();
        }

        @Override
        public void onClickAd(BidAdapter adapter) {
            listener.onClickAd();
        }

        @Override
        public void onCloseAd(BidAdapter adapter) {
            // Cleared on close as well, in case the show report never came and the timeout is
            // still pending.
            mHandler.removeCallbacks(TimeShowRunnable);
            onAdClosed(adapter);
            listener.onCloseAd();
        }
    };

    public InterstitialClusterController(AdPlatConfig config, Context context, InterstitialListener listener) {
        this.config = config;
        this.AdType = TYPE_INTERSTITIAL;
        this.listener = listener;
        init(context);
    }

    @Override
    protected BidAdapter newDAUAdsdapter(Class<?> adapterClass, AdzConfig adzConfig) {
        return newAdapter(adapterClass, ctx, config, adzConfig, callback);
    }

    public void show() {
        // Checked here so that the game gets "no ad" without a call into the base's show.
        if (!isLoaded()) {
            listener.onShowAdFailed("no ad");
            return;
        }
        show(new AdShowCallback() {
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

    public void showInterstitialToVideo(double videoPrice) {
        // Both values must be set before show, because the game's listener reads isIntToVideo in
        // its show, failure and close callbacks.
        AdsSdkFacade.getInstance().setIntToVideo(true);
        AdsSdkFacade.getInstance().setVideoBestPrice(videoPrice);
        show();
    }
}
