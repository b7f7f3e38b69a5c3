// Stand-in for AppLovin's AppLovinAdClickListener (an AAR).
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
