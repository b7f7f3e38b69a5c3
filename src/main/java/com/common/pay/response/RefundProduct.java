/*
 * One refunded order's number, product and count, read only through getters.
 */
package com.common.pay.response;

/**
 * A refunded order.
 */
public class RefundProduct {
    private String orderNo;
    private String prodId;
    /**
     * The count is a primitive int, so an absent count reads as 0.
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
