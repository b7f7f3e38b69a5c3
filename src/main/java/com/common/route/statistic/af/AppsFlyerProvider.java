/*
 * Routing contract for an AppsFlyer analytics integration. It covers SDK setup from the
 * Application with a debug flag, uninstall-token updates and a manual session start. It also
 * covers event reporting for revenue, plain and parameterized events, online time and next-day
 * starts.
 */
package com.common.route.statistic.af;

import android.app.Application;
import android.content.Context;

import java.util.Map;

import router.LoginBaseType;

public interface AppsFlyerProvider extends LoginBaseType {

    String TAG = "COM-AppsFlyerProvider";

    void initSDK(Application application, boolean isDebug);

    void updateServerUninstallToken(String token);

    void manualStartLogSession();

    void onEventRevenue(Context ctx, Float revenue, String locationId, String productName, String contentTypeLevel);

    void onEvent(Context ctx, String eventId);

    void onEvent(Context ctx, String eventId, Map<String, Object> eventValues);

    void onEventOnLineTime(Long oneDayTime,int time);

    void onEventOnLineTimeNum(int num);

    void onEventNextDayStart(Context context);
}
