// Stand-in for the Vungle (Liftoff Monetize) SDK: the privacy settings the app hands it.
package com.vungle.ads;

public class VunglePrivacySettings {
    private static volatile Boolean gdprConsent;
    private static volatile Boolean coppa;

    public static void setGDPRStatus(boolean optedIn, String consentMessageVersion) {
        gdprConsent = optedIn;
    }

    public static void setCOPPAStatus(boolean isUserCoppa) {
        coppa = isUserCoppa;
    }
}
