// Stand-in for the Moloco SDK publisher API: a rewarded ad, rewarded when the video is watched to the end.
package com.moloco.sdk.publisher;

public class RewardedInterstitialAd extends FullScreenAd {
    RewardedInterstitialAd(String adUnitId) {
        super(adUnitId, true);
    }

    public void show(RewardedInterstitialAdShowListener listener) {
        showAd(listener, true);
    }
}
