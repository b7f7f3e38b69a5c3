/*
 * Runs one video slot over the grouped waterfall base; ExploratoryVideoController also creates one
 * per exploratory config. Adapters built by newDAUAdsdapter report through one callback. That
 * callback feeds loads, bid prices and closes into the base, forwards every event to the game's
 * VideoListener, and refreshes the game's video button when an ad arrives. show arms a show
 * timeout that the network's show, close or show-failure report cancels. Both a close and a failed
 * show post the next request.
 */
package com.ads.controllers;

import android.content.Context;

import com.ads.adapters.BidAdapter;
import com.jh.sdk.AdsSdkFacade;

import adconfig.AdConfigS2S;
import adconfig.AdzConfig;
import adlistener.AdCallback;
import adlistener.VideoListener;

/** A video slot (rewarded, insert or custom video) over the grouped waterfall and its bidding. */
public class VideoAdController extends DAUGroupController {
    private final VideoListener listener;

    private final AdCallback callback = new AdCallback() {
        @Override
        public void onReceiveAdSuccess(BidAdapter adapter) {
            onAdLoaded(adapter);
            listener.onReceiveAdSuccess();
            // Runs after onAdLoaded, so the base already holds the new ad when the button status
            // is checked.
            setVideoStateCallBack();
        }

        @Override
        public void onReceiveAdFailed(BidAdapter adapter, String error) {
            onAdFailedToLoad(adapter, error);
        }

        @Override
        public void onBidPrice(BidAdapter adapter) {
            onAdBidPrice(adapter);
        }

        @Override
        public void onShowAd(BidAdapter adapter) {
            mHandler.removeCallbacks(TimeShowRunnable);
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
            mHandler.post(RequestAdRunnable);
        }

        @Override
        public void onShowAdFailed(BidAdapter adapter, String error) {
            // A failed show is handled like a close: the timeout is cancelled, the adapter goes
            // through onAdClosed, and a new request is posted so the slot starts loading again.
            mHandler.removeCallbacks(TimeShowRunnable);
            onAdClosed(adapter);
            listener.onShowAdFailed(error);
            mHandler.post(RequestAdRunnable);
        }

        @Override
        public void onVideoCompleted(BidAdapter adapter) {
            listener.onVideoCompleted();
        }

        @Override
        public void onVideoRewarded(BidAdapter adapter, String rewardName) {
            // The reward name is passed through unchanged to the game's listener.
            listener.onVideoRewarded(rewardName);
        }
    };

    public VideoAdController(AdConfigS2S config, Context context, VideoListener listener) {
        this.config = config;
        this.AdType = TYPE_VIDEO;
        this.listener = listener;
        init(context);
    }

    @Override
    public BidAdapter newDAUAdsdapter(Class<?> adapterClass, AdzConfig adzConfig) {
        return newAdapter(adapterClass, ctx, config, adzConfig, callback);
    }

    /** Whether a video is ready goes to the game's video button. */
    @Override
    public void setVideoStateCallBack() {
        AdsSdkFacade.getInstance().checkVideoButtonStatus();
    }

    public void show() {
        show(new ShowCallback() {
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

    /** The game offered a video: a round starts if none is ready. */
    public void reportVideoRequest() {
        // Only delegates to the base's request reporting; this controller keeps no state for it.
        reportPlatformRequest();
    }

    public void reportVideoClick() {
        // Only reports the event; nothing in the slot changes.
        report("ad_video_click", null);
    }

    public void reportVideoBack() {
        report("ad_video_back", null);
    }
}
