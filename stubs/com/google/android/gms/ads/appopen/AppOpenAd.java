// Stand-in for Google Mobile Ads' app open ad (an AAR): load() fills with the placeholder ad (or
// answers no fill or an error, as a test sets it) through the load callback; show() covers the
// activity with it and reports through the full-screen callback.
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.ResponseInfo;

import java.util.UUID;

import stubads.NetworkAds;

/**
 * The load outcome is chosen by NetworkAds when load is called and reaches the load callback on a
 * later post; each ad shows once, and a second show reports a failure.
 */
public class AppOpenAd {
    static final String NETWORK = "AdMob";
    private static final String DOMAIN = "com.google.android.gms.ads";

    private final ResponseInfo responseInfo = new ResponseInfo(UUID.randomUUID().toString());
    private FullScreenContentCallback callback;
    private boolean shown;

    public abstract static class AppOpenAdLoadCallback {
        public void onAdLoaded(AppOpenAd ad) {
        }

        public void onAdFailedToLoad(LoadAdError error) {
        }
    }

    private AppOpenAd() {
    }

    /**
     * This stub ignores the context, ad unit id, request and orientation, while Google Mobile Ads
     * requests an ad for that unit.
     */
    public static void load(Context context, String adUnitId, AdRequest request, int orientation, AppOpenAdLoadCallback loadCallback) {
        NetworkAds.Answer answer = NetworkAds.answerFor(NETWORK);
        NetworkAds.post(() -> {
            if (answer == NetworkAds.Answer.FILL) {
                loadCallback.onAdLoaded(new AppOpenAd());
            } else if (answer == NetworkAds.Answer.NO_FILL) {
                loadCallback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_NO_FILL, "No fill.", DOMAIN));
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError(AdRequest.ERROR_CODE_INTERNAL_ERROR, "Internal error.", DOMAIN));
            }
        });
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (shown) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", DOMAIN));
            }
            return;
        }
        shown = true;
        NetworkAds.showFullScreen(activity, NETWORK, NetworkAds.colour(NETWORK), false, new NetworkAds.FullScreenListener() {
            @Override
            public void onShown() {
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                }
            }

            @Override
            public void onClicked() {
                if (callback != null) {
                    callback.onAdClicked();
                }
            }

            @Override
            public void onClosed(boolean completed) {
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
