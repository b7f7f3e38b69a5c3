/*
 * Runs a video slot over the cluster base. One callback feeds the loads, failures, bid prices,
 * starts and closes of every adapter into the base and forwards them to the game's VideoListener.
 * The game's video button is rechecked when an ad arrives and again after a close, once onAdClosed
 * has run. show answers "no ad" at once when nothing is loaded; otherwise it arms a show timeout
 * that the network's show report cancels.
 */
package com.ads.controllers;

import android.content.Context;

import com.ads.adapters.BidAdapter;
import com.jh.sdk.AdsSdkFacade;

import adconfig.AdConfigS2S;
import adconfig.AdzConfig;
import adlistener.AdCallback;
import adlistener.VideoListener;

/** A video slot over the price-tier cluster (rules 777 and 666). */
public class VideoController extends DauClusterController {
    private final VideoListener listener;

    private final AdCallback callback = new AdCallback() {
        @Override
        public void onReceiveAdSuccess(BidAdapter adapter) {
            onAdLoaded(adapter);
            listener.onReceiveAdSuccess();
            setVideoStateCallBack();
        }

        @Override
        public void onReceiveAdFailed(BidAdapter adapter, String error) {
            // Only the adapter goes to the base; the error text is dropped here.
            onAdFailedToLoad(adapter);
        }

        @Override
        public void onBidPrice(BidAdapter adapter) {
            onAdBidPrice(adapter);
        }

        @Override
        public void onShowAd(BidAdapter adapter) {
            mHandler.removeCallbacks(TimeShowRunnable);
            // The base learns which adapter started before the game does.
            onAdStarted(adapter);
            listener.onShowAd();
        }

        @Override
        public void onClickAd(BidAdapter adapter) {
            listener.onClickAd();
        }

        @Override
        public void onCloseAd(BidAdapter adapter) {
            mHandler.removeCallbacks(TimeShowRunnable);
            onAdClosed(adapter);
            listener.onCloseAd();
            // Rechecked after onAdClosed, so the check follows the base's update for the closed
            // adapter.
            setVideoStateCallBack();
        }

        @Override
        public void onShowAdFailed(BidAdapter adapter, String error) {
            mHandler.removeCallbacks(TimeShowRunnable);
            // A failed show goes through onAdClosed like a close, but no button recheck follows.
            onAdClosed(adapter);
            listener.onShowAdFailed(error);
        }

        @Override
        public void onVideoCompleted(BidAdapter adapter) {
            listener.onVideoCompleted();
        }

        @Override
        public void onVideoRewarded(BidAdapter adapter, String rewardName) {
            listener.onVideoRewarded(rewardName);
        }
    };

    public VideoController(AdConfigS2S config, Context context, VideoListener listener) {
        this.config = config;
        this.AdType = TYPE_VIDEO;
        this.listener = listener;
        init(context);
    }

    @Override
    protected BidAdapter newDAUAdsdapter(Class<?> adapterClass, AdzConfig adzConfig) {
        return newAdapter(adapterClass, ctx, config, adzConfig, callback);
    }

    @Override
    protected void setVideoStateCallBack() {
        AdsSdkFacade.getInstance().checkVideoButtonStatus();
    }

    public void show() {
        // The game gets "no ad" directly, without a call into the base's show.
        if (!isLoaded()) {
            listener.onShowAdFailed("no ad");
            return;
        }
        show(new AdShowCallback() {
            @Override
            public void onAdSuccessShow() {
                mHandler.postDelayed(TimeShowRunnable, getShowOutTime());
            }

            @Override
            public void onAdFailedToShow(String reason) {
                listener.onShowAdFailed(reason);
            }
        });
    }

    public void reportVideoRequest() {
        // Hands the game's video offer to the base's request reporting.
        reportPlatformRequest();
    }

    public void reportVideoClick() {
        report("ad_video_click", null);
    }

    public void reportVideoBack() {
        report("ad_video_back", null);
    }
}
