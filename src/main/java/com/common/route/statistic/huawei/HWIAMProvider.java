/*
 * Contract for Huawei in-app messages: SDK init plus switches for display and message fetching.
 */
package com.common.route.statistic.huawei;

import router.LoginBaseType;

public interface HWIAMProvider extends LoginBaseType {

    String TAG = "COM-HWIAMProvider";

    void initSDK();

    void setDisplayEnable(Boolean flag);

    void setFetchNMessageEnable(Boolean flag);

}
