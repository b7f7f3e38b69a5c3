package com.ads.adapters;

import android.content.Context;

import com.applovin.mediation.ads.MaxRewardedAd;

import adconfig.AdConfig2;

/**
 * Amazon's bids for MAX rewarded ads. The app carries no Amazon Publisher Services SDK, so no slot
 * gets an Amazon bid, and a rewarded ad loads with MAX's own demand.
 */
public class AmazonVideoManager {
    private static final AmazonVideoManager INSTANCE = new AmazonVideoManager();

    public static AmazonVideoManager getInstance() {
        return INSTANCE;
    }

    public void addMaxAmazonVideo(Context context, AdConfig2 slotConfig, MaxRewardedAd rewardedAd) {
    }
}
