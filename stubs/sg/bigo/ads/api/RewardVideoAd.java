// Stand-in for the Bigo Ads SDK's rewarded video (an AAR): show() covers the activity with the
// placeholder ad; it counts as watched to the end, so closing it rewards the user before it closes.
package sg.bigo.ads.api;

import android.app.Activity;

import stubads.NetworkAds;

public class RewardVideoAd extends Ad {
    static final String NETWORK = "Bigo";
    private RewardAdInteractionListener listener;

    public void setAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        if (isExpired()) {
            if (listener != null) {
                listener.onAdError(new AdError(AdError.ERROR_CODE_INTERNAL_ERROR, "The ad has expired"));
            }
            return;
        }
        NetworkAds.showFullScreen(activity, NETWORK, NetworkAds.colour(NETWORK), false, new NetworkAds.FullScreenListener() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onAdOpened();
                    listener.onAdImpression();
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }

            @Override
            public void onClosed(boolean completed) {
                destroy();
                if (listener != null) {
                    listener.onAdRewarded();
                    listener.onAdClosed();
                }
            }
        });
    }
}
