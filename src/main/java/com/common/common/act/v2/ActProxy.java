/*
 * Routes an activity's lifecycle, input and result callbacks to an ActivityTemplate loaded by
 * reflection, and falls back to the ValueProvider the activity passes in while no template is
 * active. getInstance creates one shared instance lazily, and bindActivity replaces it with a
 * fresh one tied to a new activity. dispatchCreate has to run first: it loads the template named
 * after the application package if none is loaded, makes it active, calls its onCreate, and then
 * posts start, resume and focus calls to the main looper. The listener installed at load time lets
 * the template replace the activity's content view.
 */
package com.common.common.act.v2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.common.common.act.v2.template.ActivityTemplate;

import activity.ActivityHost;
import activity.ValueProvider;
import activity.ViewActionListener;
import bridge.Finishable;

/**
 * Singleton that forwards activity callbacks to the active template. Until a template is active,
 * each dispatch falls back to the activity's own implementation through the given provider.
 */
public class ActProxy {
    /**
     * Replaced outright by bindActivity; getInstance only creates an instance when this is null.
     */
    private static ActProxy instance;
    private ActivityHost host;
    private ActivityTemplate interceptor;
    /**
     * Starts true and is cleared only by setHost when the host is a Context; nothing shown sets it
     * back to true.
     */
    private boolean activityOwned = true;
    /**
     * Set by loadTemplate, which may store null just before it throws; a later dispatchCreate then
     * tries to load again.
     */
    private ActivityTemplate loadedTemplate;
    /**
     * Stays null until dispatchCreate runs; every dispatch method tests it to choose between the
     * template and the provider fallback.
     */
    private ActivityTemplate activeTemplate;
    private Bundle savedState;
    private Activity activity;

    private ActProxy() {
    }

    public ActivityHost getHost() {
        return host;
    }

    /**
     * The start screen that runs the launch tasks; null once none is running.
     */
    public ActivityTemplate getInterceptor() {
        return interceptor;
    }

    public void setInterceptor(ActivityTemplate interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * True while no start screen intercepts: tasks then work on the host's activity.
     */
    public boolean isFirstRun() {
        return interceptor == null;
    }

    /**
     * Null until bindActivity has stored an activity on this instance; in that case
     * setActivityLayout and setActivityView do nothing.
     */
    private Activity findActivity() {
        return activity != null ? activity : null;
    }


    public void attachFinishable(Finishable finishable) {

    }

    public Finishable getFinishable() {
        return null;
    }

    /**
     * Callers that keep an instance from before a bindActivity call still hold the old object,
     * which has no activity bound.
     */
    public static ActProxy getInstance() {
        if (instance == null) {
            instance = new ActProxy();
        }
        return instance;
    }

    // Detaches the previous template and starts a fresh proxy bound to the given activity.
    static void bindActivity(Activity activity) {
        // The old template is told it is detached before being dropped; the new instance starts
        // with no template, host or interceptor, so its dispatchCreate loads a fresh template.
        ActProxy previous = instance;
        if (previous != null) {
            ActivityTemplate template = previous.loadedTemplate;
            if (template != null) {
                template.onDetachedFromActivity();
            }
        }
        (instance = new ActProxy()).activity = activity;
    }

    public boolean isActivityOwned() {
        return activityOwned;
    }


    /**
     * Returns null when the class is missing, has no accessible no-arg constructor, or is not an
     * ActivityTemplate. loadTemplate treats null as fatal.
     */
    ActivityTemplate createTemplate(String templateClassName) {
        try {
            Class<?> clazz = Class.forName(templateClassName);
            return (ActivityTemplate) clazz.newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setHost(ActivityHost host) {
        // A host that is a Context marks the proxy as not activity-owned; any other host leaves
        // the flag unchanged.
        if (host instanceof Context) {
            this.activityOwned = false;
        }

        // 设置宿主Context
        this.host = host;
    }


    private static Object noResumeResult() {
        return null;
    }

    public void loadTemplate(Application context) {
        // The template class name comes from the package, e.g. package com.example.game gives
        // com.example.game.GameAct.
        ActivityTemplate template = createTemplate(context.getPackageName() + ".GameAct");
        loadedTemplate = template;
        if (loadedTemplate == null) {
            throw new RuntimeException("Act 页面模板加载异常，请联系平台开发");
        }
        // onItemSelected passes a layout resource id and onViewClicked passes a view to the bound
        // activity's setContentView; onCancel does nothing.
        loadedTemplate.setNotifyState(new ViewActionListener() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onItemSelected(int layoutId) {
                setActivityLayout(layoutId);
            }

            @Override
            public void onViewClicked(View v) {
                setActivityView(v);
            }
        });
    }

    private void setActivityLayout(int layoutId) {
        Activity act = findActivity();
        if (act != null) {
            act.setContentView(layoutId);
        }
    }

    private void setActivityView(View view) {
        Activity act = findActivity();
        if (act != null) {
            act.setContentView(view);
        }
    }

    private void resumeTemplate() {
        // The provider only returns null, so the template's fallback here does not call into the
        // activity's own onResume.
        activeTemplate.onResume(ActProxy::noResumeResult);
    }

    /**
     * These null-returning providers back the calls the proxy posts for itself, so the template's
     * fallback has nothing to run.
     */
    private static Object noCreateResult() {
        return null;
    }

    private static Object noStartResult() {
        return null;
    }

    private static Object noFocusResult() {
        return null;
    }

    public Activity getActivity() {
        return activity;
    }


    private void startTemplate() {
        activeTemplate.onStart(ActProxy::noStartResult);
    }

    private void focusTemplate() {
        activeTemplate.onWindowFocusChanged(true, ActProxy::noFocusResult);
    }

    public void dispatchCreate(Bundle savedInstanceState) {
        // Needs a bound activity whenever no template has been loaded yet, because the Application
        // is taken from it. The activity's saved state goes on to the template's onCreate.
        if (loadedTemplate == null) {
            loadTemplate(activity.getApplication());
        }
        savedState = savedInstanceState;
        // From this point on, every dispatch goes to the template and no longer to the activity's
        // provider.
        activeTemplate = loadedTemplate;
        activeTemplate.onCreate(savedState, ActProxy::noCreateResult);

        // The posts run on the main thread after the current message has finished, in the order
        // start, resume, then focus gained, so the template gets them only after onCreate returns.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(this::startTemplate);
        handler.post(this::resumeTemplate);
        handler.post(this::focusTemplate);
    }

    /**
     * With no template, the provider's value is cast to boolean, so it must return a Boolean; a
     * null return would throw NullPointerException when unboxed.
     */
    public boolean dispatchTouchEvent(MotionEvent evt, ValueProvider superResult) {
        if (activeTemplate != null) {
            return activeTemplate.dispatchTouchEvent(evt, superResult);
        } else {
            return (boolean) superResult.provide();
        }
    }

    /**
     * Void dispatches call the provider only for its side effect and discard whatever it returns.
     */
    public void dispatchWindowFocusChanged(boolean hasFocus, ValueProvider superResult) {
        if (activeTemplate != null) {
            activeTemplate.onWindowFocusChanged(hasFocus, superResult);
        } else {
            superResult.provide();
        }
    }

    public void dispatchLowMemory(ValueProvider superResult) {
        if (activeTemplate != null) {
            activeTemplate.onLowMemory(superResult);
        } else {
            superResult.provide();
        }
    }

    public boolean dispatchKeyDown(int keyCode, KeyEvent event, ValueProvider superResult) {
        if (activeTemplate != null) {
            return activeTemplate.onKeyDown(keyCode, event, superResult);
        } else {
            return (boolean) superResult.provide();
        }
    }

    public void dispatchNewIntent(Intent intent, ValueProvider superResult) {
        if (activeTemplate != null) {
            activeTemplate.onNewIntent(intent, superResult);
        } else {
            superResult.provide();
        }
    }

    public void dispatchActivityResult(int requestCode, int resultCode,
                                       Intent data, ValueProvider superResult) {
        if (activeTemplate != null) {
            activeTemplate.onActivityResult(requestCode, resultCode, data, superResult);
        } else {
            superResult.provide();
        }
    }

    public void dispatchResume(ValueProvider superResult) {
        if (activeTemplate != null) {
            activeTemplate.onResume(superResult);
        } else {
            superResult.provide();
        }
    }

    public void dispatchBackPressed(ValueProvider superResult) {
        if (activeTemplate != null) {
            activeTemplate.onBackPressed(superResult);
        } else {
            superResult.provide();
        }
    }

    public void dispatchStart(ValueProvider callback) {
        if (activeTemplate != null) {
            activeTemplate.onStart(callback);
        } else {
            callback.provide();
        }
    }

    public void dispatchPause(ValueProvider callback) {
        if (activeTemplate != null) {
            activeTemplate.onPause(callback);
        } else {
            callback.provide();
        }
    }

    public void dispatchDestroy(ValueProvider callback) {
        if (activeTemplate != null) {
            activeTemplate.onDestroy(callback);
        } else {
            callback.provide();
        }
    }

    public void dispatchStop(ValueProvider callback) {
        if (activeTemplate != null) {
            activeTemplate.onStop(callback);
        } else {
            callback.provide();
        }
    }

    public void dispatchRestart(ValueProvider callback) {
        if (activeTemplate != null) {
            activeTemplate.onRestart(callback);
        } else {
            callback.provide();
        }
    }

    public void dispatchSaveInstanceState(Bundle outState, ValueProvider callback) {
        if (activeTemplate != null) {
            activeTemplate.onSaveInstanceState(outState, callback);
        } else {
            callback.provide();
        }
    }

    public void dispatchRestoreInstanceState(Bundle savedInstanceState, ValueProvider callback) {
        if (activeTemplate != null) {
            activeTemplate.onRestoreInstanceState(savedInstanceState, callback);
        } else {
            callback.provide();
        }
    }

    public void dispatchConfigurationChanged(@NonNull Configuration newConfig, ValueProvider callback) {
        if (activeTemplate != null) {
            activeTemplate.onConfigurationChanged(newConfig, callback);
        } else {
            callback.provide();
        }
    }

    /**
     * Same choice as the if/else dispatches, written as a conditional; the cast rule on the
     * provider result from dispatchTouchEvent applies here too.
     */
    public boolean dispatchKeyEvent(KeyEvent event, ValueProvider callback) {
        return activeTemplate != null ? activeTemplate.dispatchKeyEvent(event, callback) : (boolean) callback.provide();
    }

    /**
     * Goes to the template's onTouchEvent, while dispatchTouchEvent goes to the template's
     * dispatchTouchEvent.
     */
    public boolean dispatchTouch(MotionEvent event, ValueProvider callback) {
        return activeTemplate != null ? activeTemplate.onTouchEvent(event, callback) : (boolean) callback.provide();
    }

    public boolean dispatchGenericMotion(MotionEvent event, ValueProvider callback) {
        return activeTemplate != null ? activeTemplate.onGenericMotionEvent(event, callback) : (boolean) callback.provide();
    }

    /**
     * The trim level is passed on to the template as it is; the fallback ignores it and calls only
     * the provider.
     */
    public void dispatchTrimMemory(int level, ValueProvider callback) {
        if (activeTemplate != null) {
            activeTemplate.onTrimMemory(level, callback);
        } else {
            callback.provide();
        }
    }

    public boolean dispatchKeyUp(int keyCode, KeyEvent event, ValueProvider callback) {
        return activeTemplate != null ? activeTemplate.onKeyUp(keyCode, event, callback) : (boolean) callback.provide();
    }

    public void dispatchPointerCaptureChanged(boolean hasCapture, ValueProvider callback) {
        if (activeTemplate != null) {
            activeTemplate.onPointerCaptureChanged(hasCapture, callback);
        } else {
            callback.provide();
        }
    }

    /**
     * The request code and both arrays are passed to the template as they are; no length or
     * content checks are made here.
     */
    public void dispatchRequestPermissionsResult(int requestCode,
                                                 @NonNull String[] permissions,
                                                 @NonNull int[] grantResults,
                                                 ValueProvider callback) {
        if (activeTemplate != null) {
            activeTemplate.onRequestPermissionsResult(requestCode, permissions, grantResults, callback);
        } else {
            callback.provide();
        }
    }
}
