// Stand-in for the Mintegral (MBridge) SDK: what its full-screen handlers (rewarded video and
// interstitial) share: a load from the unit's bid token or payload or from the unit, and the show of the
// loaded ad, a full-screen placeholder that the user closes (the video completed) or skips.
package com.mbridge.msdk;

import android.app.Activity;
import android.content.Context;

import com.mbridge.msdk.out.MBridgeIds;

import stubads.NetworkAds;

public abstract class FullScreenAd {
    private static int requests;
    protected final Context context;
    protected final MBridgeIds ids;
    private final boolean skippable;
    private boolean ready;
    private String requestId = "";

    protected FullScreenAd(Context context, String placementId, String unitId, boolean skippable) {
        this.context = context;
        this.ids = new MBridgeIds(placementId, unitId, "");
        this.skippable = skippable;
    }

    protected abstract void onLoaded(boolean success, String error);

    protected abstract void onShown();

    protected abstract void onShowFailed(String error);

    protected abstract void onClicked();

    protected abstract void onClosed(boolean completed);

    protected void loadAd(boolean fromBid, String token) {
        String error = fromBid ? MBridgeSDK.bidLoadError(ids.getUnitId(), token) : MBridgeSDK.loadError();
        NetworkAds.post(() -> {
            ready = error == null;
            if (ready) {
                requestId = "mtg-" + ids.getUnitId() + "-" + (++requests);
            }
            onLoaded(ready, error);
        });
    }

    protected boolean ready() {
        return ready;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getCreativeIdWithUnitId() {
        return requestId.isEmpty() ? "" : ids.getUnitId() + ":" + requestId;
    }

    protected void showAd() {
        if (!ready || !(context instanceof Activity)) {
            NetworkAds.post(() -> onShowFailed("ad not ready"));
            return;
        }
        ready = false;
        NetworkAds.showFullScreen((Activity) context, MBridgeSDK.NETWORK, MBridgeSDK.COLOR, skippable,
                new NetworkAds.FullScreenListener() {
                    @Override
                    public void onShown() {
                        FullScreenAd.this.onShown();
                    }

                    @Override
                    public void onClicked() {
                        FullScreenAd.this.onClicked();
                    }

                    @Override
                    public void onClosed(boolean completed) {
                        FullScreenAd.this.onClosed(completed);
                    }
                });
    }
}
