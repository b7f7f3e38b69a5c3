/*
 * Passes BidAdapter's event codes on to the interstitial AdRequestCallback. Load, failure, bid
 * price, show and click each map one to one. Close and show failure share onCloseAd.
 */
package com.ads.adapters;

import android.content.Context;

import adconfig.AdPlatConfig;
import adconfig.AdzConfig;
import adlistener.AdRequestCallback;

/** An interstitial network's adapter. */
public abstract class BaseInterstitialAdapter extends BidAdapter {
    protected AdRequestCallback adListener;
    public BaseInterstitialAdapter(Context ctx, AdPlatConfig adzConfig, AdzConfig adPlatConfig, AdRequestCallback adListener) {
        super(ctx, adzConfig, adPlatConfig);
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
            // Show failure ends in onCloseAd just like a close. Video-complete and reward codes
            // are ignored by this format.
            case EVENT_CLOSE:
            case EVENT_SHOW_FAIL:
                adListener.onCloseAd(this);
                break;
            default:
                break;
        }
    }
}
