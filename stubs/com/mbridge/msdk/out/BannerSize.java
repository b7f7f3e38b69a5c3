// Stand-in for the Mintegral (MBridge) SDK: a banner's size type and size.
package com.mbridge.msdk.out;

public class BannerSize {
    final int sizeType;
    final int width;
    final int height;

    public BannerSize(int sizeType, int width, int height) {
        this.sizeType = sizeType;
        this.width = width;
        this.height = height;
    }
}
