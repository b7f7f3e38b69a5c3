// Stand-in for the Columbus ad SDK's native ad (an AAR): loadAd() fills with the placeholder ad (or
// answers no fill or an error, as a test sets it) through the listener; an ad bought in a bid loads
// only with the bid's payload. The app lays out its assets; registering the views makes a tap on a
// registered view a click, and the impression counts when the ad is on screen.
package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

import stubads.NetworkAds;

public class NativeAd {
    public static final String NETWORK = "Columbus";

    private final String placementId;
    private AdListener listener;
    private String bid;
    private boolean bidSet;
    private boolean loaded;
    private boolean destroyed;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdEventListener(AdListener listener) {
        this.listener = listener;
    }

    /** The payload of the bid this ad was bought in. */
    public void setBid(String bid) {
        this.bid = bid;
        bidSet = true;
    }

    public void loadAd() {
        NetworkAds.Answer answer = NetworkAds.answerFor(NETWORK);
        NetworkAds.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (answer == NetworkAds.Answer.FILL && !TextUtils.isEmpty(placementId) && (!bidSet || !TextUtils.isEmpty(bid))) {
                loaded = true;
                listener.onAdLoaded(this);
            } else {
                listener.onAdError(answer == NetworkAds.Answer.ERROR
                        ? new NativeAdError(NativeAdError.INTERNAL_ERROR, "internal error") : new NativeAdError(NativeAdError.NO_FILL, "no fill"));
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded && !destroyed;
    }

    public boolean hasExpired() {
        return false;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    public String getAdTitle() {
        return NETWORK + " ad";
    }

    public String getAdBody() {
        return "A placeholder native ad";
    }

    public String getAdBrand() {
        return NETWORK;
    }

    public String getAdCallToAction() {
        return "Open";
    }

    public String getSponsored() {
        return "Sponsored";
    }

    public String getAdIconUrl() {
        return "";
    }

    public String getAdCoverImageUrl() {
        return "";
    }

    public String getImagePath() {
        return "";
    }

    public String getIconPath() {
        return "";
    }

    public void setIcon(ImageView iconView) {
    }

    public void registerViewForInteraction(View container, List<View> clickableViews) {
        if (clickableViews != null) {
            for (View view : clickableViews) {
                view.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onAdClicked(this);
                    }
                });
            }
        }
        NetworkAds.post(() -> {
            if (listener != null && isAdLoaded()) {
                listener.onLoggingImpression(this);
            }
        });
    }
}
