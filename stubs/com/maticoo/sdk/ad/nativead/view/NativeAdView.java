// Stand-in for the Maticoo (Zmaticoo) ads SDK: the view group that holds a native ad's views.
package com.maticoo.sdk.ad.nativead.view;

import android.content.Context;
import android.widget.FrameLayout;

import com.maticoo.sdk.ad.nativead.NativeAd;

public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
