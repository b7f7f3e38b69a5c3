// Stand-in for the Maticoo (Zmaticoo) ads SDK: a loaded native ad: its texts and media; once the app
// registers its views, a click on them is reported, and the ad counts as displayed when the view is
// on screen.
package com.maticoo.sdk.ad.nativead;

import android.content.Context;
import android.view.View;

import com.maticoo.sdk.ad.nativead.view.MediaView;
import com.maticoo.sdk.core.MaticooAds;

import java.util.List;

public class NativeAd {
    private final String placementId;
    private NativeAdListener listener;

    NativeAd(Context context, String placementId, NativeAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public MediaContent getMediaContent() {
        return new MediaContent(MaticooAds.COLOR);
    }

    public String getHeadline() {
        return MaticooAds.NETWORK;
    }

    public String getBody() {
        return "A placeholder native ad";
    }

    public String getCallToAction() {
        return "Install";
    }

    public void registerViewForInteraction(View adView, MediaView mediaView, List<View> clickableViews) {
        for (View view : clickableViews) {
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(placementId);
                }
            });
        }
        adView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean displayed;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!displayed && listener != null) {
                    displayed = true;
                    listener.onAdDisplayed(placementId);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
