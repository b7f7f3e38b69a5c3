// Stand-in for the Mintegral (MBridge) SDK: the listeners of native ads.
package com.mbridge.msdk.out;

import java.util.List;

public class NativeListener {

    public interface NativeAdListener {
        void onAdLoaded(List<Campaign> campaigns, int template);

        void onAdLoadError(String message);

        void onAdClick(Campaign campaign);

        void onAdFramesLoaded(List<Frame> frames);

        void onLoggingImpression(int adSourceType);
    }
}
