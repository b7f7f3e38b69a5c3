// Stand-in for the Mintegral (MBridge) SDK: a native ad's content: the app's name and description,
// the call to action and the placeholder image's address (a path of the ad media).
package com.mbridge.msdk.out;

import com.mbridge.msdk.MBridgeSDK;

public class Campaign {
    private final String unitId;

    Campaign(String unitId) {
        this.unitId = unitId;
    }

    public String getAppName() {
        return MBridgeSDK.NETWORK;
    }

    public String getAppDesc() {
        return "A placeholder native ad";
    }

    public String getAdCall() {
        return "Install";
    }

    public String getImageUrl() {
        return "https://cdn.mintegral.example/ads/media/mintegral-" + unitId + ".png";
    }
}
