package com.jh.utils;

import android.text.TextUtils;

import com.jh.sdk.AdsSdkFacade;

import adconfig.AdConfig2;
import adconfig.VirIds;

/** The ids that a mediation network's (MAX's, ironSource LevelPlay's) fills are reported under. */
public class IrsReportHelper {
    private static final String IRONSOURCE = "ironsource";
    private static final IrsReportHelper INSTANCE = new IrsReportHelper();

    public static IrsReportHelper getInstance() {
        return INSTANCE;
    }

    /** The placement of the network that filled, else the MAX ad unit itself. */
    public String getMaxBiddingReportPid(String networkName, String networkPlacement, AdConfig2 slotConfig,
                                         String adUnitId, boolean bidding) {
        return TextUtils.isEmpty(networkPlacement) ? adUnitId : networkPlacement;
    }

    /** The virtual ids the ad config gives a MAX child placement, if any. */
    public VirIds getMaxVirIdsByUnitid(String childPlacementId, String adUnitId) {
        return childPlacementId == null ? null : AdsSdkFacade.getInstance().maxChildConfigs.get(childPlacementId);
    }

    /** The instance of the network that filled, else (ironSource itself) the LevelPlay ad unit. */
    public String getIrsBiddingReportPid(String adNetwork, String instanceId, AdConfig2 slotConfig, String adUnitId, boolean bidding) {
        return TextUtils.equals(adNetwork, IRONSOURCE) || TextUtils.isEmpty(instanceId) ? adUnitId : instanceId;
    }

    /** The virtual ids the ad config ("ironsource") gives a LevelPlay child instance, if any. */
    public VirIds getIrsVirIdsByUnitid(String childPlacementId, String adUnitId) {
        return TextUtils.equals(childPlacementId, adUnitId) ? null
                : AdsSdkFacade.getInstance().getChildConfig(IRONSOURCE, childPlacementId);
    }
}
