package com.common.pay;

import java.util.ArrayList;
import java.util.List;

/**
 * The pay server's status of the orders asked for (V2).
 */
public class PayQryStatusOut extends NetResultBean {
    private List<PayQryStatus> result;

    public List<PayQryStatus> getResult() {
        return result == null ? new ArrayList<PayQryStatus>() : result;
    }
}
