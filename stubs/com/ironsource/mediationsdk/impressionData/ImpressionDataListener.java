// Stand-in for the ironSource LevelPlay mediation SDK (ironSource part): the listener of impressions.
package com.ironsource.mediationsdk.impressionData;

public interface ImpressionDataListener {
    void onImpressionSuccess(ImpressionData impressionData);
}
