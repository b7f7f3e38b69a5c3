// Stand-in for the Moloco SDK publisher API: what its full-screen ads share: a load through the
// placeholder network (an ad unless a test says otherwise) and the show of the loaded ad, a
// full-screen placeholder that the user closes (completed) or skips.
package com.moloco.sdk.publisher;

import android.app.Activity;

import stubads.NetworkAds;

public abstract class FullScreenAd implements AdLoad {
    private final String adUnitId;
    private final boolean skippable;
    private MolocoAd ad;
    private boolean destroyed;

    FullScreenAd(String adUnitId, boolean skippable) {
        this.adUnitId = adUnitId;
        this.skippable = skippable;
    }

    @Override
    public void load(String bidResponse, Listener listener) {
        NetworkAds.Answer answer = NetworkAds.answerFor(Moloco.NETWORK);
        NetworkAds.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (answer == NetworkAds.Answer.FILL) {
                ad = new MolocoAd(adUnitId);
                listener.onAdLoadSuccess(ad);
            } else {
                listener.onAdLoadFailed(new MolocoAdError(MolocoAdError.ErrorType.AD_LOAD_FAILED,
                        answer == NetworkAds.Answer.NO_FILL ? "no fill" : "load failed"));
            }
        });
    }

    @Override
    public boolean isLoaded() {
        return ad != null;
    }

    private Activity activity;

    /** The activity to show in, which the mediation load call names. */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    void showAd(AdShowListener listener, boolean rewarded) {
        MolocoAd shown = ad;
        if (shown == null || activity == null) {
            NetworkAds.post(() -> listener.onAdShowFailed(new MolocoAdError(MolocoAdError.ErrorType.AD_SHOW_ERROR_NOT_LOADED, "not loaded")));
            return;
        }
        ad = null;
        NetworkAds.showFullScreen(activity, Moloco.NETWORK, Moloco.COLOR, skippable, new NetworkAds.FullScreenListener() {
            @Override
            public void onShown() {
                listener.onAdShowSuccess(shown);
                if (rewarded) {
                    ((RewardedInterstitialAdShowListener) listener).onRewardedVideoStarted(shown);
                }
            }

            @Override
            public void onClicked() {
                listener.onAdClicked(shown);
            }

            @Override
            public void onClosed(boolean completed) {
                if (rewarded && completed) {
                    ((RewardedInterstitialAdShowListener) listener).onRewardedVideoCompleted(shown);
                    ((RewardedInterstitialAdShowListener) listener).onUserRewarded(shown);
                }
                listener.onAdHidden(shown);
            }
        });
    }

    public void destroy() {
        destroyed = true;
        ad = null;
    }
}
