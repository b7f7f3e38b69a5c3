/*
 * Contract for Huawei push messages: check whether an Intent carries one, and read a message
 * either from an Intent or from a remote message passed as Object.
 */
package com.common.route.statistic.huawei;

import android.content.Intent;

import router.LoginBaseType;

public interface HWCMProvider extends LoginBaseType {

    String TAG = "COM-HWCMProvider";

    /**
     * 判斷是否是 Push Kit
     */
    public boolean isValidHWCMIntent(Intent intent);

    /**
     * 获取Intent
     */
    public void receiveMessageFromIntent(Intent intent);

    /**
     * 获取RemoteMessage
     */
    public void receiveMessageFromRemoteMessage(Object message);

}
