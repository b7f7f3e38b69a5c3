/*
 * Connects the grouped waterfall's adapters to the game's NativeOverListener. Loads, failures and
 * bid prices go to the inherited onAdLoaded, onAdFailedToLoad and onAdBidPrice, while show, click
 * and close also reach the game. show starts a TimeShowRunnable timer of getShowOutTime() once the
 * group reports success, and an adapter's onShowAd removes any pending timer. After a close the
 * next request is posted on mHandler.
 */
package com.ads.controllers;

import android.content.Context;

import com.ads.adapters.BidAdapter;

import adconfig.AdzConfig;
import adconfig.NativeOverConfig;
import adlistener.AdRequestCallback;
import adlistener.NativeOverListener;

/** The full-screen native slot over the grouped waterfall; the game plays and stops its ad. */
public class DAUNativeOverController extends DAUGroupController {
    private final NativeOverListener listener;

    private final AdRequestCallback callback = new AdRequestCallback() {
        @Override
        public void onReceiveAdSuccess(BidAdapter adapter) {
            // The group records the ad before the game hears of it, so a show triggered by the
            // game's callback already finds it.
            onAdLoaded(adapter);
            listener.onReceiveAdSuccess();
        }

        @Override
        public void onReceiveAdFailed(BidAdapter adapter, String error) {
            onAdFailedToLoad(adapter, error);
        }

        @Override
        public void onBidPrice(BidAdapter adapter) {
            onAdBidPrice(adapter);
        }

        @Override
        public void onShowAd(BidAdapter adapter) {
            // Cancels the show timer that show() posted.
            mHandler.removeCallbacks(TimeShowRunnable);
            listener.onShowAd();
        }

        @Override
        public void onClickAd(BidAdapter adapter) {
            listener.onClickAd();
        }

        @Override
        public void onCloseAd(BidAdapter adapter) {
            onAdClosed(adapter);
            listener.onCloseAd();
            // Posted rather than run directly, so the new request starts after the close callbacks
            // return.
            mHandler.post(RequestAdRunnable);
        }
    };

    public DAUNativeOverController(NativeOverConfig config, Context context, NativeOverListener listener) {
        this.config = config;
        // AdType must be set before init, which looks up the adapter classes by it.
        this.AdType = TYPE_NATIVE;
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
                // The timer starts only after a successful show; a failed show starts no timer.
                mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
            }

            @Override
            public void onAdFailedToShow(String reason) {
                // A failed show reaches the game through onReceiveAdFailed.
                listener.onReceiveAdFailed(reason);
            }
        });
    }

    /** The shown ad's video plays on. */
    public void playNativeOverAds() {
        // With no ad on show, this does nothing.
        if (mShowAdapter != null) {
            mShowAdapter.onResume();
        }
    }

    /** The shown ad's video stops. */
    public void stopNativeOverAds() {
        if (mShowAdapter != null) {
            mShowAdapter.onPause();
        }
    }
}
