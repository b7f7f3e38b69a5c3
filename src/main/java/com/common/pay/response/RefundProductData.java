package com.common.pay.response;

import java.util.List;

/**
 * The list of refunded orders.
 */
public class RefundProductData {
    private List<RefundProduct> refundOrderList;

    public List<RefundProduct> getRefundOrderList() {
        return refundOrderList;
    }
}
