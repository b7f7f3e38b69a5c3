// Stand-in for the Vungle (Liftoff Monetize) SDK: a full-screen ad; play puts the placeholder over the
// screen until the user closes it.
package com.vungle.ads;

import android.app.Activity;
import android.content.Context;

import stubads.NetworkAds;

/**
 * The adConfig and context arguments are ignored here, while the SDK applies the config's settings
 * to the ad.
 */
public class InterstitialAd extends BaseAd {

    public InterstitialAd(Context context, String placementId, AdConfig adConfig) {
        super(placementId);
    }

    public void setAdListener(InterstitialAdListener listener) {
        setListener(listener);
    }

    public boolean canPlayAd() {
        return loaded;
    }

    public void play(Context context) {
        if (!loaded || !(context instanceof Activity)) {
            NetworkAds.post(() -> listener.onAdFailedToPlay(this, new VungleError(VungleError.AD_NOT_LOADED, "ad not loaded")));
            return;
        }
        loaded = false;
        NetworkAds.showFullScreen((Activity) context, VungleAds.NETWORK, VungleAds.COLOR, false, new NetworkAds.FullScreenListener() {
            @Override
            public void onShown() {
                listener.onAdStart(InterstitialAd.this);
                listener.onAdImpression(InterstitialAd.this);
            }

            @Override
            public void onClicked() {
                listener.onAdClicked(InterstitialAd.this);
            }

            @Override
            public void onClosed(boolean completed) {
                listener.onAdEnd(InterstitialAd.this);
            }
        });
    }
}
