package com.common.ad;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;

import com.common.common.utils.LogUtil;

/**
 * The pay facade of the game screen. The pay manager (com.common.pay.PayManagerCom) is not in
 * the build yet: like its base, each lifecycle call only logs, and the pay SDK has no exit of its
 * own.
 */
public class PayManagerTemplate {
    private static final String TAG = "COM-PayManagerTemplate";
    private static final PayManagerTemplate INSTANCE = new PayManagerTemplate();

    public static PayManagerTemplate getInstance() {
        return INSTANCE;
    }

    public void init(Activity activity) {
        LogUtil.logInfo(TAG, "init");
    }

    public void initInGameFirstSceneLoadEnd(Activity activity) {
        LogUtil.logInfo(TAG, "initInGameFirstSceneLoadEnd");
    }

    public void onPause() {
        LogUtil.logInfo(TAG, "onPause");
    }

    public void onResume() {
        LogUtil.logInfo(TAG, "onResume");
    }

    public void onStop() {
        LogUtil.logInfo(TAG, "onStop");
    }

    public void onDestroy() {
        LogUtil.logInfo(TAG, "onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logInfo(TAG, "onActivityResult---requestCode:" + requestCode + ",resultCode:" + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.logInfo(TAG, "onRequestPermissionsResult---requestCode:" + requestCode);
    }

    public void dispatchTouchEvent(MotionEvent ev) {
    }

    public boolean supportExit() {
        return false;
    }

    public void exit(Activity activity) {
        LogUtil.logInfo(TAG, "exit");
    }
}
