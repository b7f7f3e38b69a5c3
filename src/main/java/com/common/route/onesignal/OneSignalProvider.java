package com.common.route.onesignal;

import router.LoginBaseType;

/**
 * The OneSignal push SDK.
 */
public interface OneSignalProvider extends LoginBaseType {
    void initSDK();
}
