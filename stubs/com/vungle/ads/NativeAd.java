// Stand-in for the Vungle (Liftoff Monetize) SDK: a native ad: its texts, and the placeholder in its media view
// once the app registers its views; the impression counts when the ad's view is on screen.
package com.vungle.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vungle.ads.internal.ui.view.MediaView;

import java.util.List;

import stubads.NetworkAds;

/**
 * Title, body and call to action are fixed placeholders here, where the SDK returns those of the
 * served creative.
 */
public class NativeAd extends BaseAd {
    private final Context context;
    private FrameLayout registered;

    public NativeAd(Context context, String placementId) {
        super(placementId);
        this.context = context;
    }

    public void setAdListener(NativeAdListener listener) {
        setListener(listener);
    }

    public String getAdTitle() {
        return loaded ? VungleAds.NETWORK : "";
    }

    public String getAdBodyText() {
        return loaded ? "A placeholder native ad" : "";
    }

    public String getAdCallToActionText() {
        return loaded ? "Install" : "";
    }

    /**
     * The iconImageView is ignored here, unlike the SDK, which loads the ad's icon into it.
     */
    public void registerViewForInteraction(FrameLayout rootView, MediaView mediaView, ImageView iconImageView, List<View> clickableViews) {
        registered = rootView;
        mediaView.removeAllViews();
        mediaView.addView(NetworkAds.block(context, VungleAds.NETWORK, VungleAds.COLOR),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        for (View view : clickableViews) {
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(this);
                }
            });
        }
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            private boolean counted;

            @Override
            public void onViewAttachedToWindow(View v) {
                if (!counted && registered == rootView && listener != null) {
                    counted = true;
                    listener.onAdStart(NativeAd.this);
                    listener.onAdImpression(NativeAd.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    public void unregisterView() {
        registered = null;
    }
}
