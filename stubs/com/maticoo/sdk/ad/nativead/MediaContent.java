// Stand-in for the Maticoo (Zmaticoo) ads SDK: a native ad's media (the placeholder's colour).
package com.maticoo.sdk.ad.nativead;

public class MediaContent {
    final int color;

    MediaContent(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
