/*
 * A read-side bean: only platStatus has a setter, so a caller can overwrite an answer's paid state
 * in place, and the other fields can be set only by reflection. prodNum is a primitive and reads 0
 * when it was never filled.
 */
package com.common.pay;

/**
 * One order's status on the pay server (V2); platStatus "1" is paid.
 */
public class PayQryStatus {
    private String orderNo;
    private String prodId;
    private String platStatus;
    private String clientStatus;
    private String clientPayStatus;
    private int prodNum;
    private String platOrderNo;

    public String getOrderNo() {
        return orderNo;
    }

    public String getProdId() {
        return prodId;
    }

    public String getPlatStatus() {
        return platStatus;
    }

    public void setPlatStatus(String platStatus) {
        this.platStatus = platStatus;
    }

    public String getClientStatus() {
        return clientStatus;
    }

    public String getClientPayStatus() {
        return clientPayStatus;
    }

    public int getProdNum() {
        return prodNum;
    }

    public String getPlatOrderNo() {
        return platOrderNo;
    }
}
