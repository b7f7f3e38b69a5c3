// Stand-in for the Maticoo (Zmaticoo) ads SDK: the size of an ad in dp.
package com.maticoo.sdk.ad.utils;

public class AdSize {
    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
