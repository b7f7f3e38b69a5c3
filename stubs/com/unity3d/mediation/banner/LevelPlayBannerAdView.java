// Stand-in for the ironSource LevelPlay mediation SDK: a banner view of an ad unit. A load asks the placeholder
// network (an ad unless a test says otherwise) and shows the placeholder, filled by ironSource at
// the network's price; when the view is on screen it counts as displayed and the impression's data
// goes to the impression listeners.
package com.unity3d.mediation.banner;

import android.content.Context;
import android.widget.FrameLayout;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayAdInfo;
import com.unity3d.mediation.LevelPlayAdSize;

import stubads.NetworkAds;

public class LevelPlayBannerAdView extends FrameLayout {
    private static final String NETWORK = "LevelPlay";
    private static final int COLOR = 0xFFAD1457;
    private final String adUnitId;
    private LevelPlayAdSize adSize = LevelPlayAdSize.BANNER;
    private LevelPlayBannerAdViewListener listener;
    private LevelPlayAdInfo adInfo;
    private boolean displayed;

    public LevelPlayBannerAdView(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setAdSize(LevelPlayAdSize adSize) {
        this.adSize = adSize;
    }

    public void setBannerListener(LevelPlayBannerAdViewListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        NetworkAds.Answer answer = NetworkAds.answerFor(NETWORK);
        double revenue = NetworkAds.priceOf(NETWORK);
        NetworkAds.post(() -> {
            if (listener == null) {
                return;
            }
            if (!LevelPlay.isInitialized()) {
                listener.onAdLoadFailed(new LevelPlayAdError(LevelPlayAdError.INIT_FAILED, "not initialized"));
            } else if (answer != NetworkAds.Answer.FILL) {
                listener.onAdLoadFailed(answer == NetworkAds.Answer.NO_FILL
                        ? new LevelPlayAdError(LevelPlayAdError.NO_FILL, "no fill") : new LevelPlayAdError(LevelPlayAdError.INTERNAL, "load error"));
            } else {
                adInfo = new LevelPlayAdInfo(adUnitId, "BANNER", LevelPlay.AD_NETWORK, adUnitId, revenue);
                float density = getResources().getDisplayMetrics().density;
                removeAllViews();
                addView(NetworkAds.block(getContext(), NETWORK, COLOR),
                        new LayoutParams((int) (adSize.getWidth() * density), (int) (adSize.getHeight() * density)));
                getChildAt(0).setOnClickListener(v -> listener.onAdClicked(adInfo));
                displayed = false;
                listener.onAdLoaded(adInfo);
            }
        });
    }

    public void destroy() {
        removeAllViews();
        adInfo = null;
        listener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (adInfo != null && listener != null && !displayed) {
            displayed = true;
            listener.onAdDisplayed(adInfo);
            IronSource.impression(new ImpressionData(adUnitId, adInfo.getAdNetwork(), adInfo.getRevenue() / 1000, "BID"));
        }
    }
}
