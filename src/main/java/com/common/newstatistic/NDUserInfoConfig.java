/*
 * Holds one process-wide time zone setting, which starts as the device default when the instance
 * is created, together with the context it was created with.
 */
package com.common.newstatistic;

import android.content.Context;

import java.util.TimeZone;

/**
 * The user-information reporter's settings: the time zone of its report times.
 */
public class NDUserInfoConfig {
    private static volatile NDUserInfoConfig instance;
    private final Context context;
    private volatile TimeZone timeZone = TimeZone.getDefault();

    private NDUserInfoConfig(Context context) {
        this.context = context;
    }

    /**
     * The first call's context fixes the instance and is kept as its application context when
     * there is one; later contexts are ignored. The first call needs a non-null context.
     */
    public static NDUserInfoConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (NDUserInfoConfig.class) {
                if (instance == null) {
                    instance = new NDUserInfoConfig(context.getApplicationContext() != null ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }

    TimeZone getTimeZone() {
        return timeZone;
    }

    Context getContext() {
        return context;
    }
}
