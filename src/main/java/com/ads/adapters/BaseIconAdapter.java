/*
 * Passes BidAdapter's event codes on to an IconAdListener. Load, failure, bid price, show and
 * click each go to their own listener method. Close and show failure share one method, and every
 * other code is dropped.
 */
package com.ads.adapters;

import android.content.Context;

import adconfig.IconConfig;
import adconfig.AdzConfig;
import adlistener.IconAdListener;

/** An icon ad network's adapter. */
public abstract class BaseIconAdapter extends BidAdapter {
    protected IconAdListener adListener;
    public boolean canReportClick = true;
    public boolean isCanReportControllerIconShow = true;

    public BaseIconAdapter(Context ctx, IconConfig adzConfig, AdzConfig adPlatConfig, IconAdListener adListener) {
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
            // A show failure is reported to the listener as a close, so the listener cannot tell
            // the two apart. Video-complete and reward codes fall to default and reach no one.
            case EVENT_CLOSE:
            case EVENT_SHOW_FAIL:
                adListener.onCloseAd(this);
                break;
            default:
                break;
        }
    }
}
