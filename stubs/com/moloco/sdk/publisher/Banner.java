// Stand-in for the Moloco SDK publisher API: a banner view, which shows the placeholder once loaded;
// its show counts when it is on screen.
package com.moloco.sdk.publisher;

import android.content.Context;
import android.widget.FrameLayout;

import stubads.NetworkAds;

public class Banner extends FrameLayout implements AdLoad {
    private final String adUnitId;
    private MolocoAd ad;
    private BannerAdShowListener showListener;
    private boolean shown;

    Banner(Context context, String adUnitId) {
        super(context);
        this.adUnitId = adUnitId;
    }

    @Override
    public void load(String bidResponse, Listener listener) {
        // This stub ignores bidResponse, so any markup, even an empty one, loads the same
        // placeholder; Moloco's SDK renders the ad that the bid response carries.
        NetworkAds.Answer answer = NetworkAds.answerFor(Moloco.NETWORK);
        NetworkAds.post(() -> {
            if (listener == null) {
                return;
            }
            if (answer != NetworkAds.Answer.FILL) {
                listener.onAdLoadFailed(new MolocoAdError(MolocoAdError.ErrorType.AD_LOAD_FAILED,
                        answer == NetworkAds.Answer.NO_FILL ? "no fill" : "load failed"));
                return;
            }
            ad = new MolocoAd(adUnitId);
            float density = getResources().getDisplayMetrics().density;
            removeAllViews();
            addView(NetworkAds.block(getContext(), Moloco.NETWORK, Moloco.COLOR),
                    new LayoutParams((int) (320 * density), (int) (50 * density)));
            getChildAt(0).setOnClickListener(v -> {
                if (showListener != null) {
                    showListener.onAdClicked(ad);
                }
            });
            shown = false;
            listener.onAdLoadSuccess(ad);
        });
    }

    @Override
    public boolean isLoaded() {
        return ad != null;
    }

    public void setAdShowListener(BannerAdShowListener listener) {
        this.showListener = listener;
    }

    public void destroy() {
        removeAllViews();
        ad = null;
        showListener = null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad != null && !shown && showListener != null) {
            shown = true;
            showListener.onAdShowSuccess(ad);
        }
    }
}
