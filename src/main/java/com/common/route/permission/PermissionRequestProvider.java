package com.common.route.permission;

import router.LoginBaseType;

/**
 * The runtime-permission requests.
 */
public interface PermissionRequestProvider extends LoginBaseType {
}
