/*
 * Tracks the app's activities through one Application.ActivityLifecycleCallbacks object, which the
 * caller must register on the Application before any state here changes. The started and stopped
 * callbacks keep a count of visible activities. When that count moves between zero and one, they
 * flip the background flag, time the background gap, notify OnlineTimeAgent and call onStart or
 * onStop on every registered listener. The created and destroyed callbacks keep a newest-first
 * list, whose head is reported as the top activity. All of this state lives in one lazily created
 * singleton, so the first getInstance call fixes the Context it holds.
 */
package com.common.common.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import stats.livetime.OnlineTimeAgent;

public class ActivityLifecycleUtils {

    /**
     * Context from the first getInstance call; contexts passed to later calls are dropped.
     */
    private Context context;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;
    /**
     * A HashSet, so adding the same listener twice still notifies it once, and the order of
     * onStart/onStop calls is unspecified.
     */
    private Set<com.common.common.LifecycleListener> listeners = new HashSet<>();
    /**
     * Newest-created first, because onActivityCreated inserts at index 0; the head is the most
     * recently created live activity, not necessarily the resumed one.
     */
    private List<Activity> activities = new ArrayList<>();
    /**
     * Activities between onActivityStarted and onActivityStopped; zero means nothing of the app is
     * visible.
     */
    private int activityCount;
    /**
     * Starts true because no activity has started when the singleton is built.
     */
    private boolean inBackground = true;

    /**
     * Zero means no background period has begun yet, so computeBackgroundDuration does nothing on
     * the first foreground.
     */
    private  long backgroundStartTime = 0;//后台开始时间
    /**
     * Each return to foreground overwrites this with the latest gap only; it stays 0 until the
     * first background-to-foreground cycle.
     */
    private  static int backgroundDuration  = 0;//后台总时长ms --- 当前累计后台时间
    private static ActivityLifecycleUtils instance;

    /**
     * elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so the gap
     * includes time the device slept.
     */
    private void markBackgroundStart(){
        DebugLog.log("开始后台时长累计计算");
        backgroundStartTime =  SystemClock.elapsedRealtime();//开机时间
    }
    /**
     * Example: background marked at 100000 ms elapsed, foreground at 130500 ms, giving
     * backgroundDuration 30500. The int cast cannot hold gaps above Integer.MAX_VALUE ms, about
     * 24.8 days.
     */
    private void computeBackgroundDuration(){
        if(backgroundStartTime > 0){
            long time =  SystemClock.elapsedRealtime() - backgroundStartTime;//开机时间
            DebugLog.log("结束后台时长累计计算后台时间："+time);
            if(time < 0){
                time = 0;
            }
            backgroundDuration = (int) time;
        }
    }

    /**
     * Not synchronized. After the first call, the callbacks must be registered on the Application
     * for any tracking to happen.
     */
    public static ActivityLifecycleUtils getInstance(Context context) {
        DebugLog.log("COM-ActivityLifecycleCallbackUtils","getInstance");
        if(instance == null){
            instance = new ActivityLifecycleUtils(context);
        }
        return instance;
    }

    private ActivityLifecycleUtils(Context context) {
        this.context = context;
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                DebugLog.log("COM-ActivityLifecycleCallbackUtils" ,activity.getClass().getName()+", onActivityCreated");
                reportActivityState(activity, "act_onCreate");
                if (activities != null) {
                    activities.add(0, activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                DebugLog.log("COM-ActivityLifecycleCallbackUtils", activity.getClass().getName()+", onActivityStarted");
                // Only the first start after every activity stopped counts as coming to the
                // foreground; A starting (0→1) fires it, B starting next (1→2) does not.
                if (activityCount == 0) {
                    DebugLog.log("COM-ActivityLifecycleCallbackUtils", "切到前台");
                    inBackground = false;
                    //====统计后台时长====
                    computeBackgroundDuration();
                    OnlineTimeAgent.getInstance().onAppForeground();
                    if (listeners != null && !listeners.isEmpty()) {
                        for (com.common.common.LifecycleListener listener : listeners) {
                            if (listener != null) {
                                listener.onStart();
                            }
                        }
                    }
                }

                // Incremented after the check, so the check sees the count from before this
                // activity.
                activityCount++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                DebugLog.log("COM-ActivityLifecycleCallbackUtils",activity.getClass().getName()+", onActivityResumed");
                reportActivityState(activity, "act_onResume");
            }

            @Override
            public void onActivityPaused(Activity activity) {
                DebugLog.log("COM-ActivityLifecycleCallbackUtils",activity.getClass().getName()+", onActivityPaused");
                reportActivityState(activity, "act_onPause");
            }

            @Override
            public void onActivityStopped(Activity activity) {
                DebugLog.log("COM-ActivityLifecycleCallbackUtils", activity.getClass().getName()+", onActivityStopped");
                // Decremented before the check. Moving between the app's own screens starts the
                // new activity before stopping the old one, so the count stays above zero; only
                // the last stop, for example from 1 to 0, fires the background branch.
                activityCount--;
                if (activityCount == 0) {
                    DebugLog.log("COM-ActivityLifecycleCallbackUtils", ">>>>>>>>>>>>>>>>>>>切到后台  lifecycle" );
                    inBackground = true;
                    // Marked before listeners run, so they already see the new start time.
                    markBackgroundStart();
                    OnlineTimeAgent.getInstance().onAppBackground();
                    if (listeners != null && !listeners.isEmpty()) {
                        for (com.common.common.LifecycleListener listener : listeners) {
                            if (listener != null) {
                                listener.onStop();
                            }
                        }
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                DebugLog.log("COM-ActivityLifecycleCallbackUtils",activity.getClass().getName()+", onActivitySaveInstanceState");
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                DebugLog.log("COM-ActivityLifecycleCallbackUtils",activity.getClass().getName()+", onActivityDestroyed");
                if (activities != null) {
                    // Removes by equality, so after the head is destroyed the next-newest activity
                    // becomes the top.
                    activities.remove(activity);
                }
            }
        };
    }


    private void reportActivityState(Activity activity, String tag) {
    }



    /**
     * Null set or null listener is a no-op.
     */
    public void removeListener(com.common.common.LifecycleListener listener) {
        if (listeners == null || listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * Recreates the set if null. A null listener can be stored; the notify loops skip it.
     */
    public void addListener(com.common.common.LifecycleListener listener) {
        if (listeners == null) {
            listeners = new HashSet<>();
        }
        listeners.add(listener);
    }

    public int getBackgroundDuration() {
        return backgroundDuration;
    }

    /**
     * Returns null when no created activity is still alive.
     */
    public  Activity getTopActivity() {
        if (activities != null && !activities.isEmpty()) {
            return activities.get(0);
        }

        return null;
    }

    /**
     * Returns the internal list itself, so changes a caller makes alter what getTopActivity sees.
     */
    public List<Activity> getActivities() {
        return activities;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public Application.ActivityLifecycleCallbacks getLifecycleCallbacks() {
        return lifecycleCallbacks;
    }
}
