// Stand-in for AppLovin's AppLovinAd (an AAR): one ad that an AppLovin ad view received.
package com.applovin.sdk;

public interface AppLovinAd {
}
