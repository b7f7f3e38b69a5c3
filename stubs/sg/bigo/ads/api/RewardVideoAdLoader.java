// Stand-in for the Bigo Ads SDK's rewarded video loader (an AAR): fills with the placeholder ad (or
// answers no fill or an error, as a test sets it) through the load listener.
package sg.bigo.ads.api;

import stubads.NetworkAds;

public class RewardVideoAdLoader {
    private final AdLoadListener<RewardVideoAd> listener;

    private RewardVideoAdLoader(AdLoadListener<RewardVideoAd> listener) {
        this.listener = listener;
    }

    public void loadAd(RewardVideoAdRequest request) {
        NetworkAds.Answer answer = NetworkAds.answerFor(RewardVideoAd.NETWORK);
        NetworkAds.post(() -> {
            if (listener == null) {
                return;
            }
            if (answer == NetworkAds.Answer.FILL && request.slotId != null) {
                listener.onAdLoaded(new RewardVideoAd());
            } else {
                listener.onError(answer == NetworkAds.Answer.ERROR
                        ? new AdError(AdError.ERROR_CODE_INTERNAL_ERROR, "Internal error") : new AdError(AdError.ERROR_CODE_NO_FILL, "No fill"));
            }
        });
    }

    public static class Builder {
        private AdLoadListener<RewardVideoAd> listener;

        public Builder withAdLoadListener(AdLoadListener<RewardVideoAd> listener) {
            this.listener = listener;
            return this;
        }

        public RewardVideoAdLoader build() {
            return new RewardVideoAdLoader(listener);
        }
    }
}
