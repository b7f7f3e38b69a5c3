// Stand-in for the Maticoo (Zmaticoo) ads SDK: the listener of a native ad.
package com.maticoo.sdk.ad.nativead;

import com.maticoo.sdk.ad.utils.error.Error;

public interface NativeAdListener {
    void onAdLoadSuccess(String placementId, NativeAd nativeAd);

    void onAdLoadFailed(String placementId, Error error);

    void onAdDisplayed(String placementId);

    void onAdDisplayFailed(String placementId, Error error);

    void onAdClosed(String placementId);

    void onAdClicked(String placementId);
}
