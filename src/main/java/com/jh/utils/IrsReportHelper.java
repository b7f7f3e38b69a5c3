package com.jh.utils;

import android.text.TextUtils;

import com.jh.sdk.AdsSdkFacade;

import adconfig.AdConfig2;
import adconfig.VirIds;

/**
 * The placement that an ironSource LevelPlay fill is reported under: the ad unit itself when
 * ironSource filled it, else the instance of the network that filled, which the ad config's
 * virtual ids ("ironsource") map to its own platform.
 */
public class IrsReportHelper {
    private static final String IRONSOURCE = "ironsource";
    private static final IrsReportHelper INSTANCE = new IrsReportHelper();

    public static IrsReportHelper getInstance() {
        return INSTANCE;
    }

    public String getIrsBiddingReportPid(String adNetwork, String instanceId, AdConfig2 slot, String unitId, boolean bidding) {
        if (TextUtils.equals(adNetwork, IRONSOURCE) || TextUtils.isEmpty(instanceId)) {
            return unitId;
        }
        return instanceId;
    }

    /** The virtual ids of the filling instance, or null when the fill is the ad unit's own. */
    public VirIds getIrsVirIdsByUnitid(String childPlacementId, String unitId) {
        if (TextUtils.equals(childPlacementId, unitId)) {
            return null;
        }
        return AdsSdkFacade.getInstance().getChildConfig(IRONSOURCE, childPlacementId);
    }
}
