/*
 * Copies the permission set of the resolved PermissionManager into an array, in the set's
 * iteration order.
 */
package com.common.common.permission;

import java.util.Set;

public abstract class PermissionList {

    public static String[] getAllPermissions() {
        PermissionManager apPermissionManager = PermissionManager.getInstance();
        Set<String> perms = apPermissionManager.getPermissions();
        String[] permissions = new String[perms.size()];
        perms.toArray(permissions);
        return permissions;
    }

}
