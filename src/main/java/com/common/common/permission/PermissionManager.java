/*
 * Resolves the PermissionManager by reflection: it loads the class named by ReplaceClassName,
 * calls that class's static no-argument getInstance, and casts the result. If any of those steps
 * throws, the stack trace is printed and a lazily created base instance is returned instead.
 */
package com.common.common.permission;

import com.common.common.utils.DebugLog;

import java.lang.reflect.Method;
import java.util.HashSet;
import java.util.Set;

public class PermissionManager {

    static public String ReplaceClassName = "com.common.common.permission.ReplaceManager";
    static public final String ReplaceManager = "com.common.common.permission.ReplaceManager";
    static public final String ReplaceManagerTest = "com.common.common.permission.ReplaceManagerTest";
    static public final String TAG = "ReplaceManagerTemplate";

    public static PermissionManager getInstance() {
        try {
            // Reassigned on every call, so any value written to this public field elsewhere is
            // overwritten before the lookup.
            ReplaceClassName = "com.common.common.permission.ReplaceManager";
            DebugLog.log(TAG, "ReplaceManager加载成功");
        } catch (Exception e) {
            ReplaceClassName = "com.common.common.permission.ReplaceManagerTest";
        }
        try {
            Class<?> repalceManagerClass = Class.forName(ReplaceClassName);
            Method getInstance = repalceManagerClass.getMethod("getInstance");
            return (PermissionManager) getInstance.invoke(null);
        } catch (Exception e) {
            e.printStackTrace();
            if (instance == null) {
                synchronized (PermissionManager.class) {
                    if (instance == null) {
                        instance = new PermissionManager();
                    }
                }
            }
            return instance;
        }
    }

    /**
     * Returns a fresh empty HashSet on each call, so without a replacement class PermissionList
     * yields an empty array.
     */
    public Set getPermissions() {
        return new HashSet<String>();
    }


    /**
     * Volatile so the double-checked creation above publishes a fully built instance to other
     * threads.
     */
    public static volatile PermissionManager instance;
}
