// Stand-in for Tencent Bugly's crash reporting: initCrashReport takes the app's strategy and
// handles the process's uncaught exceptions (then hands them on to the handler it found); a
// caught exception posted by the app is handled the same way. Handling asks the strategy's
// callback for the extra data, and records and prints the report ("BUGLY> ..."). Nothing is sent
// anywhere.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class CrashReport {
    /** The crash types given to the callback. */
    public static final int CRASHTYPE_JAVA_CRASH = 0;
    public static final int CRASHTYPE_JAVA_CATCH = 1;

    private static final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    private static volatile UserStrategy strategy;
    private static volatile String appId;
    private static volatile String userId;

    public static class CrashHandleCallback {
        public Map<String, String> onCrashHandleStart(int crashType, String errorType, String errorMessage, String errorStack) {
            return null;
        }
    }

    public static class UserStrategy {
        private String appChannel;
        private String deviceModel;
        private String deviceId;
        private boolean catchAnrTrace;
        private boolean recordAnrMainStack;
        private CrashHandleCallback callback;

        public UserStrategy(Context context) {
        }

        public void setAppChannel(String channel) {
            appChannel = channel;
        }

        public void setDeviceModel(String model) {
            deviceModel = model;
        }

        public void setDeviceID(String id) {
            deviceId = id;
        }

        public void setEnableCatchAnrTrace(boolean enable) {
            catchAnrTrace = enable;
        }

        public void setEnableRecordAnrMainStack(boolean enable) {
            recordAnrMainStack = enable;
        }

        public void setCrashHandleCallback(CrashHandleCallback handleCallback) {
            callback = handleCallback;
        }
    }

    public static void initCrashReport(Context context, String id, String channelTag, UserStrategy userStrategy) {
        appId = id;
        strategy = userStrategy;
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            handle(CRASHTYPE_JAVA_CRASH, e);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
    }

    public static void setUserId(String id) {
        userId = id;
    }

    public static void setAllThreadStackEnable(Context context, boolean crashEnable, boolean anrEnable) {
    }

    public static void postCatchedException(Throwable throwable) {
        handle(CRASHTYPE_JAVA_CATCH, throwable);
    }

    /** The reports made so far. */
    public static List<String> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    private static void handle(int type, Throwable e) {
        if (appId == null || e == null) {
            return;
        }
        Map<String, String> extras = null;
        UserStrategy s = strategy;
        if (s != null && s.callback != null) {
            extras = s.callback.onCrashHandleStart(type, e.getClass().getName(), String.valueOf(e.getMessage()),
                    Log.getStackTraceString(e));
        }
        String report = type + " " + e + " user=" + userId + " extras=" + extras;
        reports.add(report);
        System.out.println("BUGLY> " + report);
    }
}
