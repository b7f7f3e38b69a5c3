/*
 * Starts the LogRecorder for the given context, passing null to start, when the router asks to
 * begin recording.
 */
package com.common.third.manager;

import android.content.Context;

import com.common.route.log.LogRecordProvider;

import logrecord.LogRecorder;

/**
 * 打点记录路由实现类
 * 实现 com.common.route.log.LogRecordProvider 接口
 */
public class LogRecordProviderImpl implements LogRecordProvider {
    @Override
    public void startRecord(Context context) {
        LogRecorder.getInstance(context).start(null);
    }
}
