package com.common.route.account;

import router.LoginBaseType;

/**
 * Logs the user off a third-party login.
 */
public interface ThirdLoginOffProvider extends LoginBaseType {
    void doLogOff();

    void doLogOffSuccess();
}
