// Stand-in for the Vungle (Liftoff Monetize) SDK: the view a native ad puts its media in.
package com.vungle.ads.internal.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }
}
