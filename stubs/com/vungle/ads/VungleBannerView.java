// Stand-in for the Vungle (Liftoff Monetize) SDK: a banner view, which shows the placeholder once
// loaded; the impression counts when it is on screen.
package com.vungle.ads;

import android.content.Context;
import android.widget.FrameLayout;

import stubads.NetworkAds;

/**
 * The impression counts here as soon as a loaded view is attached to a window, with no check of
 * how much of it shows.
 */
public class VungleBannerView extends FrameLayout {
    private final BannerAd ad;
    private final VungleAdSize size;
    private boolean counted;

    private final class BannerAd extends BaseAd {
        BannerAd(String placementId) {
            super(placementId);
        }

        @Override
        void filled() {
            float density = getResources().getDisplayMetrics().density;
            removeAllViews();
            addView(NetworkAds.block(getContext(), VungleAds.NETWORK, VungleAds.COLOR),
                    new LayoutParams((int) (size.width * density), (int) (size.height * density)));
            getChildAt(0).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(this);
                }
            });
        }
    }

    public VungleBannerView(Context context, String placementId, VungleAdSize size) {
        super(context);
        this.ad = new BannerAd(placementId);
        this.size = size;
    }

    public void setAdListener(BannerAdListener listener) {
        ad.setListener(listener);
    }

    public void load(String adMarkup) {
        ad.load(adMarkup);
    }

    public void finishAd() {
        removeAllViews();
        ad.loaded = false;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad.loaded && !counted && ad.listener != null) {
            counted = true;
            ad.listener.onAdStart(ad);
            ad.listener.onAdImpression(ad);
        }
    }
}
