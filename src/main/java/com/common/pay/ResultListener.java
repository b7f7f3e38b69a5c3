package com.common.pay;

public interface ResultListener {
    void result(Object msg);
}
