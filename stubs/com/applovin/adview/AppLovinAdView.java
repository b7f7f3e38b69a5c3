// Stand-in for AppLovin's banner view (an AAR): loadNextAd() fills the view with the placeholder ad
// (or answers no fill, 204, or an error, as a test sets it) through the load listener; a tap on the
// ad is a click, and the ad is displayed when the view is on screen.
package com.applovin.adview;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;

import stubads.NetworkAds;

public class AppLovinAdView extends RelativeLayout {
    static final String NETWORK = "AppLovin";
    private static final int NO_FILL = 204;
    private static final int UNSPECIFIED_ERROR = -1;

    private AppLovinAdLoadListener loadListener;
    private AppLovinAdClickListener clickListener;
    private AppLovinAdDisplayListener displayListener;
    private AppLovinAd ad;
    private boolean destroyed;

    /**
     * size and zoneId are ignored, so every zone gets the same ad; AppLovin's view loads an ad for
     * the given zone and size.
     */
    public AppLovinAdView(AppLovinAdSize size, String zoneId, Context context) {
        super(context);
    }

    public void setAdLoadListener(AppLovinAdLoadListener listener) {
        loadListener = listener;
    }

    public void setAdClickListener(AppLovinAdClickListener listener) {
        clickListener = listener;
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener listener) {
        displayListener = listener;
    }

    public void loadNextAd() {
        NetworkAds.Answer answer = NetworkAds.answerFor(NETWORK);
        NetworkAds.post(() -> {
            if (destroyed) {
                return;
            }
            if (answer != NetworkAds.Answer.FILL) {
                if (loadListener != null) {
                    loadListener.failedToReceiveAd(answer == NetworkAds.Answer.NO_FILL ? NO_FILL : UNSPECIFIED_ERROR);
                }
                return;
            }
            final AppLovinAd received = new AppLovinAd() {
            };
            ad = received;
            removeAllViews();
            addView(NetworkAds.block(getContext(), NETWORK + " ad", NetworkAds.colour(NETWORK)), new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            getChildAt(0).setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.adClicked(received);
                }
            });
            if (loadListener != null) {
                loadListener.adReceived(received);
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ad != null && displayListener != null) {
            displayListener.adDisplayed(ad);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (ad != null && displayListener != null) {
            displayListener.adHidden(ad);
        }
    }

    /**
     * Empty here because nothing refreshes; AppLovin's view pauses its ad refresh in pause() and
     * restarts it in resume().
     */
    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        removeAllViews();
    }
}
