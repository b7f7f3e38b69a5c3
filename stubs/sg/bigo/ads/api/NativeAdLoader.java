// Stand-in for the Bigo Ads SDK's native ad loader (an AAR): fills with the placeholder ad (or
// answers no fill or an error, as a test sets it) through the load listener.
package sg.bigo.ads.api;

import stubads.NetworkAds;

public class NativeAdLoader {
    private final AdLoadListener<NativeAd> listener;

    private NativeAdLoader(AdLoadListener<NativeAd> listener) {
        this.listener = listener;
    }

    public void loadAd(NativeAdRequest request) {
        NetworkAds.Answer answer = NetworkAds.answerFor(NativeAd.NETWORK);
        NetworkAds.post(() -> {
            if (listener == null) {
                return;
            }
            if (answer == NetworkAds.Answer.FILL && request.slotId != null) {
                listener.onAdLoaded(new NativeAd());
            } else {
                listener.onError(answer == NetworkAds.Answer.ERROR
                        ? new AdError(AdError.ERROR_CODE_INTERNAL_ERROR, "Internal error") : new AdError(AdError.ERROR_CODE_NO_FILL, "No fill"));
            }
        });
    }

    public static class Builder {
        private AdLoadListener<NativeAd> listener;

        public Builder withAdLoadListener(AdLoadListener<NativeAd> listener) {
            this.listener = listener;
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(listener);
        }
    }
}
