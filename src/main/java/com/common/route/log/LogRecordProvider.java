package com.common.route.log;

import android.content.Context;

import router.LoginBaseType;

/**
 * Records the app's log to a file.
 */
public interface LogRecordProvider extends LoginBaseType {
    void startRecord(Context context);
}
