// Stand-in for AppLovin MAX's native ad assets (an AAR): the placeholder's media is a 2:1 shape.
package com.applovin.mediation.nativeAds;

public class MaxNativeAd {
    public float getMediaContentAspectRatio() {
        return 2f;
    }
}
