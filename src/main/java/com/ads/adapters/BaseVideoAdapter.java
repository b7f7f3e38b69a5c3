/*
 * Passes BidAdapter's event codes on to the video AdCallback. It is the only format here that
 * handles show failure, completion and reward as separate events.
 */
package com.ads.adapters;

import android.content.Context;

import adconfig.AdConfigS2S;
import adconfig.AdzConfig;
import adlistener.AdCallback;

/** A video network's adapter. */
public abstract class BaseVideoAdapter extends BidAdapter {
    protected AdCallback adListener;
    public BaseVideoAdapter(Context ctx, AdConfigS2S adzConfig, AdzConfig adPlatConfig, AdCallback adListener) {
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
            case EVENT_CLOSE:
                adListener.onCloseAd(this);
                break;
            // Unlike the other formats, a show failure is not turned into a close: the listener
            // gets onShowAdFailed with the error message.
            case EVENT_SHOW_FAIL:
                adListener.onShowAdFailed(this, message);
                break;
            case EVENT_VIDEO_COMPLETE:
                adListener.onVideoCompleted(this);
                break;
            // The message slot carries the reward name that was passed to notifyVideoRewarded.
            case EVENT_REWARD:
                adListener.onVideoRewarded(this, message);
                break;
            default:
                break;
        }
    }
}
