// Stand-in for the Mintegral (MBridge) SDK: a banner view, loaded from its unit's bid token or payload; it
// shows the placeholder once loaded, and its impression counts when it is on screen.
package com.mbridge.msdk.out;

import android.content.Context;
import android.widget.FrameLayout;

import com.mbridge.msdk.MBridgeSDK;

import stubads.NetworkAds;

public class MBBannerView extends FrameLayout {
    private static int requests;
    private MBridgeIds ids = new MBridgeIds("", "", "");
    private BannerAdListener listener;
    private BannerSize size;
    private String requestId = "";
    private boolean loaded;
    private boolean counted;

    public MBBannerView(Context context) {
        super(context);
    }

    public void init(BannerSize size, String placementId, String unitId) {
        this.size = size;
        this.ids = new MBridgeIds(placementId, unitId, "");
    }

    /**
     * Ignored in this stub; in the Mintegral SDK this decides whether the banner shows a close
     * button.
     */
    public void setAllowShowCloseBtn(boolean allow) {
    }

    /**
     * Ignored in this stub, which never refreshes; the Mintegral SDK refreshes the banner at this
     * interval.
     */
    public void setRefreshTime(int seconds) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        this.listener = listener;
    }

    public void loadFromBid(String token) {
        String error = MBridgeSDK.bidLoadError(ids.getUnitId(), token);
        NetworkAds.post(() -> {
            if (listener == null) {
                return;
            }
            if (error != null) {
                listener.onLoadFailed(ids, error);
                return;
            }
            requestId = "mtg-banner-" + (++requests);
            removeAllViews();
            float density = getResources().getDisplayMetrics().density;
            boolean inDp = size == null || size.sizeType == 4;
            int width = size == null ? 320 : size.width;
            int height = size == null ? 50 : size.height;
            addView(NetworkAds.block(getContext(), MBridgeSDK.NETWORK, MBridgeSDK.COLOR),
                    new LayoutParams(inDp ? (int) (width * density) : width, inDp ? (int) (height * density) : height));
            getChildAt(0).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(ids);
                }
            });
            loaded = true;
            counted = false;
            listener.onLoadSuccessed(ids);
        });
    }

    public String getRequestId() {
        return requestId;
    }

    public void release() {
        removeAllViews();
        loaded = false;
        listener = null;
    }

    /**
     * Empty in this stub; in the Mintegral SDK this and onResume pause and resume the banner's
     * refresh.
     */
    public void onPause() {
    }

    public void onResume() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (loaded && !counted && listener != null) {
            counted = true;
            listener.onLogImpression(ids);
        }
    }
}
