/*
 * Single-method listener that receives one result value.
 */
package com.common.pay;

public interface ResultListener<T> {
    void result(T msg);
}
