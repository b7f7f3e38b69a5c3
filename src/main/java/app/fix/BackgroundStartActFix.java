/*
 * Watches activity resumes after registration. Each time an activity named StartAct resumes, it
 * asks the activity wrapper interceptor to run initSuccess again. The first resume of an activity
 * named GameAct unregisters the watcher and clears the flag, so the reopen logic runs only between
 * registration and that resume. Names are compared by simple class name, ignoring case.
 */
package app.fix;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.common.common.UserApp;
import com.common.common.act.ActivityWrapper;
import com.common.common.act.v2.ActProxy;
import com.common.common.utils.LogUtil;

public abstract class BackgroundStartActFix {
    /**
     * Set by registerCallbacks and cleared when GameAct resumes; read only inside the resume
     * callback.
     */
    private static boolean alreadyStartGameAct = false;

    private static String gameActName = "GameAct";
    private static String startActName = "StartAct";
    private static String logTag = "BackgroundStartActFix";

    private static ActivityLifecycleAdapter lifecycleCallback;


    static String getLogTag() {
        return logTag;
    }

    static void reopenGameActIfNeeded() {
        reopenGameAct();
    }

    public static void registerCallbacks() {
        alreadyStartGameAct = true;
        lifecycleCallback = new ActivityLifecycleAdapter() {
            @Override
            public void onActivityResumed(Activity activity) {
                String currentActName = activity.getClass().getSimpleName();
                    LogUtil.info(BackgroundStartActFix.getLogTag(), "onActivityResumed : " + currentActName + ", alreadyStartGameAct : " + alreadyStartGameAct);
                if (currentActName.equalsIgnoreCase(startActName)) {
                    if (alreadyStartGameAct) {
                        BackgroundStartActFix.reopenGameActIfNeeded();
                    }
                } else if (currentActName.equalsIgnoreCase(gameActName)) {
                    // Unregisters through the static field, which must still point at this
                    // callback; clearing the flag stops any further reopen.
                    UserApp.curApp().unregisterActivityLifecycleCallbacks(lifecycleCallback);
                    lifecycleCallback = null;
                    alreadyStartGameAct = false;
                }
            }

        };
        UserApp.curApp().registerActivityLifecycleCallbacks(lifecycleCallback);
    }

    /**
     * Gives empty bodies for the lifecycle methods except onActivityResumed, which each subclass
     * must supply.
     */
    public abstract static class ActivityLifecycleAdapter implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    private static void reopenGameAct() {
        // Reads the current interceptor from ActProxy and calls initSuccess on it; a null
        // interceptor leaves only the log line.
        ActivityWrapper activityWrapper = (ActivityWrapper) ActProxy.getInstance().getInterceptor();
            LogUtil.info(logTag, "Open GameAct Again");
        if (activityWrapper != null) {
            activityWrapper.initSuccess();
        }


    }
}
