// Stand-in for the Vungle (Liftoff Monetize) SDK: the listener of its Native ads.
package com.vungle.ads;

public interface NativeAdListener extends BaseAdListener {
}
