// Stand-in for the Five ad SDK's GDPR non-personalised-ads setting (an AAR).
package com.five_corp.ad;

public enum NeedGdprNonPersonalizedAdsTreatment {
    TRUE, FALSE, UNSPECIFIED
}
