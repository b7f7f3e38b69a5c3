// Stand-in for the Vungle (Liftoff Monetize) SDK: the listener of its Interstitial ads.
package com.vungle.ads;

public interface InterstitialAdListener extends BaseAdListener {
}
