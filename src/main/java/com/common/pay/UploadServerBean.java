package com.common.pay;

/**
 * A report to the pay server that has not gone through yet, kept to send again at the next start:
 * the order and the report's type (empty for the delivery report, else the order type of the pay
 * result report).
 */
public class UploadServerBean {
    private String orderID;
    private String orderType;

    public UploadServerBean(String orderID, String orderType) {
        this.orderID = orderID;
        this.orderType = orderType;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderType() {
        return orderType;
    }
}
