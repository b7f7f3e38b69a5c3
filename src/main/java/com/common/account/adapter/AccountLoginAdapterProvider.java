package com.common.account.adapter;

import router.LoginBaseType;

/**
 * A login adapter as the provider registry holds it (several, keyed by class name);
 * LoginAdapterManager loads them.
 */
public interface AccountLoginAdapterProvider extends LoginBaseType {
}
