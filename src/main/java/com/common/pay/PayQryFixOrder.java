package com.common.pay;

/**
 * An order the pay server has to deliver again (V2).
 */
public class PayQryFixOrder {
    private String orderNo;
    private String prodId;
    private String action;
    private int prodNum;

    public String getOrderNo() {
        return orderNo;
    }

    public String getProdId() {
        return prodId;
    }

    public String getAction() {
        return action;
    }

    public int getProdNum() {
        return prodNum;
    }
}
