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

import com.common.common.act.v2.template.ActTemplate;

import bridge.ActHost;
import bridge.Finishable;
import bridge.NotifyListener;
import bridge.ResultCallback;

/**
 * Singleton that forwards activity callbacks to the active template. Until a template is active,
 * each dispatch falls back to the activity's own implementation through callSuper.
 */
public class ActProxy {
    private static ActProxy instance;
    private ActHost host;
    private boolean activityOwned = true;
    private ActTemplate loadedTemplate;
    private ActTemplate activeTemplate;
    private Bundle savedState;
    private Activity activity;

    private ActProxy() {
    }

    public ActHost getHost() {
        return host;
    }

    private Activity findActivity() {
        return activity != null ? activity : null;
    }


    public void attachFinishable(Finishable finishable) {

    }

    public Finishable getFinishable() {
        return null;
    }

    public static ActProxy getInstance() {
        // Lazily created, but bindActivity replaces the instance. A reference cached before that
        // call keeps pointing at the previous activity.
        if (instance == null) {
            instance = new ActProxy();
        }
        return instance;
    }

    // Detaches the previous template and starts a fresh proxy bound to the given activity.
    static void bindActivity(Activity activity) {
        // Only the old proxy's loaded template is told it is detached. The new proxy starts with
        // no template, host or saved state, and activityOwned resets to true.
        ActProxy previous = instance;
        if (previous != null) {
            ActTemplate template = previous.loadedTemplate;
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
     * ActTemplate. loadTemplate treats null as fatal.
     */
    ActTemplate createTemplate(String templateClassName) {
        try {
            Class<?> clazz = Class.forName(templateClassName);
            return (ActTemplate) clazz.newInstance();
        } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void attachHost(ActHost host) {
        // Any host that is also a Context marks the proxy as not activity-owned. Nothing on this
        // instance sets the flag back; only a new proxy from bindActivity starts at true.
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
        // The template class name comes from the package name. For example, "com.example.game"
        // loads "com.example.game.GameAct".
        ActTemplate template = createTemplate(context.getPackageName() + ".GameAct");
        loadedTemplate = template;
        if (loadedTemplate == null) {
            throw new RuntimeException("Act 页面模板加载异常，请联系平台开发");
        }
        // Content requests from the template go to the bound activity and are dropped when none is
        // bound.
        loadedTemplate.setNotifyState(new NotifyListener() {
            @Override
            public void onNotify() {

            }

            @Override
            public void onContentLayout(int layoutId) {
                setActivityLayout(layoutId);
            }

            @Override
            public void onContentView(View v) {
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
        // The result supplier only returns null, so this synthetic resume never reaches the
        // activity's super implementation.
        activeTemplate.onResume(ActProxy::noResumeResult);
    }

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
        // Reports focus as gained regardless of the window's real focus state.
        activeTemplate.onWindowFocusChanged(true, ActProxy::noFocusResult);
    }

    public void dispatchCreate() {
        // Needs a bound activity whenever no template has been loaded yet, because the Application
        // is taken from it.
        if (loadedTemplate == null) {
            loadTemplate(activity.getApplication());
        }
        activeTemplate = loadedTemplate;
        activeTemplate.onCreate(savedState, ActProxy::noCreateResult);

        // Start, resume and focus are posted rather than called directly, so they run on the main
        // thread after this onCreate returns. They run in that order, since posts with equal
        // timing run first in, first out.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(this::startTemplate);
        handler.post(this::resumeTemplate);
        handler.post(this::focusTemplate);
    }

    /**
     * Every dispatch below follows the same rule: the template decides whether to call super, and
     * without a template super runs directly. For the boolean variants, the super result becomes
     * the return value.
     */
    public boolean dispatchTouchEvent(MotionEvent evt, ResultCallback<Boolean> superResult) {
        if (activeTemplate != null) {
            return activeTemplate.dispatchTouchEvent(evt, superResult);
        } else {
            return superResult.callSuper();
        }
    }

    public void dispatchWindowFocusChanged(boolean hasFocus, ResultCallback<Object> superResult) {
        if (activeTemplate != null) {
            activeTemplate.onWindowFocusChanged(hasFocus, superResult);
        } else {
            superResult.callSuper();
        }
    }

    public void dispatchLowMemory(ResultCallback<Object> superResult) {
        if (activeTemplate != null) {
            activeTemplate.onLowMemory(superResult);
        } else {
            superResult.callSuper();
        }
    }

    public boolean dispatchKeyDown(int keyCode, KeyEvent event, ResultCallback<Boolean> superResult) {
        if (activeTemplate != null) {
            return activeTemplate.onKeyDown(keyCode, event, superResult);
        } else {
            return superResult.callSuper();
        }
    }

    public void dispatchNewIntent(Intent intent, ResultCallback<Object> superResult) {
        if (activeTemplate != null) {
            activeTemplate.onNewIntent(intent, superResult);
        } else {
            superResult.callSuper();
        }
    }

    public void dispatchActivityResult(int requestCode, int resultCode,
                                       Intent data, ResultCallback<Object> superResult) {
        if (activeTemplate != null) {
            activeTemplate.onActivityResult(requestCode, resultCode, data, superResult);
        } else {
            superResult.callSuper();
        }
    }

    public void dispatchResume(ResultCallback<Object> superResult) {
        if (activeTemplate != null) {
            activeTemplate.onResume(superResult);
        } else {
            superResult.callSuper();
        }
    }

    public void dispatchBackPressed(ResultCallback<Object> superResult) {
        if (activeTemplate != null) {
            activeTemplate.onBackPressed(superResult);
        } else {
            superResult.callSuper();
        }
    }

    public void dispatchStart(ResultCallback<Object> callback) {
        if (activeTemplate != null) {
            activeTemplate.onStart(callback);
        } else {
            callback.callSuper();
        }
    }

    public void dispatchPause(ResultCallback<Object> callback) {
        if (activeTemplate != null) {
            activeTemplate.onPause(callback);
        } else {
            callback.callSuper();
        }
    }

    public void dispatchDestroy(ResultCallback<Object> callback) {
        if (activeTemplate != null) {
            activeTemplate.onDestroy(callback);
        } else {
            callback.callSuper();
        }
    }

    public void dispatchStop(ResultCallback<Object> callback) {
        if (activeTemplate != null) {
            activeTemplate.onStop(callback);
        } else {
            callback.callSuper();
        }
    }

    public void dispatchRestart(ResultCallback<Object> callback) {
        if (activeTemplate != null) {
            activeTemplate.onRestart(callback);
        } else {
            callback.callSuper();
        }
    }

    public void dispatchSaveInstanceState(Bundle outState, ResultCallback<Object> callback) {
        if (activeTemplate != null) {
            activeTemplate.onSaveInstanceState(outState, callback);
        } else {
            callback.callSuper();
        }
    }

    public void dispatchRestoreInstanceState(Bundle savedInstanceState, ResultCallback<Object> callback) {
        if (activeTemplate != null) {
            activeTemplate.onRestoreInstanceState(savedInstanceState, callback);
        } else {
            callback.callSuper();
        }
    }

    public void dispatchConfigurationChanged(@NonNull Configuration newConfig, ResultCallback<Object> callback) {
        if (activeTemplate != null) {
            activeTemplate.onConfigurationChanged(newConfig, callback);
        } else {
            callback.callSuper();
        }
    }

    public boolean dispatchKeyEvent(KeyEvent event, ResultCallback<Boolean> callback) {
        return activeTemplate != null ? activeTemplate.dispatchKeyEvent(event, callback) : callback.callSuper();
    }

    /**
     * Routes to the template's onTouchEvent, unlike dispatchTouchEvent, which routes to the
     * template's dispatchTouchEvent.
     */
    public boolean dispatchTouch(MotionEvent event, ResultCallback<Boolean> callback) {
        return activeTemplate != null ? activeTemplate.onTouchEvent(event, callback) : callback.callSuper();
    }

    public boolean dispatchGenericMotion(MotionEvent event, ResultCallback<Boolean> callback) {
        return activeTemplate != null ? activeTemplate.onGenericMotionEvent(event, callback) : callback.callSuper();
    }

    public void dispatchTrimMemory(int level, ResultCallback<Object> callback) {
        if (activeTemplate != null) {
            activeTemplate.onTrimMemory(level, callback);
        } else {
            callback.callSuper();
        }
    }

    public boolean dispatchKeyUp(int keyCode, KeyEvent event, ResultCallback<Boolean> callback) {
        return activeTemplate != null ? activeTemplate.onKeyUp(keyCode, event, callback) : callback.callSuper();
    }

    public void dispatchPointerCaptureChanged(boolean hasCapture, ResultCallback<Object> callback) {
        if (activeTemplate != null) {
            activeTemplate.onPointerCaptureChanged(hasCapture, callback);
        }
    }

    public void dispatchRequestPermissionsResult(int requestCode,
                                                 @NonNull String[] permissions,
                                                 @NonNull int[] grantResults,
                                                 ResultCallback<Object> callback) {
        if (activeTemplate != null) {
            activeTemplate.onRequestPermissionsResult(requestCode, permissions, grantResults, callback);
        } else {
            callback.callSuper();
        }
    }
}
