// Stand-in for the ironSource LevelPlay mediation SDK (ironSource part): one impression's data: its ad unit,
// the network that filled it, its revenue and how precise that is.
package com.ironsource.mediationsdk.impressionData;

public class ImpressionData {
    private final String mediationAdUnitId;
    private final String adNetwork;
    private final Double revenue;
    private final String precision;

    public ImpressionData(String mediationAdUnitId, String adNetwork, double revenue, String precision) {
        this.mediationAdUnitId = mediationAdUnitId;
        this.adNetwork = adNetwork;
        this.revenue = revenue;
        this.precision = precision;
    }

    public String getMediationAdUnitId() {
        return mediationAdUnitId;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public Double getRevenue() {
        return revenue;
    }

    public String getPrecision() {
        return precision;
    }

    @Override
    public String toString() {
        return mediationAdUnitId + " " + adNetwork + " " + revenue + " " + precision;
    }
}
