/*
 * Logs system memory figures and this process's PSS and dirty-page breakdown, and returns the
 * system low-memory flag; formatBytes and formatKilobytes turn raw sizes into readable strings
 * with two decimal places.
 */
package com.common.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import java.math.BigDecimal;

public abstract class MemoryUtil {
    /**
     * 判断是否低运行内存
     *
     * @return true 低运行内存 false 非低运行内存
     */
    public static boolean isLowMemory(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 内存对象
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // One MemoryInfo snapshot supplies every logged system figure and the returned flag, so
        // they agree with each other.
        activityManager.getMemoryInfo(memoryInfo);
        // 获取系统总内存，单位是Byte
        log("\u7cfb\u7edf\u603b\u5185\u5b58:" + formatBytes(memoryInfo.totalMem));
        // 系统剩余内存，单位是Byte
        log("\u7cfb\u7edf\u5269\u4f59\u5185\u5b58:" + formatBytes(memoryInfo.availMem));
        // 系统剩余内存低于 memoryInfo.threshold 时视为低内存状态
        log("\u7cfb\u7edf\u5269\u4f59\u5185\u5b58\u4f4e\u4e8e " + formatBytes(memoryInfo.threshold) + " \u65f6\u89c6\u4e3a\u4f4e\u5185\u5b58\u8fd0\u884c");
        // 内存是否处于低内存的状态
        log("\u7cfb\u7edf\u662f\u5426\u5904\u4e8e\u4f4e\u5185\u5b58\u8fd0\u884c\uff1a" + memoryInfo.lowMemory);
        // Process memory logging runs on every call; the result depends only on lowMemory.
        logProcessMemory(activityManager);
        return memoryInfo.lowMemory;
    }

    private static void log(String msg) {
        LogUtil.logWithTag("MemoryUtil", msg);
    }

    /**
     * 格式化数据说明函数。把以字节B作为单位的数据值，转换成以KB、MB、GB、TB为单位的字符串.
     *
     * @param bytes 数据大小（Byte）
     * @return 数据值字符串
     */
    public static String formatBytes(double bytes) {// 1KB = 1024, 1MB = 1024*1024, 1GB = 1024*1024*1024
        // Each step divides by 1024 and stops at the first unit whose next-larger value is below
        // 1, e.g. 1536 gives kb 1.5 and "1.50KB", and 3,221,225,472 gives "3.00GB".
        double kb = bytes / 1024;
        if (kb < 1) {
            // Below 1024 the raw double is printed unrounded, e.g. 512 gives "512.0Byte".
            return bytes + "Byte";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            // Going through Double.toString takes the double's printed decimal before HALF_UP
            // rounding to two places.
            BigDecimal bd = new BigDecimal(Double.toString(kb));
            String str = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            return str + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(mb));
            String str = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            return str + "MB";
        }
        double tb = gb / 1024;
        if (tb < 1) {
            BigDecimal bd = new BigDecimal(Double.toString(gb));
            String str = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
            return str + "GB";
        }
        //最高只算到TB
        BigDecimal bd = new BigDecimal(tb);
        String str = bd.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
        return str + "TB";
    }

    /**
     * 格式化KB数据说明函数。把以字节KB作为单位的数据值，转换成以KB、MB、GB、TB为单位的字符串.
     */
    public static String formatKilobytes(double kb) {
        // Debug.MemoryInfo figures are in kilobytes, so they are scaled to bytes first; e.g. 2048
        // gives "2.00MB".
        return formatBytes(kb * 1024);
    }

    /*使用ActivityManager.getProcessMemoryInfo获取当前应用进程的Debug.MemoryInfo并输出。*/
    private static void logProcessMemory(ActivityManager activityManager) {
        // Queries only the current process id, so only the first array entry is read.
        Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(new int[]{android.os.Process.myPid()});
        if (memoryInfoArray.length > 0) {
            log("-PSS memoryInfo,totalPss: " + formatKilobytes(memoryInfoArray[0].getTotalPss()));

            // Logs the Dalvik, native and other categories, each as PSS, private dirty and shared
            // dirty.
            Debug.MemoryInfo memoryInfo = memoryInfoArray[0];
            int dalvikPss = memoryInfo.dalvikPss;
            int dalvikPrivateDirty = memoryInfo.dalvikPrivateDirty;
            int dalvikSharedDirty = memoryInfo.dalvikSharedDirty;
            log(" dalvikPss: " + formatKilobytes(dalvikPss));
            log(" privateDirty: " + formatKilobytes(dalvikPrivateDirty));
            log(" sharedDirty: " + formatKilobytes(dalvikSharedDirty));
            log("\n");

            int nativePss = memoryInfo.nativePss;
            int nativePrivateDirty = memoryInfo.nativePrivateDirty;
            int nativeSharedDirty = memoryInfo.nativeSharedDirty;
            log(" nativePss: " + formatKilobytes(nativePss));
            log(" privateDirty: " + formatKilobytes(nativePrivateDirty));
            log(" sharedDirty: " + formatKilobytes(nativeSharedDirty));
            int otherPss = memoryInfo.otherPss;
            int otherPrivateDirty = memoryInfo.otherPrivateDirty;
            int otherSharedDirty = memoryInfo.otherSharedDirty;
            log(" otherPss: " + formatKilobytes(otherPss));
            log(" privateDirty: " + formatKilobytes(otherPrivateDirty));
            log(" sharedDirty: " + formatKilobytes(otherSharedDirty));

        }
    }
}
