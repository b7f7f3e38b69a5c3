/*
 * Contract for an upgrade flow: load config, decide whether to show an entrance, show dialogs, and
 * follow Activity create, resume, pause and destroy.
 */
package com.common.route.upgrade;

import android.app.Activity;
import android.content.Context;

import router.LoginBaseType;

public interface ForeignUpgradeProvider extends LoginBaseType {
    void doLoadConfig(Context ctx);

    boolean checkShowUpdateEntrance();

    void showClickDialog();

    void showConfigDialog(Context ctx);

    void onActivityCreate(Activity activity);

    void onActivityResume();

    void onActivityPause();

    void onActivityDestroy();
}
