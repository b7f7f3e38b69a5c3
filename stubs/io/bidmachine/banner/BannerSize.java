// Stand-in for the BidMachine SDK's banner sizes (an AAR).
package io.bidmachine.banner;

public enum BannerSize {
    Size_320x50
}
