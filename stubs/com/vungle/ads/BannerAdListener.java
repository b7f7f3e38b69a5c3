// Stand-in for the Vungle (Liftoff Monetize) SDK: the listener of its Banner ads.
package com.vungle.ads;

public interface BannerAdListener extends BaseAdListener {
}
