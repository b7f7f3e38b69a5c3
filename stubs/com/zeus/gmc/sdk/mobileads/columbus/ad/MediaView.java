// Stand-in for the Columbus ad SDK's media view (an AAR): shows the media of its native ad, the
// placeholder (a solid shape with the network's name).
package com.zeus.gmc.sdk.mobileads.columbus.ad;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;

import stubads.NetworkAds;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAd nativeAd) {
        removeAllViews();
        if (nativeAd != null && nativeAd.isAdLoaded()) {
            addView(NetworkAds.block(getContext(), NativeAd.NETWORK + " ad", NetworkAds.colour(NativeAd.NETWORK)),
                    new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
