package com.common.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;

import com.common.pay.PayManagerCom;

/**
 * The pay facade of the app's start and the game screen: each call goes to the pay manager
 * (PayManagerCom.getInstance(), Google Play's PayManager). The pay SDK has no exit of its own.
 */
public class PayManagerTemplate {
    private static final PayManagerTemplate INSTANCE = new PayManagerTemplate();

    public static PayManagerTemplate getInstance() {
        return INSTANCE;
    }

    private static PayManagerCom pay() {
        return PayManagerCom.getInstance();
    }

    /** The application started (the start task). */
    public void initInApplication(Application application) {
        pay().initInApplication(application);
    }

    /** The user agreed to the privacy terms. */
    public void initAfterPrivac(Application application) {
        pay().initAfterPrivacy(application);
    }

    public void initInStartAct(Activity activity) {
        pay().initInStartAct(activity);
    }

    /** The game screen: starts the pay manager and Google Play's purchases. */
    public void init(Activity activity) {
        pay().init(activity);
    }

    public void initInGameFirstSceneLoadEnd(Activity activity) {
        pay().initInGameFirstSceneLoadEnd(activity);
    }

    public void onPause() {
        pay().onPause();
    }

    public void onResume() {
        pay().onResume();
    }

    public void onStop() {
        pay().onStop();
    }

    public void onDestroy() {
        pay().onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        pay().onActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        pay().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void dispatchTouchEvent(MotionEvent ev) {
        pay().dispatchTouchEvent(ev);
    }

    public boolean supportExit() {
        return false;
    }

    public void exit(Activity activity) {
        pay().exit(activity);
    }
}
