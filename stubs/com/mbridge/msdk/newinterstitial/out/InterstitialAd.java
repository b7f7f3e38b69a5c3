// Stand-in for the Mintegral (MBridge) SDK: what its two interstitial handlers share: the calls to
// the interstitial listener.
package com.mbridge.msdk.newinterstitial.out;

import android.content.Context;

import com.mbridge.msdk.FullScreenAd;
import com.mbridge.msdk.out.RewardInfo;

abstract class InterstitialAd extends FullScreenAd {
    private NewInterstitialListener listener;

    InterstitialAd(Context context, String placementId, String unitId) {
        super(context, placementId, unitId, false);
    }

    public void setInterstitialVideoListener(NewInterstitialListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLoaded(boolean success, String error) {
        if (listener == null) {
            return;
        }
        if (success) {
            listener.onLoadCampaignSuccess(ids);
            listener.onResourceLoadSuccess(ids);
        } else {
            listener.onResourceLoadFail(ids, error);
        }
    }

    @Override
    protected void onShown() {
        if (listener != null) {
            listener.onAdShow(ids);
        }
    }

    @Override
    protected void onShowFailed(String error) {
        if (listener != null) {
            listener.onShowFail(ids, error);
        }
    }

    @Override
    protected void onClicked() {
        if (listener != null) {
            listener.onAdClicked(ids);
        }
    }

    @Override
    protected void onClosed(boolean completed) {
        if (listener != null) {
            listener.onVideoComplete(ids);
            listener.onAdClose(ids, new RewardInfo(completed));
        }
    }
}
