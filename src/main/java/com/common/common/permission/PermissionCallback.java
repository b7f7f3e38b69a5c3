package com.common.common.permission;

/**
 * Single callback fired once a permission flow finishes, whether granted or not.
 */
public interface PermissionCallback {

    void onComplete();

}
