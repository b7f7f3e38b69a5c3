/*
 * Contract for an upgrade dialog with a callback, and a welcome-screen config load.
 */
package com.common.route.upgrade;

import router.LoginBaseType;

public interface UpgradeProvider extends LoginBaseType {

    void showUpgradeDialog(IUpgradeCallBack iUpgradeCallBack);

    void onWelcomeLoadConfig();
}
