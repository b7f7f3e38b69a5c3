package com.ads.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import adconfig.AdPlatformConfig;
import adconfig.AdzConfig;
import adlistener.AdListener2;

/** A banner network's adapter: its ad goes into the slot's banner view (rootView). */
public abstract class BaseBannerAdapter extends BidAdapter {
    public ViewGroup rootView;
    protected AdListener2 adListener;

    public BaseBannerAdapter(ViewGroup rootView, Context ctx, AdPlatformConfig adzConfig, AdzConfig adPlatConfig, AdListener2 adListener) {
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

    @Override
    public boolean isLoaded() {
        return getStateSuccess();
    }

    @Override
    public void switchRootView(View view) {
        if (view instanceof ViewGroup) {
            rootView = (ViewGroup) view;
        }
    }

    /** Puts the ad into the banner view, in place of the one shown before. */
    protected void addAdView(View adView) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        addAdView(adView, params);
    }

    protected void addAdView(View adView, RelativeLayout.LayoutParams params) {
        if (rootView == null || adView == null) {
            return;
        }
        if (adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        rootView.removeAllViews();
        rootView.addView(adView, params);
    }

    /** Milliseconds before a banner is asked again after a failed round. */
    public int getBannerFailTime() {
        return getBannerRefreshTime();
    }

    /** Milliseconds a banner stays before the next one shows. */
    public int getBannerRefreshTime() {
        double seconds = ((AdPlatformConfig) adzConfig).banRefreshTime;
        return (int) ((seconds > 0 ? seconds : 30) * 1000);
    }

    /** A banner that needs much memory, left out on small devices. */
    public boolean isHighMemoryBanner() {
        return false;
    }
}
