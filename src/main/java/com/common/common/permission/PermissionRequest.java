/*
 * Request contract: supplies permissions and a string request code, and receives the refused
 * permissions.
 */
package com.common.common.permission;

public interface PermissionRequest {

    public String[] getPermissions();
    public void setPermissions(String[] permissions);
    public String[] getRequestCode();
}
