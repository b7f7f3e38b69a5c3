package com.common.common.utils;

import android.content.Context;

import bridge.DeviceInfoProvider2;

public abstract class AppInfoUtils {

    /**
     * The context argument is not used.
     */
    public static String getAppInfo(Context  context){
        return DeviceInfoProvider2.getInfo();
    }
}
