// Stand-in for the Moloco SDK publisher API: the listener of a Interstitial ad's show.
package com.moloco.sdk.publisher;

public interface InterstitialAdShowListener extends AdShowListener {
}
