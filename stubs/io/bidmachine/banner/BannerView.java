// Stand-in for the BidMachine SDK's banner view (an AAR): load() shows the won ad of its request, the
// placeholder ad, or fails when the request won nothing; the impression counts when the view is on
// screen, and a tap on the ad is a click.
package io.bidmachine.banner;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import stubads.NetworkAds;
import io.bidmachine.utils.BMError;

public class BannerView extends FrameLayout {
    private BannerListener listener;
    private boolean loaded;
    private boolean impressed;

    public BannerView(Context context) {
        super(context);
    }

    public void setListener(BannerListener listener) {
        this.listener = listener;
    }

    public void load(BannerRequest request) {
        NetworkAds.post(() -> {
            if (listener == null) {
                return;
            }
            if (request.getAuctionResult() == null) {
                listener.onAdLoadFailed(this, new BMError(BMError.NO_FILL, "No fill"));
                return;
            }
            removeAllViews();
            addView(NetworkAds.block(getContext(), BannerRequest.NETWORK + " ad", NetworkAds.colour(BannerRequest.NETWORK)),
                    new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            getChildAt(0).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAdClicked(this);
                }
            });
            loaded = true;
            listener.onAdLoaded(this);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        NetworkAds.post(() -> {
            if (loaded && !impressed && listener != null && isAttachedToWindow()) {
                impressed = true;
                listener.onAdImpression(this);
            }
        });
    }

    public void destroy() {
        listener = null;
        removeAllViews();
    }
}
