/*
 * Runs runtime permission requests along two paths. The static check wraps the set from
 * PermissionList in a PermissionRequest, registers a PermissionRequester with
 * PermissionDispatcher, and starts it. The instance path narrows the callback's permissions to the
 * ungranted ones and asks the system. The Activity must then forward its
 * onRequestPermissionsResult here. That method matches the request code, records per-permission
 * dialog counts in preferences, reports grants as events, and calls the callback's grant or denial
 * method.
 */
package com.common.common.permission;

import android.Manifest;
import android.app.Activity;

import androidx.core.app.ActivityCompat;

import com.common.common.OnlineConfig;
import com.common.common.UserAppHelper;
import com.common.common.utils.AppCommonInfoConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PermissionHelper {

    /**
     * Preference key prefixes, each followed by the permission name; changing them makes
     * previously stored counts and flags unreadable.
     */
    public static String showCountKeyPrefix = "showNum_";
    public static String canResetKeyPrefix = "canReset_";

    private Activity activity;
    private PermissionCallback callback;

    public PermissionHelper(Activity activity, PermissionCallback callback) {
        this.activity = activity;
        this.callback = callback;
        log("初始化完成");
    }

    /**
     * The start's permission check: the app's permissions that are not granted yet are asked for
     * one at a time; the callback completes once every answer is in (at once when none is asked).
     */
    public static void check(Activity activity, PermissionCallback callback) {
        final String[] permissions = PermissionList.getAllPermissions();
        PermissionRequester requester = new PermissionRequester(activity, new PermissionRequest() {
            @Override
            public String[] getPermissions() {
                return permissions;
            }

            @Override
            public void setPermissions(String[] refused) {
                // Drops the dispatcher's reference to this requester before the callback runs.
                PermissionDispatcher.setRequester(null);
                log("启动权限检测结束，拒绝：" + Arrays.toString(refused));
                callback.onComplete();
            }

            @Override
            public String[] getRequestCode() {
                // The request code travels as a one-element string array holding
                // SEQUENCE_REQUEST_CODE.
                return new String[]{String.valueOf(PermissionDispatcher.SEQUENCE_REQUEST_CODE)};
            }
        });
        PermissionDispatcher.setRequester(requester);
        requester.request();
    }

    public void requestPermissions() {
        String[] deniedPermissions = PermissionChecker.filterDeniedPermissions(this.activity, this.callback.getPermissions());
        // When the common info page is enabled, CAMERA is left out of the request. For example, a
        // denied list of only [CAMERA] becomes an empty array, and the callback is told everything
        // was granted without any dialog.
        if (AppCommonInfoConfig.isAppCommonInfoPageEnabled() && deniedPermissions != null) {
            List<String> aPermissionsList = Arrays.asList(deniedPermissions);
            List<String> finalPermissionsList = new ArrayList<>(aPermissionsList);
            boolean hasCamera = finalPermissionsList.contains(Manifest.permission.CAMERA);

            if (hasCamera) {
                finalPermissionsList.remove(Manifest.permission.CAMERA);
                deniedPermissions = finalPermissionsList.toArray(new String[finalPermissionsList.size()]);
            }
        }
        if (deniedPermissions != null && deniedPermissions.length > 0) {
            PermissionChecker.requestPermissions(this.activity, deniedPermissions, this.callback.getRequestCode());
        } else {
            this.callback.onPermissionsGranted();
        }
    }

    public boolean onRequestPermissionsResult(int requestCode, String[] deniedPermissions, int[] grantResults) {
        log("申请权限回调回来");

        if (requestCode == this.callback.getRequestCode()) {
            // Starts false for an empty result array, which the system delivers when a request is
            // interrupted, so that case counts as denied; -1 is PERMISSION_DENIED.
            boolean allPermissionsGranted = grantResults.length > 0;

            for (int m = 0; m < grantResults.length; m++) {
                int grantResult = grantResults[m];
                if (grantResult == -1) {
                    allPermissionsGranted = false;
                }

                // This array is index-aligned with grantResults; despite its name, it holds every
                // requested permission, granted or not.
                recordPermissionResult(deniedPermissions[m], grantResult);
            }

            if (allPermissionsGranted) {
                this.callback.onPermissionsGranted();
            } else {
                this.callback.onPermissionsDenied();
            }

            // True tells the caller the result matched this helper's request code; false leaves it
            // for another handler.
            return true;
        } else {
            return false;
        }
    }

    /**
     * Estimates how many times the system dialog was shown, using the rationale flag saved at the
     * previous request. The count rises on the first request, and later only if the previous
     * request still allowed asking again. For example, deny, then deny with don't-ask-again, then
     * request again: the counts become 1, 2, 2.
     */
    private void recordPermissionResult(String permission, int grantResult) {
        int showCount = getShowCount(permission);
        boolean canRequestAgain = ActivityCompat.shouldShowRequestPermissionRationale(this.activity, permission);
        if(showCount == 0) {
            log("第一次申请 一定是弹出了权限弹框");
            showCount++;
            saveShowCount(permission, showCount);
            if(canRequestAgain) {
                log("能否再次申请： " + canRequestAgain);
                //表示还能再次申请
                UserAppHelper.setBooleanPref(canResetKeyPrefix + permission, true);
            }
        } else {
            //已经申请过了
            boolean lastLaunchCanReset = UserAppHelper.getBooleanPref(canResetKeyPrefix + permission, false);
            log("上次记录的能再次申请： " + lastLaunchCanReset);
            if(lastLaunchCanReset) {
                //表示上次还能再次申请 此时申请肯定弹出了权限弹框 增加计数
                showCount++;
                saveShowCount(permission, showCount);
            }
            log("记录此次申请后能否再次申请：" + canRequestAgain);
            UserAppHelper.setBooleanPref(canResetKeyPrefix + permission, canRequestAgain);
        }

        // 0 is PERMISSION_GRANTED; only grants are reported, together with the dialog count
        // reached so far.
        if(grantResult == 0) {
            //同意申请
            log("触发了app_permission_agree 权限：" + permission + " dialog次数：" + showCount);
            Map<String, Object> map = new HashMap<>();
            map.put("name", permission);
            map.put("count", showCount);
            OnlineConfig.onNewEvent("app_permission_agree", map);
        }
    }

    public static int getShowCount(String permission) {
        return UserAppHelper.getIntPref(showCountKeyPrefix + permission, 0);
    }

    public static void saveShowCount(String permission, int showCount) {
        log("记录权限弹框次数  权限：" + permission + " 次数：" + showCount);
        UserAppHelper.setIntPref(showCountKeyPrefix + permission, showCount);
    }

    public static void log(String message) {
        UserAppHelper.log2("COM-PermissionHelper", message);
    }
}
