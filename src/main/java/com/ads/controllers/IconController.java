/*
 * Drives the icon slot through the grouped waterfall base. Adapters report back through one
 * callback, which feeds load results, bid prices and closes into the base and passes events on to
 * the game's IconListener. show asks the base to show and arms a timeout, which the network's show
 * report cancels. A close posts the next request.
 */
package com.ads.controllers;

import android.content.Context;

import com.ads.adapters.BidAdapter;

import adconfig.AdzConfig;
import adconfig.IconConfig;
import adlistener.IconAdListener;
import adlistener.IconListener;

/** The icon ad slot over the grouped waterfall. */
public class IconController extends DAUGroupController {
    private final IconListener listener;

    /**
     * One callback is shared by every adapter that newDAUAdsdapter creates.
     */
    private final IconAdListener callback = new IconAdListener() {
        @Override
        public void onReceiveAdSuccess(BidAdapter adapter) {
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
            // Cancels the timeout armed in onAdSuccessShow; if the network never reports the show,
            // that runnable runs after getShowOutTime.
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
            // Posted rather than run, so the next request starts only after this callback has
            // returned on the handler's thread.
            mHandler.post(RequestAdRunnable);
        }
    };

    public IconController(IconConfig config, Context context, IconListener listener) {
        this.config = config;
        this.AdType = TYPE_ICON;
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
                // A failed show is reported through onReceiveAdFailed, carrying the show's reason.
                listener.onReceiveAdFailed(reason);
            }
        });
    }

    /** The game reports a click on a shown icon. */
    public void reportIconClick() {
        report("ad_icon_click", null);
    }

    /** The icon ads keep their place when the screen turns: nothing to redo. */
    public void onConfigChanged(int orientation) {
    }
}
