// Stand-in for Facebook Audience Network's interstitial (an AAR): loadAd() with a bid's payload
// fills with the placeholder ad (or answers no fill or an error, as a test sets it) through the
// listener; an ad without a bid payload is not filled; show() covers the context's activity with it.
package com.facebook.ads;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import stubads.NetworkAds;

/**
 * The load outcome comes from NetworkAds, is fixed when loadAd is called and reaches the listener
 * on a later post; once the ad is destroyed, no answer is sent.
 */
public class InterstitialAd implements Ad {
    static final String NETWORK = "Facebook";

    private final Context context;
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean invalidated;

    public InterstitialAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public interface InterstitialLoadAdConfig {
    }

    public class InterstitialAdLoadConfigBuilder {
        private InterstitialAdListener adListener;
        private String bid;

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            adListener = listener;
            return this;
        }

        public InterstitialAdLoadConfigBuilder withBid(String bidPayload) {
            bid = bidPayload;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new LoadConfig(adListener, bid);
        }
    }

    private static final class LoadConfig implements InterstitialLoadAdConfig {
        final InterstitialAdListener listener;
        final String bid;

        LoadConfig(InterstitialAdListener listener, String bid) {
            this.listener = listener;
            this.bid = bid;
        }
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        LoadConfig loadConfig = (LoadConfig) config;
        listener = loadConfig.listener;
        NetworkAds.Answer answer = NetworkAds.answerFor(NETWORK);
        NetworkAds.post(() -> {
            if (invalidated || listener == null) {
                return;
            }
            if (answer == NetworkAds.Answer.ERROR) {
                listener.onError(this, new AdError(AdError.INTERNAL_ERROR_CODE, "Internal Error"));
            } else if (answer == NetworkAds.Answer.NO_FILL || TextUtils.isEmpty(placementId) || TextUtils.isEmpty(loadConfig.bid)) {
                listener.onError(this, new AdError(AdError.NO_FILL_ERROR_CODE, "No Fill"));
            } else {
                loaded = true;
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return invalidated;
    }

    public boolean show() {
        // Audience Network opens its own activity for the ad, but this stub shows nothing and
        // returns false unless the ad was built with an Activity.
        if (!loaded || invalidated || !(context instanceof Activity)) {
            return false;
        }
        loaded = false;
        invalidated = true;
        NetworkAds.showFullScreen((Activity) context, NETWORK, NetworkAds.colour(NETWORK), false, new NetworkAds.FullScreenListener() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onInterstitialDisplayed(InterstitialAd.this);
                    listener.onLoggingImpression(InterstitialAd.this);
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onAdClicked(InterstitialAd.this);
                }
            }

            @Override
            public void onClosed(boolean completed) {
                if (listener != null) {
                    listener.onInterstitialDismissed(InterstitialAd.this);
                }
            }
        });
        return true;
    }

    @Override
    public void destroy() {
        invalidated = true;
        listener = null;
    }
}
