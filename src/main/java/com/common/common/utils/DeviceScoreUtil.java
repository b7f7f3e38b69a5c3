/*
 * Computes a cached device performance score from CPU core count, maximum CPU frequency and total
 * RAM, and builds a cached JSON summary of cores, frequency, OS level and RAM. getDeviceScore sums
 * three tier scores, subtracts 10 for some hardware names, divides by 9 and persists the result in
 * SharedPreferences so later calls and launches reuse it. readCpuMaxFreq supplies the frequency by
 * trying per-core sysfs files, then /proc/cpuinfo, then all_time_in_state. The static fields sit
 * in front of the stored values, and cpuMaxFreq is filled only when a score is actually computed.
 */
package com.common.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.common.base.CMGsonInst;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设备运行表现分数
 * cpu核心数 8核及以上 +10
 * cpu最大频率 最高 +50
 * ram 最高 +30
 * 按硬件型号扣分后，总分除以9
 */
public abstract class DeviceScoreUtil {

    /**
     * -255 marks "not loaded yet"; -1 is a real result meaning the frequency could not be read.
     */
    private static int cachedScore = -255;
    /**
     * Raw maximum frequency from the last getCpuFreqScore run; stays -1 when the score came from a
     * cache.
     */
    private static int cpuMaxFreq = -1;

    /**
     * Empty means not yet loaded; once set, getDevicePerformance returns it without rebuilding.
     */
    private static String cachedPerformanceJson = "";

    /**
     * 返回cpu 最大频率分数
     *
     * @return 分数，无法读取cpu频率时返回-1
     */
    private static int getCpuFreqScore() {
        // Stores the raw value in the shared field so getCpuMaxFreq can expose it. Thresholds use
        // the sysfs kHz scale, e.g. 2,400,000 passes 2,340,000 and scores 20.
        cpuMaxFreq = readCpuMaxFreq();
        if (cpuMaxFreq == -1) {
            return -1;
        }
        if (cpuMaxFreq >= 2995000) {
            return 50;
        }
        if (cpuMaxFreq >= 2800000) {
            return 40;
        }
        if (cpuMaxFreq >= 2450000) {
            return 30;
        }
        if (cpuMaxFreq >= 2340000) {
            return 20;
        }
        if (cpuMaxFreq >= 2000000) {
            return 10;
        }
        return 0;
    }

    /**
     * 获取系统运行内存 分数
     */
    private static int getRamScore(Context context) {
        long total = getTotalRam(context);
        // The long suffix on the last factor makes the product long, avoiding int overflow; e.g. 6
        // GiB fails the 8 and 7 GiB tiers but passes 4 GiB, scoring 10.
        if (total >= 8 * 1024 * 1024 * 1024L) {
            return 30;
        }
        if (total >= 7 * 1024 * 1024 * 1024L) {
            return 20;
        }
        if (total >= 4 * 1024 * 1024 * 1024L) {
            return 10;
        }
        return 0;
    }

    /**
     * Returns the first digit run at or after startIndex on the current line, or -1 if a newline
     * or the buffer end comes first. For "cpu MHz : 2400.000" it stops at the dot and gives 2400.
     */
    private static int parseFirstNumber(byte[] bytes, int startIndex) {
        for (int i = startIndex; i < bytes.length; i++) {
            if (bytes[i] == '\n') {
                return -1;
            }

            if (!Character.isDigit(bytes[i])) {
                continue;
            }

            int inc = 1;
            while (i + inc < bytes.length && Character.isDigit(bytes[i + inc])) {
                inc++;
            }

            // This String constructor takes (bytes, hibyte, offset, count); hibyte 0 maps each
            // byte straight to a char. A digit run too long for int throws NumberFormatException.
            return Integer.parseInt(new String(bytes, 0, i, inc));
        }
        return -1;
    }

    /**
     * Stays -1 until getCpuFreqScore runs, which happens only when getDeviceScore finds no cached
     * or stored score.
     */
    public static int getCpuMaxFreq() {
        return cpuMaxFreq;
    }

    /**
     * 获取系统运行总内存
     */
    public static long getTotalRam(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long val = memoryInfo.totalMem;// 系统运行总内存（byte）单位
        log("..\u5f53\u524d\u8bbe\u5907\u603b\u8fd0\u884c\u5185\u5b58.>" + val);
        return val;
    }

    /**
     * Parses the first digit run anywhere in the string, e.g. "mt6789" gives 6789, or -1 when
     * there is none.
     */
    private static int extractFirstNumber(String url) {
        Pattern pattern = Pattern.compile("\\d+");//数字的正则表达式
        Matcher matcher = pattern.matcher(url);
        if (matcher.find()) {
            String firstNumber = matcher.group(0);
            if (!TextUtils.isEmpty(firstNumber)) {
                return Integer.parseInt(firstNumber);
            }
        }
        return -1;

    }

    /**
     * Checks only the persisted value, not the static cache, and reports true for a stored -1 as
     * well.
     */
    public static boolean hasDeviceScore(Context context) {
        String key = "Device_score_" + AppInfoHelper.getInstance().getKeySuffix(context);
        int score = SharedPreferencesUtil.getInstance().getInt(context, key, -255);
        if (score == -255) {
            return false;
        }
        return true;
    }

    /**
     * 获取当前手机已使用的系统内存
     *
     * @return unit:byte
     */
    public static long getUsedRam(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        // Used memory is derived as total minus available bytes from one MemoryInfo snapshot.
        long val = memoryInfo.totalMem - memoryInfo.availMem;// 系统运行已使用内存（byte）单位
        log("..\u83b7\u53d6\u5f53\u524d\u8bbe\u5907\u5df2\u4f7f\u7528\u8fd0\u884c\u5185\u5b58.>" + val);
        return val;

    }

    /**
     * 获取cpu最大频率
     */
    private static int readCpuMaxFreq() {
        // -1 means no strategy has produced a value yet; each later strategy runs only while the
        // result is still -1.
        int result = -1;
        FileInputStream is = null;
        try {
            //获取最大频率
            //方案1 读取各cpu的cpuinfo_max_freq
            final int cpuCount = DevicesUtils.getCpuCount();
            // Takes the largest maximum frequency across all cores whose file exists and is
            // readable.
            for (int i = 0; i < cpuCount; i++) {
                String cpuPath = "/sys/devices/system/cpu/cpu" + i + "/cpufreq/cpuinfo_max_freq";
                int value;
                File cpuScalingMaxFreq = new File(cpuPath);
                if (cpuScalingMaxFreq.exists()
                        && cpuScalingMaxFreq.canRead()) {
                    byte[] buf = new byte[128];
                    is = new FileInputStream(cpuScalingMaxFreq);
                    int len = 0;
                    try {
                        if ((len = is.read(buf)) > 0) {
                            int index = 0;
                            // Counts leading digit bytes so the trailing newline is excluded; a
                            // file with no leading digit yields "", whose NumberFormatException is
                            // ignored and that core skipped.
                            while (Character.isDigit(buf[index])) {
                                index++;
                            }
                            String freq = new String(buf, 0, index);
                            value = Integer.parseInt(freq);
                            if (value > result) {
                                result = value;
                            }
                        }
                    } catch (NumberFormatException e) {
                    } finally {
                        is.close();
                    }
                }
            }

            //方案2 读取/proc/cpuinfo 中的 cpu MHz
            if (result == -1) {
                log("..cpu \u9891\u7387\u83b7\u53d6\u65b9\u68481\u5931\u8d25\uff0c\u91c7\u7528\u65b9\u68482..>");
                is = new FileInputStream("/proc/cpuinfo");
                int value;
                try {
                    // Only the first 1024 bytes of /proc/cpuinfo are searched.
                    value = readProcValue("cpu MHz", is);
                } finally {
                    is.close();
                }
                // Scales MHz to kHz to match strategy 1. If nothing was found, -1 becomes -1000,
                // which fails the comparison and leaves result at -1.
                value *= 1000;
                if (value > result) {
                    result = value;
                }
            }

            //方案3 读取all_time_in_state
            if (result == -1) {
                log("..cpu \u9891\u7387\u83b7\u53d6\u65b9\u68482\u5931\u8d25\uff0c\u91c7\u7528\u65b9\u68483..>");
                FileInputStream fis = null;
                InputStreamReader inputStreamReader = null;
                BufferedReader bufReader = null;
                try {
                    fis = new FileInputStream("/sys/devices/system/cpu/cpufreq/all_time_in_state");
                    inputStreamReader = new InputStreamReader(fis);
                    bufReader = new BufferedReader(inputStreamReader);
                    String line = null;
                    try {
                        while ((line = bufReader.readLine()) != null) {
                            // Skips blank lines and the header starting with "freq"; the first
                            // tab-separated column of each remaining row is taken as a frequency.
                            if (TextUtils.isEmpty(line) || line.startsWith("freq")) {
                                continue;
                            }
                            String val = line.split("\t")[0];
                            int value2 = Integer.parseInt(val);
                            if (value2 > result) {
                                result = value2;
                            }
                        }
                        bufReader.close();
                        inputStreamReader.close();
                    } catch (NumberFormatException e) {
                        log("..\u65b9\u5f0f3 \u83b7\u53d6cpu \u9891\u7387\u6700\u5927\u503c\u5931\u8d25>" + e.toString());
                    } finally {
                        if (bufReader != null) bufReader.close();
                        if (inputStreamReader != null) inputStreamReader.close();
                    }

                } finally {
                    if (fis != null) fis.close();
                }
            }
            log("..cpu \u9891\u7387\u6700\u5927\u503c..>" + result);
        } catch (IOException e) {
            log("..\u83b7\u53d6cpu \u9891\u7387\u6700\u5927\u503c\u5931\u8d25>" + e.toString());
            result = -1;
        }

        return result;
    }

    /**
     * CPU 型号
     *
     * @return cpu型号
     */
    public static String getHardware() {
        return Build.HARDWARE;
    }

    /**
     * 返回cpu核心数分数
     */
    private static int getCpuCoreScore() {
        int cpuCount = DevicesUtils.getCpuCount();
        log("..\u83b7\u53d6CPU\u6838\u6570.>" + cpuCount);
        // Eight or more cores give 10; anything fewer gives 0.
        if (cpuCount >= 8) {
            return 10;
        }
        return 0;
    }

    public static int getDeviceScore(Context cxt) {
        log("loadDeviceScore...start>");
        // Lookup order is static field, then SharedPreferences under a key with a per-app suffix,
        // then fresh computation; -255 at a level means it had nothing.
        if (cachedScore != -255) {
            return cachedScore;
        }
        String key = "Device_score_" + AppInfoHelper.getInstance().getKeySuffix(cxt);
        try {
            cachedScore = SharedPreferencesUtil.getInstance().getInt(cxt, key, -255);
            if (cachedScore != -255) {
                return cachedScore;
            }
            int cpuScore = getCpuCoreScore();
            int totalRamScore = getRamScore(cxt);
            int cpuMaxFreq = getCpuFreqScore();
            // An unreadable frequency yields score -1 regardless of the core and RAM scores.
            if (cpuMaxFreq == -1) {
                cachedScore = -1;
            } else {
                int totalScore = cpuScore + totalRamScore + cpuMaxFreq;
                // Deductions apply only to a positive total; every part is a multiple of 10, so
                // the smallest positive total is 10 and cannot fall below 0.
                if (totalScore > 0) {
                    String hardware = getHardware().toLowerCase();
                    log("hardware " + hardware + " totalScore before reduce..>" + totalScore);
                    if (!TextUtils.isEmpty(hardware)) {
                        // The branches are exclusive and tested in this order, so a name
                        // containing "mt" never reaches the "hi" or "kirin" checks. A digit
                        // overflow in extractFirstNumber throws into the outer catch and gives -1.
                        if (hardware.contains("mt")) {
                            int number = extractFirstNumber(hardware);
                            if (number != -1 && number < 6833) {
                                totalScore -= 10;
                            }
                        } else if (hardware.contains("helio") || hardware.contains("hi")) {
                            totalScore -= 10;
                        } else if (hardware.contains("kirin")) {
                            int number = extractFirstNumber(hardware);
                            if (number != -1 && number < 960) {
                                totalScore -= 10;
                            }
                        }
                    }
                }
                // Integer division maps the total into 0..10. Example: 8 cores (10) + 8 GiB (30) +
                // 2,850,000 (40) = 80; hardware "mt6789" gives 6789 < 6833, so 70, and 70 / 9 = 7.
                cachedScore = (int) (totalScore / 9);
                StringBuffer sb = new StringBuffer();
                sb.append("lastScore..>").append(cachedScore);
                sb.append("\ntotalScore after reduce..>").append(totalScore);
                sb.append("\ncpuScore..>").append(cpuScore);
                sb.append("\ntotalRamScore..>").append(totalRamScore);
                sb.append("\ncpuMaxFreq..>").append(cpuMaxFreq);
                log(sb.toString());
            }
        } catch (Exception e) {
            // Any exception during computation stores -1.
            cachedScore = -1;
        }
        // Every computed result, including -1, is persisted, so later launches reuse it instead of
        // measuring again.
        SharedPreferencesUtil.getInstance().setInt(cxt, key, cachedScore);
        return cachedScore;
    }

    /**
     * 在文件流中查找以 str 开头的行，返回该字段后面的第一个数字，找不到返回-1
     * str : 要匹配的行首字符串
     * closeable : 文件流
     */
    private static int readProcValue(String str, FileInputStream closeable) {
        // Reads once into a 1024-byte buffer. At index 0 and after each newline it compares the
        // following bytes with str; once all of str matches, it parses the first number after the
        // match on that line.
        byte[] buffer = new byte[1024];
        try {
            int len = closeable.read(buffer);
            // An empty stream makes read return -1, so the loop is skipped and -1 returned.
            for (int i = 0; i < len; i++) {
                if (buffer[i] == '\n' || i == 0) {
                    // Steps past the newline so matching starts at the line's first char.
                    if (buffer[i] == '\n') i++;
                    for (int j = i; j < len; j++) {
                        int count = j - i;
                        // 逐字符匹配行首字符串
                        if (buffer[j] != str.charAt(count)) break;
                        if (count == str.length() - 1) {
                            // parseFirstNumber starts at the last matched char; for the digit-free
                            // "cpu MHz" key the first number found is the value after the colon.
                            return parseFirstNumber(buffer, j);
                        }
                    }
                }
            }
        } catch (IOException | NumberFormatException e) {
        }
        return -1;
    }

    private static void log(String msg) {
        LogUtil.logWithTag("COM-DeviceScoreUtil", msg);
    }

    public static String getDevicePerformance(Context cxt) {
        if (!TextUtils.isEmpty(cachedPerformanceJson)) {
            return cachedPerformanceJson;
        }
        // read from cache
        String key = "Device_performance_" + AppInfoHelper.getInstance().getKeySuffix(cxt);
        // A persisted JSON from an earlier run is reused, so its RAM figures reflect the moment it
        // was first built.
        cachedPerformanceJson = SharedPreferencesUtil.getInstance().getString(cxt, key, "");
        if (!TextUtils.isEmpty(cachedPerformanceJson)) {
            return cachedPerformanceJson;
        }
        // construct json
        double totalRamGBytes = 1.0 * getTotalRam(cxt) / (1024 * 1024 * 1024);
        double usedRamGBytes = 1.0 * getUsedRam(cxt) / (1024 * 1024 * 1024);
        double freeRamGBytes = 1.0 * getAvailRam(cxt) / (1024 * 1024 * 1024);
        BigDecimal totalBigDecimal = BigDecimal.valueOf(totalRamGBytes).setScale(2, RoundingMode.HALF_UP);
        BigDecimal usedBigDecimal = BigDecimal.valueOf(usedRamGBytes).setScale(2, RoundingMode.HALF_UP);
        BigDecimal freeBigDecimal = BigDecimal.valueOf(freeRamGBytes).setScale(2, RoundingMode.HALF_UP);
        HashMap<String, Object> performanceMap = new HashMap<>();
        performanceMap.put("cpu_core_num", DevicesUtils.getCpuCount());
        // Calls readCpuMaxFreq directly, so the cpuMaxFreq field is not updated here.
        performanceMap.put("cpu_max_freq", readCpuMaxFreq());
        performanceMap.put("os_version", android.os.Build.VERSION.SDK_INT);
        performanceMap.put("device_ram", totalBigDecimal.floatValue());
        performanceMap.put("device_used_ram", usedBigDecimal.floatValue());
        performanceMap.put("device_free_ram", freeBigDecimal.floatValue());
        // Serialized with the shared Gson instance and persisted so the next launch skips the
        // system queries.
        cachedPerformanceJson = CMGsonInst.gson.toJson(performanceMap);
        log("performance json..>" + cachedPerformanceJson);
        // save in cache
        SharedPreferencesUtil.getInstance().setString(cxt, key, cachedPerformanceJson);
        return cachedPerformanceJson;
    }

    /**
     * 获取当前可用内存
     */
    public static long getAvailRam(Context context) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        long val = memoryInfo.availMem;// 系统运行可用内存（byte）单位
        log("..\u83b7\u53d6\u5f53\u524d\u8bbe\u5907\u53ef\u7528\u8fd0\u884c\u5185\u5b58.>" + val);
        return val;
    }
}
