// Stand-in for AppLovin MAX's native ad loader (an AAR): loadAd() fills with the placeholder ad (or
// answers no fill or an error, as a test sets it) through the listener, handing no view, so the app
// renders it into its own view; render() puts the placeholder's assets into the bound views, and a
// tap on one of them is a click.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdReviewListener;
import com.applovin.mediation.MaxError;

import java.util.UUID;

import stubads.NetworkAds;

public class MaxNativeAdLoader {
    static final String NETWORK = "AppLovin";

    private final String adUnitId;
    private MaxNativeAdListener listener;
    private MaxAdReviewListener reviewListener;
    private boolean destroyed;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void setAdReviewListener(MaxAdReviewListener listener) {
        reviewListener = listener;
    }

    public void loadAd() {
        NetworkAds.Answer answer = NetworkAds.answerFor(NETWORK);
        NetworkAds.post(() -> {
            if (destroyed || listener == null) {
                return;
            }
            if (answer != NetworkAds.Answer.FILL) {
                listener.onNativeAdLoadFailed(adUnitId, answer == NetworkAds.Answer.NO_FILL
                        ? new MaxError(MaxError.NO_FILL, "No Fill") : new MaxError(MaxError.UNSPECIFIED, "Unspecified Error"));
                return;
            }
            MaxAd ad = new MaxAd(adUnitId, new MaxNativeAd());
            if (reviewListener != null) {
                reviewListener.onCreativeIdGenerated(UUID.randomUUID().toString(), ad);
            }
            listener.onNativeAdLoaded(null, ad);
        });
    }

    public boolean render(MaxNativeAdView view, final MaxAd ad) {
        if (view == null || ad == null || ad.getNativeAd() == null) {
            return false;
        }
        MaxNativeAdViewBinder binder = view.binder;
        View.OnClickListener click = v -> {
            if (listener != null) {
                listener.onNativeAdClicked(ad);
            }
        };
        // The binder's icon and options views are left untouched; MAX fills the icon image and
        // puts its privacy-options view into the options group.
        setText(view, binder.titleTextViewId, NETWORK + " ad", click);
        setText(view, binder.bodyTextViewId, "A placeholder native ad", click);
        setText(view, binder.advertiserTextViewId, NETWORK, click);
        View media = view.findViewById(binder.mediaContentViewGroupId);
        if (media instanceof ViewGroup) {
            TextView creative = NetworkAds.block(view.getContext(), NETWORK + " ad", NetworkAds.colour(NETWORK));
            creative.setOnClickListener(click);
            ((ViewGroup) media).removeAllViews();
            ((ViewGroup) media).addView(creative, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return true;
    }

    private static void setText(View root, int id, String text, View.OnClickListener click) {
        View view = id == 0 ? null : root.findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
            view.setOnClickListener(click);
        }
    }

    /**
     * Empty here; MAX's destroy(ad) releases the resources held by that native ad.
     */
    public void destroy(MaxAd ad) {
    }

    public void destroy() {
        destroyed = true;
    }
}
