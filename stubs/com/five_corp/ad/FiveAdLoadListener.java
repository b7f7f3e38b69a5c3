// Stand-in for the Five ad SDK's load listener (an AAR).
package com.five_corp.ad;

public interface FiveAdLoadListener {
    void onFiveAdLoad(FiveAdInterface ad);

    void onFiveAdLoadError(FiveAdInterface ad, FiveAdErrorCode errorCode);
}
