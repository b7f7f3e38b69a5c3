/*
 * Receives permission results, logs only the request code and the number of permissions at debug
 * level, and neither grants nor forwards anything.
 */
package com.common.common.utils;

/**
 * Receives the results of permission requests that the game screen gets.
 */
public class PermissionRequestHelper {
    private static final PermissionRequestHelper INSTANCE = new PermissionRequestHelper();

    public static PermissionRequestHelper getInstance() {
        return INSTANCE;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.logDebug("COM-PermissionRequestHelper", "requestCode:" + requestCode + ", permissions:"
                + (permissions == null ? 0 : permissions.length));
    }
}
