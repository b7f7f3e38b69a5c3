/*
 * Holds the answer to a new-order request: the shared result fields from NetResultBean plus a data
 * block with the order number and its signature.
 */
package com.common.pay.bean;

import com.common.pay.NetResultBean;

/**
 * The order the pay server made (V3).
 */
public class PayNewOrderOutV3 extends NetResultBean {
    /**
     * Stays null unless filled, and getData passes it through unchanged, so a caller must check
     * for null before reading the order number or signature.
     */
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private String orderNo;
        private String orderSign;

        public String getOrderNo() {
            return orderNo;
        }

        public String getOrderSign() {
            return orderSign;
        }
    }
}
