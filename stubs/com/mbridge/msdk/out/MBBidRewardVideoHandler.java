// Stand-in for the Mintegral (MBridge) SDK: a rewarded video of a unit, loaded from a bid.
package com.mbridge.msdk.out;

import android.content.Context;

import com.mbridge.msdk.FullScreenAd;

public class MBBidRewardVideoHandler extends FullScreenAd {
    private RewardVideoListener listener;

    public MBBidRewardVideoHandler(Context context, String placementId, String unitId) {
        super(context, placementId, unitId, true);
    }

    public void setRewardVideoListener(RewardVideoListener listener) {
        this.listener = listener;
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

    @Override
    protected void onLoaded(boolean success, String error) {
        if (listener == null) {
            return;
        }
        if (success) {
            listener.onLoadSuccess(ids);
            listener.onVideoLoadSuccess(ids);
        } else {
            listener.onVideoLoadFail(ids, error);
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
            listener.onVideoAdClicked(ids);
        }
    }

    @Override
    protected void onClosed(boolean completed) {
        if (listener == null) {
            return;
        }
        if (completed) {
            listener.onVideoComplete(ids);
            listener.onEndcardShow(ids);
        }
        listener.onAdClose(ids, new RewardInfo(completed));
    }
}
