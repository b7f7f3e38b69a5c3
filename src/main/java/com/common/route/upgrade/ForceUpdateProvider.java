/*
 * Starts a forced-update check on an Activity and reports whether it shows.
 */
package com.common.route.upgrade;

import android.app.Activity;

import router.LoginBaseType;

public interface ForceUpdateProvider extends LoginBaseType {

    void startCheck(Activity activity);

    boolean isShowing();
}
