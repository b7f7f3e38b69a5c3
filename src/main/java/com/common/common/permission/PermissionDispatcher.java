package com.common.common.permission;

import com.common.common.utils.LogUtil;

/**
 * Receives the results of the permission requests that the game screen gets, and hands those of
 * the start's permission sequence to its requester.
 */
public class PermissionDispatcher {
    /** The request code of PermissionRequester's one-at-a-time sequence. */
    static final int SEQUENCE_REQUEST_CODE = 2433;

    private static PermissionRequester requester;

    static void setRequester(PermissionRequester current) {
        requester = current;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        LogUtil.logDebug("COM-PermissionDispatcher", "requestCode:" + requestCode + ", permissions:"
                + (permissions == null ? 0 : permissions.length));
        PermissionRequester current = requester;
        if (current != null && requestCode == SEQUENCE_REQUEST_CODE) {
            current.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
