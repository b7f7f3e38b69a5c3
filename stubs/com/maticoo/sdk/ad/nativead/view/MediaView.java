// Stand-in for the Maticoo (Zmaticoo) ads SDK: the view of a native ad's media, the placeholder block.
package com.maticoo.sdk.ad.nativead.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.maticoo.sdk.ad.nativead.MediaContent;
import com.maticoo.sdk.core.MaticooAds;

import stubads.NetworkAds;

public class MediaView extends FrameLayout {
    public MediaView(Context context) {
        super(context);
    }

    public void setMediaContent(MediaContent content) {
        removeAllViews();
        if (content != null) {
            addView(NetworkAds.block(getContext(), MaticooAds.NETWORK, content.getColor()),
                    new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
