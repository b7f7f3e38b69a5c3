/*
 * An abstract Activity base whose lifecycle and input callbacks can each be extended by one
 * ValueProvider. Each two-argument overload stores its provider in a field and then calls the
 * one-argument callback, which the system also calls directly. Because the field stays set, the
 * provider keeps running on every later call of that callback. Void callbacks run the Activity's
 * version first and then the provider. Boolean callbacks return the provider's value instead of
 * calling the Activity's version. onCreate also builds the OnlineConfig helper, and the
 * content-setting methods report the new layout or view to an optional ViewActionListener.
 */
package com.common.common.act.v2.template;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import activity.ValueProvider;
import activity.ViewActionListener;
import com.common.common.OnlineConfig;
import com.common.common.act.v2.ActProxy;

/**
 * The base of the app's activities. Lifecycle callbacks call the Activity's own implementation and
 * also run a ValueProvider stored by the matching two-argument overload.
 */
public abstract class ActivityTemplate extends Activity {

    /**
     * Stays null until onCreate reaches initBaseActivityHelper, so getBaseHelper returns null
     * before that, including from inside an onCreate provider.
     */
    protected OnlineConfig baseHelper = null;
    /**
     * Set only by setNotifyState; the setContentView overloads skip it when null, but
     * notifyPushAction does not.
     */
    private ViewActionListener mStateListener;

    /**
     * Each provider field below is written only by its two-argument overload and read by the
     * matching one-argument callback; null leaves the plain Activity behaviour. Nothing here
     * resets a field, so a provider outlives the call that stored it.
     */
    private ValueProvider dispatchTouchEventCall;

    private ValueProvider dispatchKeyEventCall;

    private ValueProvider finishCall;

    private ValueProvider onActivityResultCall;

    private ValueProvider onBackPressedCall;

    private ValueProvider onConfigurationChangedCall;

    private ValueProvider onCreateCall;

    private ValueProvider onDestroyCall;


    private ValueProvider onGenericMotionEventCall;

    private ValueProvider onKeyDownCall;

    private ValueProvider onKeyUpCall;

    private ValueProvider onLowMemoryCall;

    private ValueProvider onNewIntentCall;

    private ValueProvider onPauseCall;

    private ValueProvider onPointerCaptureChangedCall;

    private ValueProvider onRequestPermissionsResultCall;

    private ValueProvider onRestartCall;

    private ValueProvider onRestoreInstanceStateCall;

    private ValueProvider onResumeCall;

    private ValueProvider onSaveInstanceStateCall;

    private ValueProvider onStartCall;

    private ValueProvider onStopCall;

    private ValueProvider onTouchEventCall;

    private ValueProvider onTrimMemoryCall;

    private ValueProvider onWindowFocusChangedCall;


    /**
     * Stores the provider, then dispatches; while it is set, dispatchKeyEvent returns its value
     * and skips super, so keys never reach the window or onKeyDown and onKeyUp through this path.
     */
    public boolean dispatchKeyEvent(KeyEvent event, ValueProvider dispatchKeyEventCall) {
        this.dispatchKeyEventCall = dispatchKeyEventCall;
        return dispatchKeyEvent(event);
    }
    /**
     * Writes dispatchTouchEventCall, kept apart from the key dispatch provider.
     */
    public boolean dispatchTouchEvent(MotionEvent ev, ValueProvider dispatchKeyEventCall) {
        this.dispatchTouchEventCall = dispatchKeyEventCall;
        return dispatchTouchEvent(ev);
    }
    public Activity getAct() {
        return this;
    }


    public OnlineConfig getBaseHelper() {
        return baseHelper;
    }





    public Resources getResources(ValueProvider valueProvider) {

        return null;

    }



    /**
     * Creates a fresh OnlineConfig and hands it this activity; a second call replaces the earlier
     * helper.
     */
    public void initBaseActivityHelper() {
        baseHelper = new OnlineConfig();
        baseHelper.init(getAct());
    }
    /**
     * The no-argument setContentView hook runs before the helper is built, while baseHelper is
     * still null on a first create, so an override of that hook can't rely on getBaseHelper().
     */
    protected void initControls() {
        setContentView();
        initBaseActivityHelper();
    }


    /**
     * Needs a listener from setNotifyState first; unlike setContentView, this call has no null
     * check, so with no listener it throws NullPointerException.
     */
    protected void notifyPushAction() {
        mStateListener.onCancel();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, ValueProvider onActivityResultCall) {
        this.onActivityResultCall = onActivityResultCall;
        onActivityResult( requestCode,  resultCode,  data);
    }
    public void onBackPressed(ValueProvider onBackPressedCall) {
        this.onBackPressedCall = onBackPressedCall;
        onBackPressed();
    }
    /**
     * Calls the Activity's own, then runs the stored provider; newConfig is not passed to it.
     */
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(onConfigurationChangedCall != null) {
            onConfigurationChangedCall.provide();
        }
    }
    /**
     * Example: onCreate(state, p) stores p, then onCreate(state) runs super, then p.provide(),
     * then initControls; whatever p returns is discarded.
     */
    public void onCreate(Bundle savedInstanceState, ValueProvider onCreateCall) {
        this.onCreateCall = onCreateCall;
        onCreate(savedInstanceState);
    }
    public void onDestroy(ValueProvider onDestroyCall) {
        this.onDestroyCall = onDestroyCall;
        onDestroy();
    }
    public void onDetachedFromActivity() {
    }
    public boolean onGenericMotionEvent(MotionEvent event, ValueProvider onGenericMotionEventCall) {
        this.onGenericMotionEventCall = onGenericMotionEventCall;
        return onGenericMotionEvent(event);
    }

    /**
     * Example: onKeyDown(code, e, p) with p providing true stores p and returns true without
     * calling super.onKeyDown; any later onKeyDown from the system also returns p's value.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event, ValueProvider onKeyDownCall) {
        this.onKeyDownCall = onKeyDownCall;
        return onKeyDown( keyCode,  event);
    }
    public boolean onKeyUp(int keyCode, KeyEvent event, ValueProvider onKeyUpCall) {
        this.onKeyUpCall = onKeyUpCall;
        return onKeyUp( keyCode,  event);
    }
    public void onLowMemory(ValueProvider onLowMemoryCall) {
        this.onLowMemoryCall = onLowMemoryCall;
        onLowMemory();
    }
    public void onNewIntent(Intent intent, ValueProvider onNewIntentCall) {
        this.onNewIntentCall = onNewIntentCall;
        onNewIntent(intent);
    }
    public void onPause(ValueProvider onPauseCall) {
        this.onPauseCall = onPauseCall;
        onPause();
    }
    public void onPointerCaptureChanged(boolean hasCapture, ValueProvider onPointerCaptureChangedCall) {
        this.onPointerCaptureChangedCall = onPointerCaptureChangedCall;
        onPointerCaptureChanged(hasCapture);
    }
    public void onRequestPermissionsResult(
            int requestCode,  @NonNull String[] permissions,  @NonNull int[] grantResults, ValueProvider onRequestPermissionsResultCall) {
        this.onRequestPermissionsResultCall = onRequestPermissionsResultCall;
        onRequestPermissionsResult(requestCode,  permissions,  grantResults);
    }
    public void onRestart(ValueProvider onRestartCall) {
        this.onRestartCall = onRestartCall;
        onRestart();
    }
    public void onRestoreInstanceState(Bundle savedInstanceState, ValueProvider onRestoreInstanceStateCall) {
        this.onRestoreInstanceStateCall = onRestoreInstanceStateCall;
        onRestoreInstanceState(savedInstanceState);
    }
    public void onResume(ValueProvider onResumeCall) {
        this.onResumeCall = onResumeCall;
        onResume();
    }
    public void onSaveInstanceState(Bundle outState , ValueProvider onSaveInstanceStateCall) {
        this.onSaveInstanceStateCall = onSaveInstanceStateCall;
        onSaveInstanceState(outState);
    }
    public void onStart(ValueProvider onStartCall) {
        this.onStartCall = onStartCall;
        onStart();
    }
    public void onStartRun() {
    }
    public void onStop(ValueProvider onStopCall) {
        this.onStopCall = onStopCall;
        onStop();
    }
    public boolean onTouchEvent(MotionEvent ev, ValueProvider onTouchEventCall) {
        this.onTouchEventCall = onTouchEventCall;
        return onTouchEvent(ev);
    }
    public void onTrimMemory(int level, ValueProvider onTrimMemoryCall) {
        this.onTrimMemoryCall = onTrimMemoryCall;
        onTrimMemory(level);
    }
    public void onWindowFocusChanged(boolean hasFocus, ValueProvider onWindowFocusChangedCall) {
        this.onWindowFocusChangedCall = onWindowFocusChangedCall;
        onWindowFocusChanged(hasFocus);
    }
    /**
     * Empty hook called by initControls before the helper is built; the overloads below are the
     * ones that actually set content and notify the listener.
     */
    public void setContentView() {

    }
    /**
     * Sets the layout on this activity, then tells the listener, if one is set.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        if (mStateListener != null) {
            mStateListener.onItemSelected(layoutResID);
        }
    }
    /**
     * Sets the view on this activity, then tells the listener, if one is set.
     */
    public void setContentView(View layoutResID) {
        super.setContentView(layoutResID);
        if (mStateListener != null) {
            mStateListener.onViewClicked(layoutResID);
        }
    }
    /**
     * Replaces any earlier listener; passing null turns off the setContentView notifications.
     */
    public void setNotifyState(ViewActionListener stateListener) {
        this.mStateListener = stateListener;
    }
    /**
     * A stored provider fully replaces super here; its value is cast to boolean, so it must
     * provide a boolean.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(dispatchKeyEventCall != null) {
            return (boolean) dispatchKeyEventCall.provide();
        }
        return super.dispatchKeyEvent(event);
    }
    /**
     * Reads dispatchTouchEventCall, so only a touch provider answers touch dispatch.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(dispatchTouchEventCall != null) {
            return (boolean) dispatchTouchEventCall.provide();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Super runs first, then the provider, which receives none of requestCode, resultCode or data.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(onActivityResultCall != null)  {
            onActivityResultCall.provide();
        }

    }

    /**
     * super.onBackPressed runs before the provider, so the provider runs after the Activity's
     * default back handling has already happened.
     */
    public void onBackPressed() {
        super.onBackPressed();

        if(onBackPressedCall != null) {
            onBackPressedCall.provide();
        }

    }
    /**
     * Stores the provider read by the one-argument onConfigurationChanged, then calls it directly,
     * which runs super with newConfig before the provider.
     */
    public void onConfigurationChanged(@NonNull Configuration newConfig, ValueProvider onConfigurationChangedCall) {
        this.onConfigurationChangedCall = onConfigurationChangedCall;
        onConfigurationChanged( newConfig);
    }

    /**
     * Order is super.onCreate, then the provider, then initControls; the provider therefore runs
     * before the content hook and the helper are set up.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(onCreateCall != null) {
            onCreateCall.provide();
        }
        initControls();

    }
    /**
     * The provider runs after super.onDestroy, once the Activity's own teardown is done.
     */
    protected void onDestroy() {
        super.onDestroy();

        if(onDestroyCall != null) {
            onDestroyCall.provide();
        }

    }


    /**
     * With no provider stored, the Activity handles the event.
     */
    public boolean onGenericMotionEvent(MotionEvent event) {
        if(onGenericMotionEventCall != null) {
            return (boolean) onGenericMotionEventCall.provide();

        }
        return super.onGenericMotionEvent(event);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(onKeyDownCall != null) {
            return (boolean) onKeyDownCall.provide();
        }

        return super.onKeyDown(keyCode, event);
    }
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(onKeyUpCall != null) {
            return (boolean) onKeyUpCall.provide();
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * From here to the end, each void callback follows the same order: super first, then the
     * stored provider, whose return value is ignored.
     */
    public void onLowMemory() {
        super.onLowMemory();
        if(onLowMemoryCall != null) {
            onLowMemoryCall.provide();
        }

    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(onNewIntentCall != null) {
            onNewIntentCall.provide();
        }

    }

    protected void onPause() {
        super.onPause();
        if(onPauseCall != null) {
            onPauseCall.provide();
        }


    }

    public void onPointerCaptureChanged(boolean hasCapture) {
        super.onPointerCaptureChanged(hasCapture);
        if(onPointerCaptureChangedCall != null) {
            onPointerCaptureChangedCall.provide();
        }

    }
    /**
     * permissions and grantResults go only to super; a provider can't see which permissions were
     * granted.
     */
    public void onRequestPermissionsResult(
            int requestCode,  @NonNull String[] permissions,  @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(onRequestPermissionsResultCall != null) {
            onRequestPermissionsResultCall.provide();
        }

    }
    protected void onRestart() {
        super.onRestart();
        if(onRestartCall != null) {
            onRestartCall.provide();
        }

    }
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if(onRestoreInstanceStateCall != null) {
            onRestoreInstanceStateCall.provide();
        }

    }
    protected void onResume() {
        super.onResume();
        if(onResumeCall != null) {
            onResumeCall.provide();
        }

    }
    /**
     * The provider runs after super has written the view state into outState, and it gets no
     * access to the bundle here.
     */
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if(onSaveInstanceStateCall != null) {
            onSaveInstanceStateCall.provide();
        }

    }
    public void onStart() {
        super.onStart();
        if(onStartCall != null) {
            onStartCall.provide();
        }

    }
    protected void onStop() {
        super.onStop();
        if(onStopCall != null) {
            onStopCall.provide();
        }

    }
    /**
     * While a dispatchTouchEvent provider is set, this method is not reached through dispatch at
     * all; otherwise a stored provider here again replaces super.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if(onTouchEventCall != null) {
            return (boolean) onTouchEventCall.provide();
        }
        return super.onTouchEvent(event);
    }

    /**
     * level is passed only to super; the provider isn't told which trim level arrived.
     */
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if(onTrimMemoryCall != null) {
            onTrimMemoryCall.provide();
        }

    }

    /**
     * Runs on both gaining and losing focus; the provider can't tell which, since hasFocus isn't
     * passed to it.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if(onWindowFocusChangedCall != null) {
            onWindowFocusChangedCall.provide();
        }

    }
}
