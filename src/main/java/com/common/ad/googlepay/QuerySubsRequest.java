/*
 * Request holder for the subscription state query. Its top-level fields have setters and no
 * getters, so they are set here and read only when the whole object is written out. Each entry of
 * spList names one subscription by product id and purchase token.
 */
package com.common.ad.googlepay;

import java.util.List;

/**
 * The subscriptions whose state the pay server is asked for (older interface), with the app's and
 * device's data.
 */
public class QuerySubsRequest {
    private String pkg;
    /**
     * One QueryItem per subscription; QuerySubsResponse returns the same two fields in each
     * Status, so replies can be matched to items.
     */
    private List<QueryItem> spList;
    private String dbtId;
    private String gameId;
    private String appVer;
    private String chnl;
    private String model;
    private String osVer;
    private String deviceId;
    /**
     * Stored beside appVer as a separate string; this class does not tie the two together.
     */
    private String instVer;

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

    public void setSpList(List<QueryItem> spList) {
        this.spList = spList;
    }

    public void setDbtId(String dbtId) {
        this.dbtId = dbtId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setAppVer(String appVer) {
        this.appVer = appVer;
    }

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOsVer(String osVer) {
        this.osVer = osVer;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setInstVer(String instVer) {
        this.instVer = instVer;
    }

    /** One subscription: its product id and Play purchase token. */
    public static class QueryItem {
        private String subscriptionId;
        private String purchaseToken;

        public String getSubscriptionId() {
            return subscriptionId;
        }

        public void setSubscriptionId(String subscriptionId) {
            this.subscriptionId = subscriptionId;
        }

        public String getPurchaseToken() {
            return purchaseToken;
        }

        public void setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
        }

        @Override
        public String toString() {
            // The string includes the purchase token in full, next to the subscription id.
            return "QueryItem{subscriptionId='" + subscriptionId + "', purchaseToken='" + purchaseToken + "'}";
        }
    }
}
