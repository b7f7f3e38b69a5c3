// Stand-in for the Five ad SDK's config (an AAR): the app id and the settings the app gives.
package com.five_corp.ad;

public class FiveAdConfig {
    public final String appId;
    public boolean isTest;
    public NeedGdprNonPersonalizedAdsTreatment needGdprNonPersonalizedAdsTreatment = NeedGdprNonPersonalizedAdsTreatment.UNSPECIFIED;
    public NeedChildDirectedTreatment needChildDirectedTreatment = NeedChildDirectedTreatment.UNSPECIFIED;

    public FiveAdConfig(String appId) {
        this.appId = appId;
    }
}
