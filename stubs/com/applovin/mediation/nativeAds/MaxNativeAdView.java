// Stand-in for AppLovin MAX's native ad view (an AAR): the app's own layout (the binder's main view)
// whose bound views the loader fills when it renders an ad.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MaxNativeAdView extends FrameLayout {
    final MaxNativeAdViewBinder binder;

    public MaxNativeAdView(MaxNativeAdViewBinder binder, Context context) {
        super(context);
        this.binder = binder;
        View main = binder.mainView;
        if (main.getParent() instanceof ViewGroup) {
            ((ViewGroup) main.getParent()).removeView(main);
        }
        addView(main, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
