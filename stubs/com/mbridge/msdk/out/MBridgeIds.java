// Stand-in for the Mintegral (MBridge) SDK: the ids of an ad: its placement, unit and request.
package com.mbridge.msdk.out;

public class MBridgeIds {
    private final String placementId;
    private final String unitId;
    private final String bidToken;

    public MBridgeIds(String placementId, String unitId, String bidToken) {
        this.placementId = placementId;
        this.unitId = unitId;
        this.bidToken = bidToken;
    }

    public String getUnitId() {
        return unitId;
    }

    @Override
    public String toString() {
        return "MBridgeIds{placementId='" + placementId + "', unitId='" + unitId + "', bidToken='" + bidToken + "'}";
    }
}
