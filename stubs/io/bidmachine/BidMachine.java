// Stand-in for the BidMachine SDK's entry (an AAR): the privacy settings the app hands it, and its
// start, which succeeds once a source id is given.
package io.bidmachine;

import android.content.Context;
import android.text.TextUtils;

import stubads.NetworkAds;

public class BidMachine {
    private static boolean subjectToGdpr;
    private static boolean consent;
    private static boolean coppa;
    private static boolean initialized;

    public static void setSubjectToGDPR(boolean subject) {
        subjectToGdpr = subject;
    }

    public static void setConsentConfig(boolean hasConsent, String consentString) {
        consent = hasConsent;
    }

    public static void setCoppa(boolean value) {
        coppa = value;
    }

    public static void initialize(Context context, String sourceId, InitializationCallback callback) {
        if (TextUtils.isEmpty(sourceId)) {
            return;
        }
        NetworkAds.post(() -> {
            initialized = true;
            if (callback != null) {
                callback.onInitialized();
            }
        });
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
