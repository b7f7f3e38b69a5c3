package com.ixnovio.api.utils;

import com.jh.utils.LogUtil;

/** The API ads' log. */
public class ApiLogger {
    public static void LogD(String tag, String msg) {
        LogUtil.LogDByDebug(tag + " " + msg);
    }
}
