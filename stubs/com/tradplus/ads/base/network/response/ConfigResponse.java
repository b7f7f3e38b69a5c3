// Stand-in for the TradPlus SDK: its waterfall config, of which a source's ids are read.
package com.tradplus.ads.base.network.response;

public class ConfigResponse {

    public static class WaterfallBean {

        public static class ConfigBean {
            private String unitId;
            private String placementId;
            private String slot_id;

            public String getUnitId() {
                return unitId;
            }

            public String getPlacementId() {
                return placementId;
            }

            public String getSlot_id() {
                return slot_id;
            }
        }
    }
}
