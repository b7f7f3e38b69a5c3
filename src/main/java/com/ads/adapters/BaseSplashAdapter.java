/*
 * Passes BidAdapter's event codes on to a SplashAdListener and keeps the view the splash ad goes
 * into. Close and show failure both end in onCloseAd.
 */
package com.ads.adapters;

import android.content.Context;
import android.view.ViewGroup;

import adconfig.SplashConfig;
import adconfig.AdzConfig;
import adlistener.SplashAdListener;

/** A splash network's adapter: its ad shows in the splash view (rootView). */
public abstract class BaseSplashAdapter extends BidAdapter {
    protected SplashAdListener adListener;
    /**
     * The field is public, so other code may point the adapter at a different container after
     * construction.
     */
    public ViewGroup rootView;

    public BaseSplashAdapter(ViewGroup rootView, Context ctx, SplashConfig adzConfig, AdzConfig adPlatConfig, SplashAdListener adListener) {
        super(ctx, adzConfig, adPlatConfig);
        this.rootView = rootView;
        this.adListener = adListener;
    }

    @Override
    protected void deliver(int event, String message) {
        switch (event) {
            case EVENT_LOAD:
                adListener.onReceiveAdSuccess(this);
                break;
            case EVENT_FAIL:
                adListener.onReceiveAdFailed(this, message);
                break;
            case EVENT_BID_PRICE:
                adListener.onBidPrice(this);
                break;
            case EVENT_SHOW:
                adListener.onShowAd(this);
                break;
            case EVENT_CLICK:
                adListener.onClickAd(this);
                break;
            case EVENT_CLOSE:
            case EVENT_SHOW_FAIL:
                adListener.onCloseAd(this);
                break;
            default:
                break;
        }
    }

    /**
     * Loaded means the shared state is SUCCESS. A show, close or show error resets that state, so
     * the same ad no longer counts as loaded after any of them.
     */
    @Override
    public boolean isLoaded() {
        return getStateSuccess();
    }
}
