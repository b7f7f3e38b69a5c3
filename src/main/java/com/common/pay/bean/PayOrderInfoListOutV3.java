/*
 * Holds per-order status rows on top of the shared result fields. Each row pairs an order and
 * product with long-coded pay and ship statuses, a count and the original third-party order
 * number.
 */
package com.common.pay.bean;

import com.common.pay.NetResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay server's status of the orders asked for (V3): payStatus 20 paid, 10 failed; shipStatus
 * 10 delivered.
 */
public class PayOrderInfoListOutV3 extends NetResultBean {
    private List<DataDTO> data;

    public List<DataDTO> getData() {
        // Never returns null: a missing list becomes a fresh empty list, so callers can loop
        // without a check. Anything added to that fresh list is not kept in the object.
        return data == null ? new ArrayList<DataDTO>() : data;
    }

    public static class DataDTO {
        private String orderNo;
        private String prodId;
        /**
         * Both statuses are long, so an absent status reads as 0, which matches none of the codes
         * 20, 10 or 10 listed above.
         */
        private long payStatus;
        private long shipStatus;
        private int prodNum;
        private String origThirdOrderNo;

        public String getOrderNo() {
            return orderNo;
        }

        public String getProdId() {
            return prodId;
        }

        public long getPayStatus() {
            return payStatus;
        }

        /**
         * The only setter in the row, so pay status is the one field a caller can change after the
         * row is read.
         */
        public void setPayStatus(long payStatus) {
            this.payStatus = payStatus;
        }

        public long getShipStatus() {
            return shipStatus;
        }

        public int getProdNum() {
            return prodNum;
        }

        public String getOrigThirdOrderNo() {
            return origThirdOrderNo;
        }
    }
}
