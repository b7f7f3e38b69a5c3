// Stand-in for the Moloco SDK publisher API: the listener of a Banner ad's show.
package com.moloco.sdk.publisher;

public interface BannerAdShowListener extends AdShowListener {
}
