package com.common.pay.response;

import com.common.pay.NetResultBean;

/**
 * The refunded orders the game has to take back (V2).
 */
public class PayQryRefundProductOut extends NetResultBean {
    private RefundProductData data;

    public RefundProductData getData() {
        return data;
    }
}
