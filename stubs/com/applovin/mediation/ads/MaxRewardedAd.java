// Stand-in for AppLovin MAX's rewarded ad (an AAR), one per ad unit: loadAd() fills with the
// placeholder ad (or answers no fill or an error, as a test sets it) through the listener; showAd()
// covers the activity with it; the placeholder counts as watched to the end, so closing it rewards
// the user before it is hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import stubads.NetworkAds;

public class MaxRewardedAd {
    static final String NETWORK = "AppLovin";
    private static final Map<String, MaxRewardedAd> INSTANCES = new HashMap<>();

    private final String adUnitId;
    private MaxRewardedAdListener listener;
    private MaxAdReviewListener reviewListener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd rewardedAd = INSTANCES.get(adUnitId);
        if (rewardedAd == null) {
            rewardedAd = new MaxRewardedAd(adUnitId);
            INSTANCES.put(adUnitId, rewardedAd);
        }
        return rewardedAd;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void setAdReviewListener(MaxAdReviewListener listener) {
        reviewListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        revenueListener = listener;
    }

    public void loadAd() {
        NetworkAds.Answer answer = NetworkAds.answerFor(NETWORK);
        NetworkAds.post(() -> {
            if (answer != NetworkAds.Answer.FILL) {
                ad = null;
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, answer == NetworkAds.Answer.NO_FILL
                            ? new MaxError(MaxError.NO_FILL, "No Fill") : new MaxError(MaxError.UNSPECIFIED, "Unspecified Error"));
                }
                return;
            }
            ad = new MaxAd(adUnitId, null);
            if (reviewListener != null) {
                // The creative id is a new random UUID on every load, even for the same creative;
                // MAX reports the id that the ad network gave the creative.
                reviewListener.onCreativeIdGenerated(UUID.randomUUID().toString(), ad);
            }
            if (listener != null) {
                listener.onAdLoaded(ad);
            }
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    public void showAd(Activity activity) {
        final MaxAd shown = ad;
        if (shown == null) {
            if (listener != null) {
                listener.onAdDisplayFailed(null, new MaxError(MaxError.UNSPECIFIED, "Ad not ready"));
            }
            return;
        }
        ad = null;
        NetworkAds.showFullScreen(activity, NETWORK, NetworkAds.colour(NETWORK), false, new NetworkAds.FullScreenListener() {
            @Override
            public void onShown() {
                if (listener != null) {
                    listener.onAdDisplayed(shown);
                }
                if (revenueListener != null) {
                    revenueListener.onAdRevenuePaid(shown);
                }
            }

            @Override
            public void onClicked() {
                if (listener != null) {
                    listener.onAdClicked(shown);
                }
            }

            @Override
            public void onClosed(boolean completed) {
                // completed is never read, so a close always rewards, whereas MAX calls
                // onUserRewarded only once the user has earned the reward.
                if (listener != null) {
                    listener.onUserRewarded(shown, new MaxReward());
                    listener.onAdHidden(shown);
                }
            }
        });
    }
}
