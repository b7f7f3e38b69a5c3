// Stand-in for the TradPlus SDK's PrivacyDataInfo (an AAR): the app's privacy settings for the SDK,
// here the device parameters the app withholds (none unless a caller puts one in the map), the
// GDPR data-collection level and whether the user is a child (as TradPlusSdk is told).
package com.tradplus.ads.base.util;

import java.util.HashMap;

public class PrivacyDataInfo {
    private static final PrivacyDataInfo INSTANCE = new PrivacyDataInfo();

    private final HashMap<String, Boolean> privacyDeviceParam = new HashMap<>();
    private volatile int gdprDataCollection = -1;
    private volatile boolean coppaAgeRestrictedUser;

    public static PrivacyDataInfo getInstance() {
        return INSTANCE;
    }

    public HashMap<String, Boolean> getPrivacyDeviceParam() {
        return privacyDeviceParam;
    }

    public void setGDPRDataCollection(int level) {
        gdprDataCollection = level;
    }

    public void setCOPPAIsAgeRestrictedUser(boolean isChild) {
        coppaAgeRestrictedUser = isChild;
    }
}
