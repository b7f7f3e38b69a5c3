// Stand-in for AppLovin's AppLovinAdLoadListener (an AAR): an ad received, or the error code of a
// request that brought none (204: no fill).
package com.applovin.sdk;

public interface AppLovinAdLoadListener {
    void adReceived(AppLovinAd ad);

    void failedToReceiveAd(int errorCode);
}
