// Stand-in for the Mintegral (MBridge) SDK: an interstitial of a unit, loaded from the unit itself.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

public class MBNewInterstitialHandler extends InterstitialAd {

    public MBNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void load() {
        loadAd(false, null);
    }

    public boolean isReady() {
        return ready();
    }

    public void show() {
        showAd();
    }
}
