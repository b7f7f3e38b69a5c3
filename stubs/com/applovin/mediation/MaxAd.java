// Stand-in for AppLovin MAX's MaxAd (an AAR): one ad that MAX filled, from AppLovin's own demand,
// with its revenue (a fixed placeholder: the stand-in runs no auction), its placement and, for a
// native ad, its assets.
package com.applovin.mediation;

import com.applovin.mediation.nativeAds.MaxNativeAd;

public class MaxAd {
    /** The revenue of one placeholder impression, in dollars. */
    public static final double PLACEHOLDER_REVENUE = 0.002;

    private final String adUnitId;
    private final MaxNativeAd nativeAd;

    public MaxAd(String adUnitId, MaxNativeAd nativeAd) {
        this.adUnitId = adUnitId;
        this.nativeAd = nativeAd;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public double getRevenue() {
        return PLACEHOLDER_REVENUE;
    }

    public String getRevenuePrecision() {
        return "estimated";
    }

    public String getNetworkName() {
        return "AppLovin";
    }

    public String getNetworkPlacement() {
        return adUnitId;
    }

    public MaxNativeAd getNativeAd() {
        return nativeAd;
    }
}
