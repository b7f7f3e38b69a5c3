/*
 * Returns DeviceInfoHelper.getMac() as the app info and ignores the Context.
 */
package com.common.common.utils;

import android.content.Context;

import app.bridge.DeviceInfoHelper;

public abstract class AppInfoUtils {

    public static String getAppInfo(Context  context){
        return DeviceInfoHelper.getMac();
    }
}
