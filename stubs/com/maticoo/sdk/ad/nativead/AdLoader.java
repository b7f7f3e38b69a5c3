// Stand-in for the Maticoo (Zmaticoo) ads SDK: the loader of a native ad. A load asks the placeholder
// network (an ad unless a test says otherwise) and tells the options' listener on the main thread.
package com.maticoo.sdk.ad.nativead;

import android.content.Context;

import com.maticoo.sdk.ad.utils.error.Error;
import com.maticoo.sdk.ad.video.VideoOptions;
import com.maticoo.sdk.core.MaticooAds;

import stubads.NetworkAds;

public class AdLoader {
    private final Context context;
    private final String placementId;
    private final NativeAdOptions options;

    AdLoader(Builder builder) {
        context = builder.context;
        placementId = builder.placementId;
        options = builder.nativeAdOptions;
    }

    public void loadAd() {
        // The stub requests nothing from a server: the answer comes from the placeholder network,
        // read when loadAd is called, while the real SDK fetches the ad over the network.
        NetworkAds.Answer answer = NetworkAds.answerFor(MaticooAds.NETWORK);
        NetworkAds.post(() -> {
            NativeAdListener listener = options == null ? null : options.listener;
            if (listener == null) {
                return;
            }
            if (!MaticooAds.isInit()) {
                listener.onAdLoadFailed(placementId, new Error(Error.INIT_FAILED, "not initialized"));
            } else if (answer == NetworkAds.Answer.NO_FILL) {
                listener.onAdLoadFailed(placementId, new Error(Error.NO_FILL, "no fill"));
            } else if (answer == NetworkAds.Answer.ERROR) {
                listener.onAdLoadFailed(placementId, new Error(Error.LOAD_FAILED, "load failed"));
            } else {
                listener.onAdLoadSuccess(placementId, new NativeAd(context, placementId, listener));
            }
        });
    }

    public static class Builder {
        private final Context context;
        private final String placementId;
        private NativeAdOptions nativeAdOptions;

        public Builder(Context context, String placementId) {
            this.context = context;
            this.placementId = placementId;
        }

        public Builder setNativeAdOptions(NativeAdOptions nativeAdOptions) {
            this.nativeAdOptions = nativeAdOptions;
            return this;
        }

        /**
         * This stub drops the video options and returns unchanged, unlike the real SDK, which
         * applies them to the native ad's video.
         */
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
