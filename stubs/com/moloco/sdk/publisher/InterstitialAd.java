// Stand-in for the Moloco SDK publisher API: an interstitial ad.
package com.moloco.sdk.publisher;

public class InterstitialAd extends FullScreenAd {
    InterstitialAd(String adUnitId) {
        super(adUnitId, false);
    }

    public void show(InterstitialAdShowListener listener) {
        showAd(listener, false);
    }
}
