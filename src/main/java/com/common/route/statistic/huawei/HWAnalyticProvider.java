/*
 * Contract for Huawei analytics: SDK init, user id and profile values, a debug-log switch, and
 * events with a parameter map, mostly bound to a Context.
 */
package com.common.route.statistic.huawei;

import android.content.Context;

import java.util.Map;

import router.LoginBaseType;

public interface HWAnalyticProvider extends LoginBaseType {

    String TAG = "COM-HWAnalyticProvider";

    void initSDK(Context ctx);

    void setUserId(Context context, String userId);

    void setUserProfile(Context context, String key, String value);

    void setLogDebug(boolean flag);

    void onEvent(Context ctx, String eventtype, Map<String, Object> params);

}
