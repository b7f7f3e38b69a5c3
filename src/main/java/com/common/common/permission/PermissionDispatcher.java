package com.common.common.permission;

import com.common.common.utils.LogUtil;

/**
 * Receives the results of the permission requests that the game screen gets.
 */
public class PermissionDispatcher {
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.logDebug("COM-PermissionDispatcher", "requestCode:" + requestCode + ", permissions:"
                + (permissions == null ? 0 : permissions.length));
    }
}
