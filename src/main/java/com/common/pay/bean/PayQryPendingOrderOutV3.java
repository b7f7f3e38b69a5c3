/*
 * Holds two lists of pending orders under one data block, orders to deliver again and refunded
 * orders. Each row gives an order number, a product and a count.
 */
package com.common.pay.bean;

import com.common.pay.NetResultBean;

import java.util.ArrayList;

/**
 * The orders the pay server has pending for the game (V3): to deliver again, and refunded.
 */
public class PayQryPendingOrderOutV3 extends NetResultBean {
    /**
     * Null unless filled, and getData returns it unchanged, so callers check it first.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private ArrayList<PendingOrderDTO> fixOrder;
        private ArrayList<PendingOrderDTO> refundOrder;

        /**
         * These getters hand back the stored lists as they are, which may be null, so a caller
         * checks each list before looping over it.
         */
        public ArrayList<PendingOrderDTO> getFixOrder() {
            return fixOrder;
        }

        public ArrayList<PendingOrderDTO> getRefundOrder() {
            return refundOrder;
        }

        public static class PendingOrderDTO {
            private String orderNo;
            private String prodId;
            /**
             * The count defaults to 0 when absent.
             */
            private int prodNum;

            public String getOrderNo() {
                return orderNo;
            }

            public String getProdId() {
                return prodId;
            }

            public int getProdNum() {
                return prodNum;
            }
        }
    }
}
