// Stand-in for the Vungle (Liftoff Monetize) SDK: a banner's size.
package com.vungle.ads;

public class VungleAdSize {
    public static final VungleAdSize BANNER = new VungleAdSize(320, 50);

    final int width;
    final int height;

    VungleAdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
