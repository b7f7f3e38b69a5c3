/*
 * Holds the facade's appId, cfgVer and chanl_TestAB for statistics. setReportParams replaces the
 * held values, and getReportParams returns a copy; both lock the instance, so a reader never sees
 * a half-filled map.
 */
package com.jh.sdk;

import android.content.Context;

import java.util.HashMap;

/** The ad config's app id, version and test group, which the ad statistics carry. */
public class ReportParamsManager {
    private static final ReportParamsManager INSTANCE = new ReportParamsManager();
    private final HashMap<String, Object> params = new HashMap<>();

    public static ReportParamsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void setReportParams(Context context) {
        AdsSdkFacade facade = AdsSdkFacade.getInstance();
        params.clear();
        params.put("appId", facade.appId);
        params.put("cfgVer", facade.cfgVer);
        params.put("testAB", facade.chanl_TestAB);
    }

    public synchronized HashMap<String, Object> getReportParams() {
        // Callers get a copy, so changing it leaves the stored values as they are.
        return new HashMap<>(params);
    }
}
