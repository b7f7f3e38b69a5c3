/*
 * Reply to QuerySubsRequest, adding to NetResultBean a list of Status entries, one per
 * subscription. Each Status repeats subscriptionId and purchaseToken, so it can be matched to the
 * QueryItem it answers.
 */
package com.common.ad.googlepay;

import com.common.pay.NetResultBean;

import java.util.List;

/**
 * The pay server's state of the subscriptions asked for (older interface): isExpired 0 active,
 * 1 expired; insertStatus 1 while the server is still taking the subscription in.
 */
public class QuerySubsResponse extends NetResultBean {
    private List<Status> spList;

    public List<Status> getSpList() {
        return spList;
    }

    public static class Status {
        private String subscriptionId;
        private String purchaseToken;
        /**
         * Kept as an int code, not a boolean, so any value other than 0 or 1 is stored as it
         * comes.
         */
        private int isExpired;
        private String expiryTimeStr;
        private String orderId;
        private int insertStatus;

        public String getSubscriptionId() {
            return subscriptionId;
        }

        public String getPurchaseToken() {
            return purchaseToken;
        }

        public int getIsExpired() {
            return isExpired;
        }

        public String getExpiryTimeStr() {
            return expiryTimeStr;
        }

        public String getOrderId() {
            return orderId;
        }

        /**
         * orderId is the only Status field with a setter, so it can be filled in after the reply
         * has been read.
         */
        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public int getInsertStatus() {
            return insertStatus;
        }

        @Override
        public String toString() {
            // Prints all six fields, the purchase token included.
            return "Status{subscriptionId='" + subscriptionId + "', purchaseToken='" + purchaseToken + "', isExpired="
                    + isExpired + ", expiryTimeStr='" + expiryTimeStr + "', orderId='" + orderId + "', insertStatus="
                    + insertStatus + "}";
        }
    }
}
