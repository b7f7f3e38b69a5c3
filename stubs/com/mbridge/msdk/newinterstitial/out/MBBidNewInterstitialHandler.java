// Stand-in for the Mintegral (MBridge) SDK: an interstitial of a unit, loaded from a bid.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

public class MBBidNewInterstitialHandler extends InterstitialAd {

    public MBBidNewInterstitialHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId);
    }

    public void loadFromBid(String token) {
        loadAd(true, token);
    }

    public boolean isBidReady() {
        return ready();
    }

    public void showFromBid() {
        showAd();
    }
}
