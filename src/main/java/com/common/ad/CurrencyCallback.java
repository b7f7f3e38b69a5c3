/*
 * Declares a callback that receives a country code string.
 */
package com.common.ad;

public interface CurrencyCallback {
    void  onGetCurrency(String countryCode);
}
