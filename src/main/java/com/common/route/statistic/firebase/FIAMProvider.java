/*
 * Contract for in-app messaging: setup, event triggers, an on/off switch and listener
 * registration.
 */
package com.common.route.statistic.firebase;

import router.LoginBaseType;

public interface FIAMProvider extends LoginBaseType {

    String TAG = "COM-FIAMProvider";

    void initInAppMsg();

    void triggerEvent(String eventName);

    void setInAppMsgOpenState(boolean state);

    void registerFIAMListener();
}
