/*
 * Implements the statistics route interface for this SDK by handing every call to the
 * AppsFlyerProvider2 singleton. Several calls are forwarded under different method names, and
 * their arguments are passed through unchanged in the same order.
 */
package com.common.third.manager;

import android.app.Application;
import android.content.Context;

import com.common.route.statistic.af.AppsFlyerProvider;

import java.util.Map;

/**
 * AF sdk相关的功能
 */
public class AppsFlyerProviderImp implements AppsFlyerProvider {


    @Override
    public void initSDK(Application application, boolean isAdvertisingIdGenerated) {
        // The advertising-id flag is forwarded as given; how initialization uses it is decided by
        // AppsFlyerProvider2.
        AppsFlyerProvider2.getInstance().init(application,isAdvertisingIdGenerated);
    }

    @Override
    public void onEventOnLineTimeNum(int num) {
        // The online-time count is sent on as a time-level event.
        AppsFlyerProvider2.getInstance().onEventTimeLevel(num);
    }

    @Override
    public void onEventOnLineTime(Long total, int interval) {
        AppsFlyerProvider2.getInstance().onPlayTimeUpdate(total,interval);
    }

    @Override
    public void onEventNextDayStart(Context context){
        AppsFlyerProvider2.getInstance().onEventNextDayStart(context);
    }

    @Override
    public void onEventRevenue(Context context,Float fAmount, String strCurRencyCode, String strOrderID,  String ProductName) {
        AppsFlyerProvider2.getInstance().onRevenueEvent(context,fAmount,strCurRencyCode,strOrderID,ProductName);
    }

    @Override
    public void onEvent(Context context, String eventName) {
        // The variant without values is routed to sendUpEvent, while the variant with values goes
        // to logEvent.
        AppsFlyerProvider2.getInstance().sendUpEvent(context,eventName);
    }

    @Override
    public void onEvent(Context context, String eventName, Map eventValues) {
        AppsFlyerProvider2.getInstance().logEvent(context,eventName,eventValues);
    }

    @Override
    public void manualStartLogSession() {
        // A manual session start is forwarded to AppsFlyerProvider2's delay trigger.
        AppsFlyerProvider2.getInstance().onDelayTriggered();
    }

    @Override
    public void updateServerUninstallToken(String token) {
        AppsFlyerProvider2.getInstance().updateUninstallToken(token);
    }
}
