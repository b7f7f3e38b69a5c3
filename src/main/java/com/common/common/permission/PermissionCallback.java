package com.common.common.permission;

/**
 * Callback of a permission flow. A flow that only waits for the end implements onComplete; one
 * that asks for permissions names them and its request code, and by default its grant or denial
 * completes the flow.
 */
public interface PermissionCallback {

    default void onComplete() {
    }

    default int getRequestCode() {
        return 0;
    }

    default String[] getPermissions() {
        return new String[0];
    }

    default void onPermissionsGranted() {
        onComplete();
    }

    default void onPermissionsDenied() {
        onComplete();
    }
}
