// Stand-in for the Columbus ad SDK's native ad listener (an AAR).
package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

public interface AdListener {
    void onAdError(NativeAdError error);

    void onAdLoaded(NativeAd nativeAd);

    void onAdClicked(NativeAd nativeAd);

    void onLoggingImpression(NativeAd nativeAd);
}
