/*
 * Collects a purchase's details through setters and prints them as JSON in toString. Because it is
 * Serializable, a filled instance can be stored and read back for a later retry.
 */
package com.common.pay;

import com.google.gson.Gson;

import java.io.Serializable;

/**
 * A purchase for the pay server to verify (V2); kept for retries, so serializable.
 */
public class VerifyOrderIn implements Serializable {
    private String chnl;
    private String orderNo;
    private String platOrderNo;
    /**
     * Quantity and order type are primitive ints, so if they are never set they stay at 0 rather
     * than being absent.
     */
    private int quantity;
    private String productId;
    private int orderType;
    private String credentials;
    private String pkgName;
    private String group;
    private String userId;
    private String clientId;

    public void setChnl(String chnl) {
        this.chnl = chnl;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setPlatOrderNo(String platOrderNo) {
        this.platOrderNo = platOrderNo;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setCredentials(String credentials) {
        this.credentials = credentials;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    @Override
    public String toString() {
        // A new Gson is built on each call. Under Gson's defaults, null string fields are left out
        // of the output, but both int fields always appear, even when they are 0.
        return new Gson().toJson(this);
    }
}
