/*
 * Mutable record of one Google Play purchase, filled and read through its setters and getters.
 * PayManager.isAcknowledged looks these records up by dbtOrderNo. It treats a record as
 * acknowledged when either the acknowledged flag is set or stateMachine equals
 * GoogleMachineEnum.CONSUME's code.
 */
package com.common.ad;

import com.google.gson.Gson;

/**
 * One Google Play purchase of an order as the app follows it (kept in the google_pay_cache
 * preferences): the order, the Play order and token, the product, its type (1 consumable,
 * 2 non-consumable, 3 subscription), the state (a GoogleMachineEnum code) and whether it was bought
 * here (purchaseType 0) or outside the app (1).
 */
public class DBTGoogleBean {
    private String proId;
    /**
     * The app's own order number, the key that PayManager matches orders on; platOrderNo is Google
     * Play's number for the same purchase.
     */
    private String dbtOrderNo;
    private String platOrderNo;
    private String googleToken;
    private String productName;
    private float price;
    private int type;
    /**
     * Holds a GoogleMachineEnum code, not the enum itself, so it must be compared against the
     * constant's code field.
     */
    private int stateMachine;
    private int purchaseType;
    /**
     * Kept apart from stateMachine: a purchase can count as acknowledged through this flag before
     * its state reaches CONSUME.
     */
    private boolean acknowledged;
    private int quantity;
    private String version;

    public String getProId() {
        return proId;
    }

    public void setProId(String proId) {
        this.proId = proId;
    }

    public String getDbtOrderNo() {
        return dbtOrderNo;
    }

    public void setDbtOrderNo(String dbtOrderNo) {
        this.dbtOrderNo = dbtOrderNo;
    }

    public String getPlatOrderNo() {
        return platOrderNo;
    }

    public void setPlatOrderNo(String platOrderNo) {
        this.platOrderNo = platOrderNo;
    }

    public String getGoogleToken() {
        return googleToken;
    }

    public void setGoogleToken(String googleToken) {
        this.googleToken = googleToken;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStateMachine() {
        return stateMachine;
    }

    public void setStateMachine(int stateMachine) {
        this.stateMachine = stateMachine;
    }

    public int getPurchaseType() {
        return purchaseType;
    }

    public void setPurchaseType(int purchaseType) {
        this.purchaseType = purchaseType;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public void setAcknowledged(boolean acknowledged) {
        this.acknowledged = acknowledged;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Gson writes every field, googleToken included, so the string this returns carries the
        // whole record as JSON.
        return new Gson().toJson(this);
    }
}
