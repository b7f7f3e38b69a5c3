// Stand-in for the InMobi SDK's interstitial (an AAR), rewarded or not as its placement is set up:
// load() fills with the placeholder ad (or answers no fill or an error, as a test sets it), load
// with a bid's payload fills only when there is a payload, and the preload manager first fetches
// the ad's bid, then loads it; show() covers the context's activity with the ad, which counts as
// watched to the end, so closing it unlocks the rewards before it is dismissed.
package com.inmobi.ads;

import android.app.Activity;
import android.content.Context;

import com.inmobi.ads.listeners.InterstitialAdEventListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import stubads.NetworkAds;

public class InMobiInterstitial {
    static final String NETWORK = "InMobi";

    private final Context context;
    private final long placementId;
    private final InterstitialAdEventListener listener;
    private Map<String, String> extras = new HashMap<>();
    private AdMetaInfo ad;
    private AdMetaInfo fetched;

    public interface PreloadManager {
        void preload();

        void load();
    }

    public InMobiInterstitial(Context context, long placementId, InterstitialAdEventListener listener) {
        this.context = context;
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setExtras(Map<String, String> extras) {
        this.extras = extras;
    }

    public void load() {
        request(true, true);
    }

    public void load(byte[] bidPayload) {
        request(bidPayload != null && bidPayload.length > 0, true);
    }

    public PreloadManager getPreloadManager() {
        return new PreloadManager() {
            @Override
            public void preload() {
                request(true, false);
            }

            @Override
            public void load() {
                final AdMetaInfo info = fetched;
                NetworkAds.post(() -> {
                    if (info == null) {
                        failed(false, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.REQUEST_INVALID, "No ad fetched"));
                        return;
                    }
                    ad = info;
                    if (listener != null) {
                        listener.onAdLoadSucceeded(InMobiInterstitial.this, info);
                    }
                });
            }
        };
    }

    /** A fetch of the placement's ad; a load hands the fetched ad on at once. */
    private void request(final boolean canFill, final boolean thenLoad) {
        NetworkAds.Answer answer = NetworkAds.answerFor(NETWORK);
        NetworkAds.post(() -> {
            if (answer == NetworkAds.Answer.ERROR) {
                failed(thenLoad, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.INTERNAL_ERROR, "Internal error"));
                return;
            }
            if (answer == NetworkAds.Answer.NO_FILL || !canFill || placementId <= 0) {
                failed(thenLoad, new InMobiAdRequestStatus(InMobiAdRequestStatus.StatusCode.NO_FILL, "No fill"));
                return;
            }
            fetched = new AdMetaInfo(UUID.randomUUID().toString());
            if (listener != null) {
                listener.onAdFetchSuccessful(this, fetched);
            }
            if (thenLoad) {
                ad = fetched;
                if (listener != null) {
                    listener.onAdLoadSucceeded(this, fetched);
                }
            }
        });
    }

    private void failed(boolean load, InMobiAdRequestStatus status) {
        if (listener == null) {
            return;
        }
        if (load) {
            listener.onAdLoadFailed(this, status);
        } else {
            listener.onAdFetchFailed(this, status);
        }
    }

    public boolean isReady() {
        return ad != null;
    }

    public void show() {
        final AdMetaInfo shown = ad;
        if (shown == null || !(context instanceof Activity)) {
            if (listener != null) {
                listener.onAdDisplayFailed(this);
            }
            return;
        }
        ad = null;
        fetched = null;
        if (listener != null) {
            listener.onAdWillDisplay(this);
        }
        NetworkAds.showFullScreen((Activity) context, NETWORK, NetworkAds.colour(NETWORK), false, new NetworkAds.FullScreenListener() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onAdDisplayed(InMobiInterstitial.this, shown);
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onAdClicked(InMobiInterstitial.this, new HashMap<>());
                }
            }

            @Override
            public void onClosed(boolean completed) {
                if (listener != null) {
                    listener.onRewardsUnlocked(InMobiInterstitial.this, new HashMap<>());
                    listener.onAdDismissed(InMobiInterstitial.this);
                }
            }
        });
    }
}
