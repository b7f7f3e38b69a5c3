/*
 * Prompts for notification permission on Android 13 and later, and only when POST_NOTIFICATIONS is
 * not granted and the system reports no rationale is due. Apps targeting SDK 33 or higher go
 * through requestNotificationPermission, which rechecks and asks with request code 100. Lower
 * targets instead create a default-importance notification channel. On older devices the only
 * effect is a log line.
 */
package com.common.common.permission;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.common.common.utils.LogUtil;

/**
 * 通知的相关权限申请
 */
public abstract class NotificationPermissionHelper {

    /**
     * Public and mutable, so callers can change the tag used by every log line here.
     */
    public static String logTag = "NotificationHelper";


    public static void ensureNotificationPermission(Activity activity){
        ApplicationInfo applicationInfo = activity.getApplication().getApplicationInfo();
        int targetSdkVersion = applicationInfo.targetSdkVersion;
        // Reads the app's declared target SDK, not the device's; 33 is the TIRAMISU API level, so
        // this picks between the two prompting paths.
        boolean needPermissionCompatible = targetSdkVersion >= 33;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){
            int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS);
            // When a rationale should be shown, canRequest is false and nothing happens, not even
            // a log line.
            boolean canRequest = permissionCheck != PackageManager.PERMISSION_GRANTED && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS);
            if(canRequest){
                if(needPermissionCompatible){
                    // 正常的方式走
                    requestNotificationPermission(activity);
                    LogUtil.log(logTag, "当前满足申请权限的条件，使用正常权限申请的方式处理");

                }else{
                    // targetSdkVersion 低于 33 时，通过创建通知渠道触发
                    createNotificationChannel2(activity);
                    LogUtil.log(logTag, "当前满足申请权限的条件，部署版本较低，使用通知渠道方式开启");
                }
            }
        }else{
            // Reached only on devices below API 33; a newer device where canRequest is false logs
            // nothing.
            LogUtil.log(logTag, "当前不满足申请权限的条件");
        }
    }


    /**
     * Uses request code 100, which PermissionRequester.onRequestPermissionsResult does not match,
     * so that method returns false for this result.
     */
    public static void requestNotificationPermission(Activity activity){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            int permissionCheck = ContextCompat.checkSelfPermission(activity, Manifest.permission.POST_NOTIFICATIONS);
            if (permissionCheck == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.POST_NOTIFICATIONS)) {
                String[] reqPermissions = {Manifest.permission.POST_NOTIFICATIONS};
                ActivityCompat.requestPermissions(activity, reqPermissions,100);
            }
        }
    }
    /**
     * 创建通知渠道
     */
    private static void createNotificationChannel2(Activity activity) {
        // NotificationChannel exists only from API 26, so the call is guarded even though the
        // caller runs only on 33+.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String id = "NOTICIFICATION_ACTIVATE";
            String name = "NOTICIFICATION_ACTIVATE";
            String description = "";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The id and the visible name are the same string, with an empty description.
            NotificationChannel channel = new NotificationChannel(id, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManger = activity.getSystemService(NotificationManager.class);
            notificationManger.createNotificationChannel(channel);
        }
    }


}
