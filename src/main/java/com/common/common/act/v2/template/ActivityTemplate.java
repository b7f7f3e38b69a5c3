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
 * Stands in for an Activity without being one: framework-style methods forward to the Activity
 * returned by ActProxy, and lifecycle callbacks run a ValueProvider stored by the matching
 * two-argument overload.
 */
public abstract class ActivityTemplate {

    protected OnlineConfig baseHelper = null;
    private ViewActionListener mStateListener;

    /**
     * Each *Call field holds the last provider passed to its overload and is never cleared, so a
     * later one-argument call reuses that provider.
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

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        getAct().addContentView(view, params);
    }

    /**
     * Stores the provider first, because the one-argument dispatchKeyEvent reads the field and
     * returns false while it is null.
     */
    public boolean dispatchKeyEvent(KeyEvent event, ValueProvider dispatchKeyEventCall) {
        this.dispatchKeyEventCall = dispatchKeyEventCall;
        return dispatchKeyEvent(event);
    }
    /**
     * Writes dispatchKeyEventCall, not dispatchTouchEventCall, so touch and key dispatch share one
     * provider and each replaces the other's.
     */
    public boolean dispatchTouchEvent(MotionEvent ev, ValueProvider dispatchKeyEventCall) {
        this.dispatchKeyEventCall = dispatchKeyEventCall;
        return dispatchTouchEvent(ev);
    }
    public View findViewById(int id) {
        return getAct().findViewById(id);
    }
    public void finish() {
        getAct().finish();
    }
    /**
     * Every forwarding method goes through here, so the Activity is looked up again on each call
     * and these methods depend on ActProxy holding one.
     */
    public Activity getAct() {
        return ActProxy.getInstance().getActivity();
    }

    public ApplicationInfo getApplicationInfo() {
        return getAct().getApplicationInfo();
    }
    public AssetManager getAssets() {
        return getAct().getAssets();
    }

    public OnlineConfig getBaseHelper() {
        return baseHelper;
    }

    public ClassLoader getClassLoader() {
        return getAct().getClassLoader();
    }
    public File getFilesDir() {
        return getAct().getFilesDir();
    }

    public Intent getIntent() {
        return getAct().getIntent();
    }

    public PackageManager getPackageManager() {
        return getAct().getPackageManager();
    }

    public String getPackageName() {
        return getAct().getPackageName();
    }

    /**
     * Returns null whatever the provider is; the no-argument getResources forwards to the Activity
     * instead.
     */
    public Resources getResources(ValueProvider valueProvider) {

        return null;

    }

    public String getString(int res) {
        return getAct().getString(res);
    }

    public Object getSystemService(String name) {
        return getAct().getSystemService(name);
    }
    public Window getWindow() {
        return getAct().getWindow();
    }

    /**
     * Builds a new OnlineConfig on every call, replacing any earlier baseHelper.
     */
    public void initBaseActivityHelper() {
        baseHelper = new OnlineConfig();
        baseHelper.init(getAct());
    }
    /**
     * Order matters: the layout is set before OnlineConfig is given the Activity.
     */
    protected void initControls() {
        setContentView();
        initBaseActivityHelper();
    }
    public boolean isDestroyed() {
        return getAct().isDestroyed();
    }

    public boolean isFinishing() {
        return getAct().isFinishing();
    }
    public boolean isTaskRoot() {
        return getAct().isTaskRoot();
    }

    /**
     * Requires setNotifyState to have been called first; mStateListener is null until then.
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
     * Runs the stored provider without using newConfig.
     */
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        if(onConfigurationChangedCall != null) {
            onConfigurationChangedCall.provide();
        }
    }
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
    public FileOutputStream openFileOutput(String name, int mode) throws   FileNotFoundException {
        return getAct().openFileOutput(name, mode);
    }
    /**
     * Always reports success without requesting anything from the window.
     */
    public boolean requestWindowFeature(int featureId) {
        return true;
    }
    public void sendBroadcast(Intent intent) {
        getAct().sendBroadcast(intent);
    }
    public void setContentView() {

    }
    /**
     * Hands the layout id to the listener instead of the Activity, so setNotifyState must come
     * first.
     */
    public void setContentView(int layoutResID) {
        mStateListener.onItemSelected(layoutResID);
    }
    /**
     * Hands the view to the listener; the parameter is a View despite its name.
     */
    public void setContentView(View layoutResID) {
        mStateListener.onViewClicked(layoutResID);
    }
    public void setNotifyState(ViewActionListener stateListener) {
        this.mStateListener = stateListener;
    }
    public void setResult(int resultCode, Intent data) {
        getAct().setResult(resultCode, data);
    }
    public void setVolumeControlStream(int streamType) {
        getAct().setVolumeControlStream(streamType);
    }
    public Resources getResources() {
        return getAct().getResources();
    }
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(dispatchKeyEventCall != null) {
            // The provider must return a Boolean here; null or another type makes the cast throw.
            return (boolean) dispatchKeyEventCall.provide();
        }
        return false;
    }
    /**
     * Reads the same shared field as dispatchKeyEvent, so a key provider also answers touch
     * dispatch.
     */
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(dispatchKeyEventCall != null) {
            return (boolean) dispatchKeyEventCall.provide();
        }
        return false;
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(onActivityResultCall != null)  {
            onActivityResultCall.provide();
        }

    }

    public void onBackPressed() {

        if(onBackPressedCall != null) {
            onBackPressedCall.provide();
        }

    }
    public void onConfigurationChanged(@NonNull Configuration newConfig, ValueProvider onConfigurationChangedCall) {
        this.onConfigurationChangedCall = onConfigurationChangedCall;
        onConfigurationChanged( newConfig);
    }

    /**
     * The provider runs before initControls, so it sees baseHelper as null or left over from an
     * earlier call.
     */
    public void onCreate(Bundle savedInstanceState) {
        if(onCreateCall != null) {
            onCreateCall.provide();
        }
        initControls();

    }
    protected void onDestroy() {

        if(onDestroyCall != null) {
            onDestroyCall.provide();
        }

    }


    /**
     * With no provider stored, reports the event as not handled.
     */
    public boolean onGenericMotionEvent(MotionEvent event) {
        if(onGenericMotionEventCall != null) {
            return (boolean) onGenericMotionEventCall.provide();

        }
        return false;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(onKeyDownCall != null) {
            return (boolean) onKeyDownCall.provide();
        }

        return false;
    }
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if(onKeyUpCall != null) {
            return (boolean) onKeyUpCall.provide();
        }

        return false;
    }

    public void onLowMemory() {
        if(onLowMemoryCall != null) {
            onLowMemoryCall.provide();
        }

    }

    protected void onNewIntent(Intent intent) {
        if(onNewIntentCall != null) {
            onNewIntentCall.provide();
        }

    }

    protected void onPause() {
        if(onPauseCall != null) {
            onPauseCall.provide();
        }


    }

    public void onPointerCaptureChanged(boolean hasCapture) {
        if(onPointerCaptureChangedCall != null) {
            onPointerCaptureChangedCall.provide();
        }

    }
    public void onRequestPermissionsResult(
            int requestCode,  @NonNull String[] permissions,  @NonNull int[] grantResults) {
        if(onRequestPermissionsResultCall != null) {
            onRequestPermissionsResultCall.provide();
        }

    }
    protected void onRestart() {
        if(onRestartCall != null) {
            onRestartCall.provide();
        }

    }
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if(onRestoreInstanceStateCall != null) {
            onRestoreInstanceStateCall.provide();
        }

    }
    protected void onResume() {
        if(onResumeCall != null) {
            onResumeCall.provide();
        }

    }
    protected void onSaveInstanceState(Bundle outState) {
        if(onSaveInstanceStateCall != null) {
            onSaveInstanceStateCall.provide();
        }

    }
    public void onStart() {
        if(onStartCall != null) {
            onStartCall.provide();
        }

    }
    protected void onStop() {
        if(onStopCall != null) {
            onStopCall.provide();
        }

    }
    public boolean onTouchEvent(MotionEvent event) {
        if(onTouchEventCall != null) {
            return (boolean) onTouchEventCall.provide();
        }
        return false;
    }

    public void onTrimMemory(int level) {
        if(onTrimMemoryCall != null) {
            onTrimMemoryCall.provide();
        }

    }

    /**
     * Every void callback below ignores its arguments and only runs the stored provider, if any.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if(onWindowFocusChangedCall != null) {
            onWindowFocusChangedCall.provide();
        }

    }
}
