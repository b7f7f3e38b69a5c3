/*
 * Reads the app's version code and version name from the package manager and caches them. It also
 * derives a formatted version whose second and third parts are zero-padded to two digits, so
 * numeric comparison stays in order once a part passes 9.
 */
package com.common.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class VersionUtil {

    private static int cachedVersionCode;
    private static String cachedVersionName = "";
    private static String cachedFormattedVersion = "";

    public static int getVersionCode(Context context) {
        // 0 means the code has not been loaded yet. A failed lookup caches -1, which is nonzero,
        // so it is not retried.
        if (cachedVersionCode != 0) {
            return cachedVersionCode;
        }
        PackageManager packageManager = context.getPackageManager();
        int versionCode = -1;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            ExceptionLogger.logException(e);
        }
        cachedVersionCode = versionCode;
        return cachedVersionCode;
    }

    /**
     * 版本名称
     */
    public static String getVersionName(Context context) {
        // An empty name or a failed lookup leaves the cache empty, so the lookup runs again on the
        // next call.
        if (TextUtils.isEmpty(cachedVersionName)) {
            PackageManager packageManager = context.getPackageManager();
            String versionName = "";
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionName = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                ExceptionLogger.logException(e);
            }
            cachedVersionName = versionName;
        }
        return cachedVersionName;
    }

    /**
     * 格式化版本号, 防止版本满10之后大小判断错误
     * 仅支持两位点替换
     */
    public static String getFormattedVersion(Context context) {
        String version = getVersionName(context);
        // The formatted result is computed once; later calls still read the version name but
        // return the cached value.
        if (TextUtils.isEmpty(cachedFormattedVersion)) {
            String versionName = version;
            // For major.minor.patch, "1.2.3" becomes "1.0203" and "1.10.5" becomes "1.1005"; parts
            // that already have two or more digits stay as they are.
            Pattern r = Pattern.compile("^([0-9]+\\.)([0-9]+)\\.([0-9]+)$");
            Matcher matcher = r.matcher(version);
            if (matcher.find()) {
                String find1 = matcher.group(1);
                String find2 = matcher.group(2);
                if (find2.length() == 1) {
                    find2 = "0" + find2;
                }
                String find3 = matcher.group(3);
                if (find3.length() == 1) {
                    find3 = "0" + find3;
                }
                versionName = find1 + find2 + find3;
            } else {
                // Three or more dots only raise a toast and an error log. The name is then kept
                // unchanged, as it is for any other unmatched form such as "1.2".
                r = Pattern.compile("^[0-9]+\\.[0-9]+(\\.[0-9]+){2,}$");
                matcher = r.matcher(version);
                if (matcher.find()) {
                    Toast.makeText(context, "版本号最多只能有两个点，请检查一下清单文件版本号是否正确！！！", Toast.LENGTH_SHORT).show();
                    Log.e("CMVersionInst", "版本号最多只能有两个点，请检查一下清单文件版本号是否正确！！！");
                }
            }
            cachedFormattedVersion = versionName;
        }
        return cachedFormattedVersion;
    }

}
