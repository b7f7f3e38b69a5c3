package com.common.route.upgrade;

/**
 * The upgrade dialog closed, with its result.
 */
public interface IUpgradeCallBack {
    void showDialogCallback(int result);
}
