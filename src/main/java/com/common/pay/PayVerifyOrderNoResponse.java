package com.common.pay;

/**
 * The pay server's verification of a purchase, with the newest platform order number it knows.
 */
public class PayVerifyOrderNoResponse extends NetResultBean {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String newestThirdOrderNo;

        public String getNewestThirdOrderNo() {
            return newestThirdOrderNo;
        }
    }
}
