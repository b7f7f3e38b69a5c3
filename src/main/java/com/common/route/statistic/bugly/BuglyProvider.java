/*
 * Contract for crash reporting: setup, posting caught exceptions, attaching key/value extras,
 * reporting custom exceptions with an immediate-send flag, reporting active events, and asking
 * whether an exception happened.
 */
package com.common.route.statistic.bugly;

import android.content.Context;

import java.util.Map;

import router.LoginBaseType;

public interface BuglyProvider extends LoginBaseType {

    String TAG = "COM-BuglyProvider";

    void initBugly(Context context);

    void postCatchedException(Throwable exception);

    void setExceptionExtrasFromGameStatic(String key, String value);

    void reportException(int type, String name, String errMsg, String stackTrace,boolean sendImmediately);

    void reportActiveEvent(String key, Map<String, Object> map);

    boolean isHappenException();
}
