// Stand-in for the Moloco SDK publisher API: what every ad tells the listener of its show.
package com.moloco.sdk.publisher;

public interface AdShowListener {
    void onAdShowSuccess(MolocoAd molocoAd);

    void onAdShowFailed(MolocoAdError molocoAdError);

    void onAdClicked(MolocoAd molocoAd);

    void onAdHidden(MolocoAd molocoAd);
}
