// Stand-in for the Bigo Ads SDK's native ad (an AAR): the app lays out its assets; registering the
// views puts the placeholder media (a solid shape with the network's name) into the media view, a
// tap on a registered view is a click, and the impression counts when the ad is on screen.
package sg.bigo.ads.api;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import stubads.NetworkAds;

public class NativeAd extends Ad {
    static final String NETWORK = "Bigo";
    private AdInteractionListener listener;

    public void setAdInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public void registerViewForInteraction(ViewGroup container, MediaView mediaView, ImageView iconView,
                                           View adOptionsView, List<View> clickableViews) {
        if (mediaView != null) {
            mediaView.removeAllViews();
            mediaView.addView(NetworkAds.block(mediaView.getContext(), NETWORK + " ad", NetworkAds.colour(NETWORK)),
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        if (clickableViews != null) {
            for (View view : clickableViews) {
                view.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onAdClicked();
                    }
                });
            }
        }
        NetworkAds.post(() -> {
            if (listener != null && !isExpired()) {
                listener.onAdImpression();
            }
        });
    }
}
