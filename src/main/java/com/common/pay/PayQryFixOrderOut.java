package com.common.pay;

import java.util.ArrayList;

/**
 * The orders the pay server has to deliver again (V2).
 */
public class PayQryFixOrderOut extends NetResultBean {
    private ArrayList<PayQryFixOrder> listFixOrder;

    public ArrayList<PayQryFixOrder> getListFixOrder() {
        return listFixOrder == null ? new ArrayList<PayQryFixOrder>() : listFixOrder;
    }
}
