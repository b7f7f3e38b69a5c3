package com.common.route.pay;

import router.LoginBaseType;

/**
 * The payment module.
 */
public interface PayProvider extends LoginBaseType {
}
