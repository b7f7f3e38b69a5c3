// Stand-in for the ironSource LevelPlay mediation SDK: the facts of a loaded ad: the network that filled it,
// its instance and its revenue.
package com.unity3d.mediation;

public class LevelPlayAdInfo {
    private final String adUnitId;
    private final String adFormat;
    private final String adNetwork;
    private final String instanceId;
    private final double revenue;

    public LevelPlayAdInfo(String adUnitId, String adFormat, String adNetwork, String instanceId, double revenue) {
        this.adUnitId = adUnitId;
        this.adFormat = adFormat;
        this.adNetwork = adNetwork;
        this.instanceId = instanceId;
        this.revenue = revenue;
    }

    public String getAdFormat() {
        return adFormat;
    }

    public String getAdNetwork() {
        return adNetwork;
    }

    public String getInstanceName() {
        return adNetwork;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public double getRevenue() {
        return revenue;
    }

    @Override
    public String toString() {
        return adUnitId + " " + adFormat + " " + adNetwork + " " + instanceId + " " + revenue;
    }
}
