/*
 * Gson model of the v3 subscription query reply: the NetResultBean code and message, plus a data
 * object holding a list of pay orders. Each order carries an amount, a currency, ids, a purchase
 * token, an int isExpired value and a period end in epoch milliseconds, which its getter returns
 * as formatted text. @Keep protects these classes and fields from renaming or removal during
 * shrinking, so the field names keep matching the JSON keys Gson reads.
 */
package com.common.ad.googlepay.bean;

import androidx.annotation.Keep;

import com.common.base.TimeUtil;
import com.common.pay.NetResultBean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@Keep
public class QuerySubsResponseV3 extends NetResultBean implements Serializable {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    @Keep
    public static class DataDTO {

        private List<PayOrderDtoListDTO> payOrderDtoList;

        public List<PayOrderDtoListDTO> getPayOrderDtoList() {
            return payOrderDtoList;
        }

        public void setPayOrderDtoList(List<PayOrderDtoListDTO> payOrderDtoList) {
            this.payOrderDtoList = payOrderDtoList;
        }

        @Keep
        public static class PayOrderDtoListDTO {
            private String amount;
            private String currency;
            private String deviceId;
            /**
             * Gson sets fields directly, so fields without setters, such as this one, are still
             * filled from the JSON.
             */
            private long endTimeOfPeriod;
            private String orderNo;
            private String prodId;// 订阅id
            private String userId;
            private String purchaseToken;
            private int isExpired;

            public String getAmount() {
                return amount;
            }

            public String getCurrency() {
                return currency;
            }

            public String getDeviceId() {
                return deviceId;
            }

            /**
             * Returns formatted text, not the stored long. The text uses the per-thread yyyy-MM-dd
             * HH:mm:ss format in the device's default time zone, and a missing value (0) formats
             * as the epoch start.
             */
            public String getEndTimeOfPeriod() {
                return TimeUtil.getDefaultFormat().format(new Date(endTimeOfPeriod));
            }

            public int getIsExpired() {
                return isExpired;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getProdId() {
                return prodId;
            }

            public String getPurchaseToken() {
                return purchaseToken;
            }

            public String getUserId() {
                return userId;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public void setCurrency(String currency) {
                this.currency = currency;
            }

            public void setIsExpired(int isExpired) {
                this.isExpired = isExpired;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            /**
             * Unlike its getter, this prints endTimeOfPeriod as raw milliseconds.
             */
            @Override
            public String toString() {
                return "PayOrderDtoListDTO{" +
                        "amount='" + amount + '\'' +
                        ", currency='" + currency + '\'' +
                        ", deviceId='" + deviceId + '\'' +
                        ", endTimeOfPeriod=" + endTimeOfPeriod +
                        ", orderNo='" + orderNo + '\'' +
                        ", prodId='" + prodId + '\'' +
                        ", userId='" + userId + '\'' +
                        ", purchaseToken='" + purchaseToken + '\'' +
                        ", isExpired=" + isExpired +
                        '}';
            }
        }
    }

}
