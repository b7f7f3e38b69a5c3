/*
 * Asks for runtime permissions one dialog at a time and reports the refused ones back through the
 * PermissionRequest listener. request() builds the queue deniedPermissions from the listener's
 * permissions and drops those already shown whose rationale is no longer offered. It merges
 * storage and location pairs so each pair is asked in one dialog, then issues the first request
 * with code 2433. The host must forward each result to onRequestPermissionsResult. That call
 * records the previous dialog's results, advances requestIndex and asks for the next queued
 * permission. When the queue ends it hands the refused list to setPermissions.
 */
package com.common.common.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;

import com.common.common.utils.AnalyticsUtil;
import com.common.common.utils.AppCommonInfoConfig;
import com.common.common.utils.LogUtil;
import com.common.common.utils.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 一个一个的申请
 */
public class PermissionRequester {

    private final Activity mActivity;
    private final PermissionRequest mPermissionsListener;

    /**
     * Collects every permission reported denied in any dialog; passed to the listener when the
     * sequence ends.
     */
    private final List<String> refusedPermissions = new ArrayList<>();
    /**
     * 判断当前是第几个权限。
     */
    private int requestIndex = 0;

    /**
     * 权限弹框次数的存储键前缀
     */
    public static String showNumPrefix = "showNum_";

    /**
     * Queue of permissions still to ask, one dialog each, read at position requestIndex.
     */
    private final ArrayList<String> deniedPermissions = new ArrayList<>();
    /**
     * These four flags are set in request() and let requestPermission re-expand a merged pair into
     * one dialog.
     */
    private boolean writeExternalStorage;
    private boolean readExternalStorage;

    private boolean fineLocation;

    private boolean coarseLocation;

    private String currentPermission;

    public PermissionRequester(Activity activity, PermissionRequest permissionRequest) {
        mActivity = activity;
        mPermissionsListener = permissionRequest;
    }

    private void requestPermission(String permission) {
        String[] permissions;
        currentPermission = permission;
        // Matches both READ and WRITE storage; with both flags set, a queued READ is sent as READ
        // plus WRITE together.
        if (permission.contains("_EXTERNAL_STORAGE")) {
            if (writeExternalStorage && readExternalStorage) {
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            } else {
                permissions = writeExternalStorage ? new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE} : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
            }
        } else if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION) || permission.equals(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (coarseLocation && fineLocation) {
                permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            } else {
                permissions = coarseLocation ? new String[]{Manifest.permission.ACCESS_COARSE_LOCATION} : new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
            }
        } else {
            permissions = new String[]{permission};
        }
        // This code must equal the one checked in onRequestPermissionsResult, or the sequence
        // never advances.
        PermissionChecker.requestPermissions(mActivity, permissions, 2433);
    }

    private int getShowCount(String permission) {
        SharedPreferencesUtil instance = SharedPreferencesUtil.getInstance();
        // Stored under "showNum_" plus the permission name; 0 when never recorded.
        int anInt = instance.getInt(showNumPrefix + permission, 0);
        return anInt;
    }

    private void recordRationaleShown(String permission, int grantResult) {
        // Counted for every result, granted or not; analytics fire only on a grant, e.g. a grant
        // on the third dialog sends count 3.
        int showCount = getShowCount(permission);
        showCount += 1;
        saveShowCount(permission, showCount);

        if (grantResult == PackageManager.PERMISSION_GRANTED) {
            log("触发了app_permission_agree 权限：" + permission + " dialog次数：" + showCount);
            HashMap<String, Object> data = new HashMap<>();
            data.put("name", permission);
            data.put("count", showCount);
            AnalyticsUtil.trackEventMap("app_permission_agree", data);
        }

    }


    private void log(String msg) {
        LogUtil.log("COM-CommonPermissionHelper", msg);
    }


    /**
     * 申请下一个权限，并记录上一次申请的结果；还有权限要申请时返回 true
     */
    private boolean requestNextPermission(String[] permissions, int[] grantResults) {
        log("开始 doRequestPermis：" + requestIndex + "<deniedPermissions.size>" + deniedPermissions.size());
        // Advanced before the check, so it points past the dialog that just closed. With two
        // queued: first callback 0→1, asks the second and returns true; second callback 1→2,
        // records results and returns false.
        requestIndex = requestIndex + 1;
        if (requestIndex < deniedPermissions.size()) {
            log("开始申请：" + deniedPermissions.get(requestIndex));
            String permission = deniedPermissions.get(requestIndex);
            // The next dialog is requested before the previous results are recorded; those results
            // come from the arguments, not from fields.
            requestPermission(permission);

            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    refusedPermissions.add(permissions[i]);
                }
                recordRationaleShown(permissions[i], grantResult);
            }
            return true;
        }
        // A callback arriving after the index has passed the size records nothing.
        if (requestIndex == deniedPermissions.size()) {
            for (int i = 0; i < grantResults.length; i++) {
                int grantResult = grantResults[i];
                if (grantResult == PackageManager.PERMISSION_DENIED) {
                    refusedPermissions.add(permissions[i]);
                }
                recordRationaleShown(permissions[i], grantResult);
            }
        }
        return false;
    }

    private String[] getRefusedArray() {
        return (String[]) refusedPermissions.toArray(new String[]{});
    }

    /**
     * 记录 permission权益的显示次数
     */
    private void saveShowCount(String permission, int num) {
        log("记录权限弹框次数  权限：" + permission + " 次数：" + num);
        SharedPreferencesUtil.getInstance().setInt(showNumPrefix + permission, num);
    }

    public String getCurrentPermission() {
        // Empty and null both become "".
        if (currentPermission == null || TextUtils.isEmpty(currentPermission)) {
            return "";
        } else {
            return currentPermission;
        }
    }

    /**
     * 用来过滤掉已经显示过的权益，禁止显示的；
     */
    public String[] getRequestablePermissions() {
        // A null from the checker is returned unchanged, and request() treats it like an empty
        // list.
        String[] shouldRequestPermissions = PermissionChecker.filterDeniedPermissions(mActivity, mPermissionsListener.getPermissions());
        if (shouldRequestPermissions == null) return null;
        List<String> originList = new ArrayList<>(Arrays.asList(shouldRequestPermissions));
        List<String> permissionsToRecord = new ArrayList<>();
        for (int i = 0; i < originList.size(); i++) {
            String permission = originList.get(i);
            boolean canRepeatLast = ActivityCompat.shouldShowRequestPermissionRationale(mActivity, permission);
            int showNum = getShowCount(permission);
            log("canRepeatLast..>" + permission + "<..>" + canRepeatLast + "<>" + showNum);
            // Drops a permission already shown at least once for which the system no longer
            // suggests a rationale, e.g. count 1 and rationale false. A count of 0 is always kept.
            if (showNum != 0 && !canRepeatLast) {
                permissionsToRecord.add(permission);
            }
        }
        originList.removeAll(permissionsToRecord);
        String[] leftList = originList.toArray(new String[]{});
        log("left..size...>" + leftList.length);
        return leftList;
    }

    /**
     * Returns true only when the sequence has finished and the listener has received the refused
     * list. It returns false for other request codes and while dialogs are still pending.
     */
    public boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        log("申请权限回调回调1");
        if (requestCode == 2433) {
            if (requestNextPermission(permissions, grantResults)) {
                log("申请权限回调回调2");
                return false;
            }

            log("申请权限回调回调3");

            mPermissionsListener.setPermissions(this.getRefusedArray());
            return true;
        }
        return false;
    }

    public void request() {
        requestIndex = 0;
        currentPermission = "";
        String[] initPermissions = getRequestablePermissions();

        // With nothing to ask, the listener gets the refused list at once and no dialog is shown.
        if (initPermissions == null || initPermissions.length == 0) {
            mPermissionsListener.setPermissions(this.getRefusedArray());
            return;
        }
        deniedPermissions.clear();
        deniedPermissions.addAll(Arrays.asList(initPermissions));

        // When the common-info page is enabled, CAMERA is never asked here.
        if (AppCommonInfoConfig.isAppCommonInfoPageEnabled()) {
            deniedPermissions.remove(Manifest.permission.CAMERA);
        }

        writeExternalStorage = deniedPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        readExternalStorage = deniedPermissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE);
        fineLocation = deniedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION);
        coarseLocation = deniedPermissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION);

        // With both storage permissions queued only READ stays, and with both location permissions
        // only FINE stays; requestPermission adds the partner back.
        if (writeExternalStorage && readExternalStorage) {
            deniedPermissions.remove(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (fineLocation && coarseLocation) {
            deniedPermissions.remove(Manifest.permission.ACCESS_COARSE_LOCATION);
        }
        // The queue can be empty here, e.g. when CAMERA was the only entry.
        if (deniedPermissions.size() > 0) {
            requestPermission(deniedPermissions.get(0));
        } else {
            mPermissionsListener.setPermissions(this.getRefusedArray());
        }
    }
}
