// Stand-in for the Moloco SDK publisher API: an ad that loads.
package com.moloco.sdk.publisher;

public interface AdLoad {

    interface Listener {
        void onAdLoadSuccess(MolocoAd molocoAd);

        void onAdLoadFailed(MolocoAdError molocoAdError);
    }

    /** bidResponse is the ad markup of a bid, empty for the unit's own ad. */
    void load(String bidResponse, Listener listener);

    boolean isLoaded();
}
