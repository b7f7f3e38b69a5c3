/*
 * Fans each crash-reporting call out to every BuglyProvider that ServiceLocator returns. Providers
 * are looked up again on every call rather than cached, so a provider registered later is still
 * reached. When the lookup gives null or an empty list, the call does nothing. With several
 * providers, each gets the same arguments, in list order.
 */
package com.common.common.statistic;

import android.content.Context;

import com.common.route.statistic.bugly.BuglyProvider;

import java.util.List;
import java.util.Map;

import router.ServiceLocator;

public abstract class BuglyReporter {

    public static void initBugly(Context context) {
        List<BuglyProvider> services = ServiceLocator.getInstance().getServices(
                    BuglyProvider.class);
        if (services != null && !services.isEmpty()) {
            for (BuglyProvider bugly : services) {
                bugly.initBugly(context);
            }
        }
    }

    public static void reportActiveEvent(final String eventCode, final Map params) {
        List<BuglyProvider> services = ServiceLocator.getInstance().getServices(
                    BuglyProvider.class);
        if (services != null && !services.isEmpty()) {
            for (BuglyProvider bugly : services) {
                bugly.reportActiveEvent(eventCode, params);
            }
        }
    }

    public static void setExceptionExtras(String key, String value) {
        List<BuglyProvider> services = ServiceLocator.getInstance().getServices(
                    BuglyProvider.class);
        if (services != null && !services.isEmpty()) {
            for (BuglyProvider bugly : services) {
                // The provider method called here is setExceptionExtrasFromGameStatic, not a
                // method with the same name as this one.
                bugly.setExceptionExtrasFromGameStatic(key, value);
            }
        }
    }

    public static void postCatchedException(Throwable throwable) {
        List<BuglyProvider> services = ServiceLocator.getInstance().getServices(
                    BuglyProvider.class);
        if (services != null && !services.isEmpty()) {
            for (BuglyProvider bugly : services) {
                bugly.postCatchedException(throwable);
            }
        }
    }

    /**
     * All five arguments, quit included, are passed on unchanged; what quit causes is up to each
     * provider.
     */
    public static void reportException(int type, String name, String message, String stacktrace, boolean quit) {
        List<BuglyProvider> services = ServiceLocator.getInstance().getServices(
                    BuglyProvider.class);
        if (services != null && !services.isEmpty()) {
            for (BuglyProvider bugly : services) {
                bugly.reportException(type, name, message, stacktrace, quit);
            }
        }
    }
}
