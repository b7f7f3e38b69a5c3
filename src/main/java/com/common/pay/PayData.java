package com.common.pay;

/**
 * One order as the app keeps it (PaySqliteHelper). The game gets it as JSON when the order is paid,
 * so the field names are part of the game's contract. serverStatus: 1 paid, 2 failed, 3 being
 * verified; status: 1 finished (delivered to the game).
 */
public class PayData {
    public String orderNum;
    public String orderSign;
    public String productId;
    public String productDesc;
    public float productPrice;
    public String pltOrderNum;
    public String createTime;
    public int status;
    public int serverStatus;
    public String statusMsg;
    public String receiptId;
    public int quantity;

    @Override
    public String toString() {
        return "PayData{orderNum='" + orderNum + "', orderSign='" + orderSign + "', productId='" + productId
                + "', productDesc='" + productDesc + "', productPrice=" + productPrice + ", pltOrderNum='" + pltOrderNum
                + "', createTime='" + createTime + "', status=" + status + ", serverStatus=" + serverStatus
                + ", statusMsg='" + statusMsg + "', receiptId='" + receiptId + "', quantity=" + quantity + "}";
    }
}
