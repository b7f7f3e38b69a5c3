/*
 * Static helpers that collect device, locale, memory, CPU and carrier facts, most of them caching
 * a value in a private static field on first read so later calls skip the lookup. Many lookups go
 * through DeviceInfoHelper and OaidBridge. getDeviceId layers three sources:
 * UserAppHelper.cachedValue, then the saved DBT_DEVICEID preference, then a value derived from the
 * Android ID, the IMEI or a random UUID, and writes the result back to both. The two device-info
 * summaries share getCpuAbi, getSimOperator and isTablet. fetchOnlineCountryCode answers from a
 * saved preference or falls back to an asynchronous Volley request, so its callback may run later.
 */
package com.common.common.utils;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Debug;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.StringRequest;
import com.common.common.Channel;
import com.common.common.HostConstants;
import com.common.common.UserAppHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import app.bridge.DeviceInfoHelper;
import app.bridge.OaidBridge;

public abstract class DevicesUtils {

    /**
     * Zero means not yet computed; getCpuCount stores at least one, so after the first call this
     * is never zero.
     */
    private static int cpuCount;
    /**
     * Zero means not yet read; getTotalMemory fills it from ActivityManager.
     */
    private static long totalMemory;
    /**
     * region, extraInfo and deviceUuid are set together by setDeviceInfo and stay empty until
     * then.
     */
    private static String region = "";
    private static String extraInfo = "";
    /**
     * Only reset to empty in this file; nothing here assigns it another value.
     */
    private static String cachedUserId = "";
    /**
     * carrierName, serialNumber, imei, simOperator and adId are lazy caches retried while null or
     * empty, whereas androidId and macAddress are filled once and kept even when empty.
     */
    private static String carrierName;
    private static String deviceUuid = "";
    private static String serialNumber;
    private static String macAddress;
    private static String imei;
    private static String androidId;
    private static String simOperator;
    private static String adId;

    /**
     * Not cached; each call asks DeviceInfoHelper again.
     */
    public static String getDeviceProfileId() {
        return DeviceInfoHelper.getSimSerialNumber();
    }

    public static String getRegion() {
        return region;
    }

    public static String getExtraInfo() {
        return extraInfo;
    }

    public static String getDeviceUuid() {
        return deviceUuid;
    }

    /**
     * Replaces all three values at once; null arguments are stored as given and returned as is by
     * the getters.
     */
    public static void setDeviceInfo(String region, String extraInfo, String deviceUuid) {
        DevicesUtils.region = region;
        DevicesUtils.extraInfo = extraInfo;
        DevicesUtils.deviceUuid = deviceUuid;
    }

    /**
     * Resets only the in-memory value; nothing is removed from storage.
     */
    public static void clearCachedUserId(android.content.Context context) {
        cachedUserId = "";
    }

    public static String getCachedUserId() {
        return cachedUserId;
    }

    public static String generateRandomUuid() {
        return java.util.UUID.randomUUID().toString();
    }

    /**
     * The mask keeps only the size bits of screenLayout, which also carries other flags; the size
     * constants rise SMALL < NORMAL < LARGE < XLARGE, so the >= test is true for both LARGE and
     * XLARGE.
     */
    public static boolean isTablet(android.content.Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Reports false straight away when the friend channel equals one Channel constant; otherwise
     * it probes five fixed directories for a file named su and returns true on the first hit.
     */
    public static boolean isRooted() {
        String channel = ChannelUtil2.getInstance().getFriendChannel();
        if (Channel.OPPO.equals(channel)) {
            return false;
        }
        String[] path = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/"};
        int i = 0;
        while (i < 5) {
            try {
                File file = new File(path[i] + "su");
                if (file.exists()) {
                    return true;
                }
                ++i;
            } catch (Exception ignore) {
                // An exception stops the loop, so the remaining directories are not checked and
                // the method reports false.
                break;
            }
        }
        return false;
    }

    /**
     * Retries OaidBridge whenever the cached value is null or empty, so a failed lookup is
     * repeated on the next call.
     */
    public static String getAdId() {
        if (TextUtils.isEmpty(adId)) {
            adId = OaidBridge.getOaid();
        }
        return adId;
    }

    /**
     * Computed once: a failure or null result is cached as an empty string and never retried, so
     * later calls return empty too.
     */
    public static String getAndroidId() {
        if (androidId == null) {
            String id = "";
            try {
                id = DeviceInfoHelper.getAndroidId();
            } catch (Exception ignore) {
            }
            if (id != null) {
                androidId = id;
            } else {
                androidId = "";
            }
        }
        return androidId;
    }

    /**
     * targetMemory is in GiB and the method is true when total RAM is at or below it; for
     * targetMemory 4 the limit is 4 * 1024L * 1024 * 1024 = 4294967296 bytes, and the 1024L makes
     * the whole product long so it does not overflow int.
     */
    public static boolean hasEnoughMemory(android.content.Context context, int targetMemory) {
        if (getTotalMemory(context) <= targetMemory * 1024L * 1024 * 1024) {
            return true;
        }
        return false;
    }

    public static boolean isLowMemory(android.content.Context context) {
        // The first products stay int (3 * 1024 * 1024 = 3145728) and the final 1024L lifts the
        // result to long, 3221225472 bytes, a value that would not fit in int.
        if (getTotalMemory(context) <= 3 * 1024 * 1024 * 1024L) {
            return true;
        }
        return false;
    }

    public static String getSerialNumber() {
        if (TextUtils.isEmpty(serialNumber)) {
            serialNumber = DeviceInfoHelper.getHardwareSerialNumber();
        }
        return serialNumber;
    }

    public static String getImei() {
        if (TextUtils.isEmpty(imei)) {
            imei = DeviceInfoHelper.getDeviceId();
        }
        return imei;
    }

    public static String getSimOperator() {
        if (TextUtils.isEmpty(simOperator)) {
            simOperator = DeviceInfoHelper.getSubscriberId();
        }
        return simOperator;
    }

    /**
     * Returns the persisted app device id from getDeviceId(false), so an empty Android ID falls
     * back to IMEI or a random UUID instead of the error path.
     */
    public static String getNetworkOperator() {
        return DevicesUtils.getDeviceId(false);
    }

    public static String getLanguage2(Context context) {
        return getLocale(context).getLanguage();
    }

    /**
     * Chinese maps to "tw" or "cn" by the LocaleUtils locale code, and Spanish maps to "mx" only
     * for the Mexican code; other languages keep their ISO code. Example: "zh" with LOCALE_ZH_TW
     * gives "tw", "zh" with any other code gives "cn", and "es" with a non-Mexican code stays
     * "es".
     */
    public static String getLanguageCode(Context context) {
        String language = getLanguage2(context);
        int localeCode = LocaleUtils.getInstance().getLocaleCode(context);
        if (language.equals(Locale.CHINESE.getLanguage())) {
            if (localeCode == LocaleUtils.LOCALE_ZH_TW) {
                language = "tw";
            } else {
                language = "cn";
            }
        } else if (language.equals("es") && localeCode == LocaleUtils.LOCALE_ES_MX) {
            language = "mx";
        }
        return language;
    }

    /**
     * Returns the OS country code from DeviceInfoHelper; the context argument is not read.
     */
    public static String getSubscriberId(Context context) {
        return DeviceInfoHelper.getOsCountryCode();
    }

    /**
     * Empty for every locale code other than the two Chinese ones.
     */
    public static String getLanguageTag(Context context) {
        int localeCode = LocaleUtils.getInstance().getLocaleCode(context);
        if (localeCode == LocaleUtils.LOCALE_ZH_TW) {
            return "zh_TW";
        } else if (localeCode == LocaleUtils.LOCALE_ZH_CN) {
            return "zh_CN";
        }
        return "";
    }

    public static String getLocaleString(android.content.Context context) {
        return getLocale(context).toString();
    }

    /**
     * A non-empty value saved under online_iso_country_code answers synchronously; otherwise the
     * callback fires once the network request completes or fails.
     */
    public static void fetchOnlineCountryCode(final CountryCodeCallback callback) {
        LogUtil.d("COM-DevicesUtils", "getOnlineOsCountryCode");
        String onlineCountryCode = SharedPreferencesUtil.getInstance().getString(UserAppHelper.getCurrentActivity(), "online_iso_country_code", "");
        if (onlineCountryCode.equals("")) {
            requestOnlineCountryCode(callback);
        } else {
            callback.onCountryCode(onlineCountryCode);
        }
    }

    public interface CountryCodeCallback {
        void onCountryCode(String countryCode);
    }

    /**
     * Reads the isoCode field of the JSON reply, lower-cases it and saves it to preferences; an
     * empty or unparsable reply is not saved, so the next fetch asks the server again.
     */
    private static void requestOnlineCountryCode(final CountryCodeCallback callback) {
        LogUtil.d("COM-DevicesUtils", "getOnlineOsCountryCodeResponse");
        RequestQueue queue = VolleySingleton.getInstance(UserAppHelper.getApplication()).getRequestQueue();
        String url = "https://api.example:8612/dbt/getMyArea.do?format=json";
        LogUtil.d("COM-DevicesUtils", "getOnlineOsCountry URL = " + url);
        queue.add(new StringRequest(
                Request.Method.GET,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LogUtil.d("COM-DevicesUtils", "onResponse：" + response);
                        String countryCode = "";
                        try {
                            countryCode = new JSONObject(response).getString("isoCode");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (!TextUtils.isEmpty(countryCode)) {
                            countryCode = countryCode.toLowerCase();
                            SharedPreferencesUtil.getInstance().setString(UserAppHelper.getCurrentActivity(), "online_iso_country_code", countryCode);
                        }
                        // Runs on every response, with an empty string when parsing failed.
                        callback.onCountryCode(countryCode);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (LogUtil.enabled) {
                    LogUtil.d("COM-DevicesUtils", "下载报错了");
                    if (error != null) {
                        error.printStackTrace();
                    }
                }
                // Network errors also report an empty code, so callers must treat empty as
                // unknown.
                callback.onCountryCode("");
            }
        }
        ) {
            // These overrides on the request class tag it with the DADS business name and turn on
            // its framework encryption option.
            @Override
            public String getBizName() {
                return HostConstants.DADS.getBizName();
            }

            @Override
            protected boolean useFrameworkEncryption() {
                return true;
            }
        });
    }

    /**
     * Example: SDK level 33 with release "13" gives "33,13".
     */
    public static String getOsVersion() {
        return Build.VERSION.SDK_INT + "," + Build.VERSION.RELEASE;
    }

    public static String getBuildSummary() {
        return Build.MANUFACTURER + "," + Build.PRODUCT + "," + Build.BRAND + "," + Build.MODEL;
    }

    /**
     * Maps the SIM operator prefix to an English carrier name (blank for unknown prefixes) and
     * formats it with build fields, CPU ABIs, the app language and the tablet flag into one
     * comma-separated key:value string. Unlike getDeviceInfo it carries LANG and leaves out the
     * Android ID, phone number and IMSI fields.
     */
    public static String getLocalizedDeviceInfo() {
        String cpuVender = getCpuAbi();
        String simOperatorName = "";
        String simOperator = getSimOperator();
        if (!TextUtils.isEmpty(simOperator)) {
            // The negated test sends prefixes 46000 and 46002 to the else branch; the other two
            // prefixes are checked inside.
            if (!simOperator.startsWith("46000") && !simOperator.startsWith("46002")) {
                if (simOperator.startsWith("46001")) {
                    simOperatorName = "China Unicom";
                } else if (simOperator.startsWith("46003")) {
                    simOperatorName = "China Telecom";
                }
            } else {
                simOperatorName = "China Mobile";
            }
        }
        String language = LocaleUtils.getInstance().getLanguage(UserAppHelper.getApplication());
        return String
                .format(
                        Locale.ENGLISH,
                        "MANUFACTURER:%s,BRAND:%s,BOARD:%s,MODEL:%s,PRODUCT:%s,DISPLAY:%s,HARDWARE:%s,CPU_ABI:%s,DEVICE:%s,FINGERPRINT:%s,"
                                + "BOOTLOADER:%s,HOST:%s,RADIO:%s,TAGS:%s,TIME:%s,TYPE:%s,USER:%s,SDK:%d,RELEASE:%s,INCREMENTAL:%s,SP:%s,LANG:%s,TABLET:%b",
                        Build.MANUFACTURER, Build.BRAND, Build.BOARD, Build.MODEL, Build.PRODUCT, Build.DISPLAY, Build.HARDWARE,
                        cpuVender, Build.DEVICE, Build.FINGERPRINT, Build.BOOTLOADER, Build.HOST, Build.getRadioVersion(), Build.TAGS,
                        Build.TIME, Build.TYPE, Build.USER, Build.VERSION.SDK_INT, Build.VERSION.RELEASE, Build.VERSION.INCREMENTAL,
                        simOperatorName, language, isTablet(UserAppHelper.getApplication()));
    }

    /**
     * Same prefix-to-name mapping as getLocalizedDeviceInfo, written without the negation, plus
     * the Android ID and raw SIM operator value in the output.
     */
    public static String getDeviceInfo() {
        String cpuVender = getCpuAbi();
        String simOperatorName = "";
        String simOperator = getSimOperator();
        if (!TextUtils.isEmpty(simOperator)) {
            if (simOperator.startsWith("46000") || simOperator.startsWith("46002")) {
                simOperatorName = "China Mobile";
            } else if (simOperator.startsWith("46001")) {
                simOperatorName = "China Unicom";
            } else if (simOperator.startsWith("46003")) {
                simOperatorName = "China Telecom";
            }
        }
        // The local named imei holds the Android ID, which fills the ANDROID field.
        String imei = getAndroidId();
        // PhoneNo is always formatted as an empty string.
        String number = "";
        return String
                .format(
                        Locale.ENGLISH,
                        "ANDROID:%s,MANUFACTURER:%s,BRAND:%s,BOARD:%s,MODEL:%s,PRODUCT:%s,DISPLAY:%s,HARDWARE:%s,CPU_ABI:%s,DEVICE:%s,FINGERPRINT:%s,"
                                + "BOOTLOADER:%s,HOST:%s,RADIO:%s,TAGS:%s,TIME:%s,TYPE:%s,USER:%s,SDK:%s,RELEASE:%s,INCREMENTAL:%s,PhoneNo:%s,IMSI:%s,SP:%s,TABLET:%b",
                        imei, Build.MANUFACTURER, Build.BRAND, Build.BOARD, Build.MODEL, Build.PRODUCT, Build.DISPLAY, Build.HARDWARE,
                        cpuVender, Build.DEVICE, Build.FINGERPRINT, Build.BOOTLOADER, Build.HOST, Build.getRadioVersion(), Build.TAGS,
                        Build.TIME, Build.TYPE, Build.USER, Build.VERSION.SDK_INT, Build.VERSION.RELEASE, Build.VERSION.INCREMENTAL,
                        number, simOperator, simOperatorName, isTablet(UserAppHelper.getApplication()));
    }

    /**
     * On API 24 and above this is the first entry of the default LocaleList, otherwise the JVM
     * default; the context is not consulted.
     */
    public static Locale getLocale(android.content.Context context) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * Queried fresh on each call; unlike total memory, the available amount is not cached.
     */
    public static long getAvailMemory(android.content.Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * Caches the first non-zero total; the ActivityManager query runs only while the field is
     * zero, so a zero reading is queried again next time.
     */
    public static long getTotalMemory(android.content.Context context) {
        long totalMemory = DevicesUtils.totalMemory;
        if (0 != totalMemory) {
            return totalMemory;
        }
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        am.getMemoryInfo(mi);
        totalMemory = mi.totalMem;
        DevicesUtils.totalMemory = totalMemory;
        return DevicesUtils.totalMemory;
    }

    /**
     * Looks up the exact SIM operator code in a fixed table of carrier names first, then falls
     * back to the SIM operator name; only a non-empty result is cached, so a miss or exception
     * returns the previous null or empty value and the lookup repeats on the next call.
     */
    public static String getCarrierName() {
        if (!TextUtils.isEmpty(carrierName)) {
            return carrierName;
        }
        // Built anew on every uncached call as an anonymous HashMap subclass filled in its
        // initializer.
        Map<String, String> ChinaMobileNumbers = new HashMap<String, String>() {
            {
                put("46000", "中国移动");
                put("46002", "中国移动");
                put("46007", "中国移动");
                put("46008", "中国移动");
                put("46001", "中国联通");
                put("46006", "中国联通");
                put("46009", "中国联通");
                put("46003", "中国电信");
                put("46005", "中国电信");
                put("46011", "中国电信");
                put("46004", "中国卫通");
                put("46020", "中国铁通");
            }
        };
        try {
            String simOperator = DeviceInfoHelper.getSimOperator();
            if (!TextUtils.isEmpty(simOperator) && ChinaMobileNumbers.containsKey(simOperator)) {
                carrierName = ChinaMobileNumbers.get(simOperator);
                return carrierName;
            }
            String simOperatorName = DeviceInfoHelper.getSimOperatorName();
            if (!TextUtils.isEmpty(simOperatorName)) {
                carrierName = simOperatorName;
                return carrierName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return carrierName;
    }

    /**
     * Tries the possible range, then the present range, then counts cpuN directories, stopping at
     * the first non-zero answer; if all give zero or throw, 1 is stored.
     */
    public static int getCpuCount() {
        if (0 != DevicesUtils.cpuCount) {
            return DevicesUtils.cpuCount;
        }
        int cpu = 0;
        try {
            cpu = readCpuIndex("/sys/devices/system/cpu/possible");
            if (0 == cpu) {
                cpu = readCpuIndex("/sys/devices/system/cpu/present");
            }
            if (0 == cpu) {
                cpu = countCpuDirs("/sys/devices/system/cpu/");
            }
        } catch (Exception e) {
            cpu = 0;
        }
        DevicesUtils.cpuCount = cpu == 0 ? 1 : cpu;
        LogUtil.d("COM-DevicesUtils", "设备 cpu num " + DevicesUtils.cpuCount);
        return DevicesUtils.cpuCount;
    }

    /**
     * Counts names of the form cpu plus exactly one digit, cpu0 to cpu9; entries such as cpufreq
     * do not match, and a missing or unreadable directory gives 0.
     */
    private static int countCpuDirs(String path) {
        FileFilter fileFilter = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                return Pattern.matches("cpu[0-9]", pathname.getName());
            }
        };
        File directory = new File(path);
        File[] files = directory.listFiles(fileFilter);
        return files == null ? 0 : files.length;
    }

    // Reads a range such as "0-7" and returns the number of CPUs it covers
    private static int readCpuIndex(String fileName) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(fis, "UTF-8"));
            String str = reader.readLine();
            // Closing the reader also closes fis; the finally block covers the path where reading
            // throws before this line.
            reader.close();
            // Only ranges starting at 0 are accepted: "0-7" gives 7 + 1 = 8, while "0", "1-3" or
            // "0-3,5" fall through to 0 so the caller tries its next source.
            if (str != null && str.matches("0-[\\d]+$")) {
                return Integer.parseInt(str.substring(2)) + 1;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        }
        return 0;
    }

    /**
     * Returns a stable id, looking first in UserAppHelper.cachedValue, then the DBT_DEVICEID
     * preference, and only then deriving one and saving it to both so later calls stop at the
     * first source.
     */
    public static String getDeviceId(boolean required) {
        String cachedDeviceId = UserAppHelper.cachedValue;
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }
        cachedDeviceId = SharedPreferencesUtil.getInstance().getString(UserAppHelper.getApplication(), "DBT_DEVICEID", "");
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            UserAppHelper.cachedValue = cachedDeviceId;
            return cachedDeviceId;
        }
        String androidId = getAndroidId();
        try {
            // With required set, an empty Android ID throws here; the catch below prints it and
            // leaves cachedDeviceId empty, which leads to the loadConfig call further down.
            if (TextUtils.isEmpty(androidId) && required) {
                throw new AppRuntimeException("错误：不支持的设备");
            } else if (TextUtils.isEmpty(androidId) || "9774d56d682e549c".equals(androidId)) {
                // Without READ_PHONE_STATE a random UUID is used; because it is saved below, it
                // stays the same on later calls.
                int res = ContextCompat.checkSelfPermission(UserAppHelper.getApplication(), Manifest.permission.READ_PHONE_STATE);
                if (res != PackageManager.PERMISSION_GRANTED) {
                    cachedDeviceId = UUID.randomUUID().toString();
                } else {
                    String imei = getImei();
                    if (!TextUtils.isEmpty(imei)) {
                        // An IMEI of "0" or one starting with "000" is hashed into a name-based
                        // UUID; any other IMEI is used as is.
                        if ("0".equals(imei) || imei.startsWith("000")) {
                            cachedDeviceId = UUID.nameUUIDFromBytes((imei.getBytes("UTF-8"))).toString();
                        } else {
                            cachedDeviceId = imei;
                        }
                    } else {
                        cachedDeviceId = UUID.randomUUID().toString();
                    }
                }
            } else {
                // A usable Android ID becomes a name-based UUID, so the same Android ID always
                // yields the same id.
                cachedDeviceId = UUID.nameUUIDFromBytes((androidId.getBytes("UTF-8"))).toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When not required, an empty result is replaced by a random UUID; when required, it stays
        // empty, is cached and saved as empty, and the next call derives it again because empty
        // values are skipped at both lookups.
        if (TextUtils.isEmpty(cachedDeviceId)) {
            if (required) {
                UserAppHelper.loadConfig(UserAppHelper.getApplication(), "错误：不支持的设备");
            } else {
                cachedDeviceId = UUID.randomUUID().toString();
            }
        }
        UserAppHelper.cachedValue = cachedDeviceId;
        SharedPreferencesUtil.getInstance().setString(UserAppHelper.getApplication(), "DBT_DEVICEID", cachedDeviceId);
        return cachedDeviceId;
    }

    public static String getPlaceholder() {
        return "";
    }

    /**
     * Runs the getprop command and returns its first output line; an IOException gives "unKnow",
     * while output with no line gives null from readLine.
     */
    public static String readCpuAbi() {
        String cpuAbi = "unKnow";
        try {
            Process cpuInfoProc = Runtime.getRuntime().exec("getprop ro.product.cpu.abi");
            BufferedReader cpuInfoReader = new BufferedReader(new InputStreamReader(cpuInfoProc.getInputStream()));
            try {
                cpuAbi = cpuInfoReader.readLine();
            } finally {
                // The process is destroyed only after readLine has returned, then the reader is
                // closed.
                cpuInfoProc.destroy();
                cpuInfoReader.close();
            }
            LogUtil.d("COM-DevicesUtils", "cpu abi 为 " + cpuAbi);
        } catch (IOException e) {
            LogUtil.d("COM-DevicesUtils", "获取 cpu abi 失败，返回 unKnow");
        }
        return cpuAbi;
    }

    /**
     * Returns true at the first check that fires, reporting each through OnlineConfig.reportError
     * with a reason number: empty Android ID (1), known emulator build values (2), a debugger
     * attached outside debug mode (3), or a network operator named "Android" (5). Any exception
     * also counts as an emulator.
     */
    public static boolean isEmulator(Context context) {
        try {
            String androidId = "";
            try {
                androidId = DeviceInfoHelper.getAndroidId();
            } catch (Exception ignore) {
            }
            // Fetched before the checks and outside the inner try, so an exception here reaches
            // the outer catch and yields true.
            String operatorName = DeviceInfoHelper.getNetworkOperatorName();

            boolean isEmulator = false;
            if (TextUtils.isEmpty(androidId)) {
                isEmulator = true;
                com.common.common.OnlineConfig.reportError(context, "测试到模拟器了,原因:1");
                return isEmulator;
            }

            String product = Build.PRODUCT;
            if ("google_sdk".equals(product)
                    || "sdk".equals(product) || "generic".equals(Build.BOARD)
                    || "goldfish".equals(Build.HARDWARE) || "generic".equals(Build.VERSION.CODENAME)) {
                isEmulator = true;
            } else if ("sdk".equals(Build.MODEL) || Build.MODEL.contains("Android SDK built for x86")) {
                isEmulator = true;
            }

            if (isEmulator) {
                com.common.common.OnlineConfig.reportError(context,
                        String.format(Locale.ENGLISH, "测试到模拟器了,原因:2 %s,%s,%s,%s,%s,%s,%s", product,
                                Build.BOARD, Build.BRAND, Build.DEVICE, Build.MODEL,
                                Build.HARDWARE, Build.VERSION.CODENAME));
                return isEmulator;
            }

            if (Debug.isDebuggerConnected() && !UserAppHelper.isDebugMode()) {
                isEmulator = true;
                com.common.common.OnlineConfig.reportError(context, "测试到模拟器了,原因:3");
                return isEmulator;
            }
            if ("Android".equalsIgnoreCase(operatorName)) {
                isEmulator = true;
                com.common.common.OnlineConfig.reportError(context, "测试到模拟器了,原因:5");
                return isEmulator;
            }

            return isEmulator;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }

    public static String getCpuAbi() {
        String cpuVender = "";
        try {
            // The 64-bit list wins when it is non-empty; a 32-bit-only device, whose 64-bit list is
            // empty, gives its 32-bit list.
            if (Build.SUPPORTED_64_BIT_ABIS != null && Build.SUPPORTED_64_BIT_ABIS.length > 0) {
                // ABIs are joined with commas, so a 32-bit list of armeabi-v7a and armeabi gives
                // "armeabi-v7a,armeabi"; if neither array is present the result is empty.
                for (int i = 0; i < Build.SUPPORTED_64_BIT_ABIS.length; i++) {
                    if (i == 0) {
                        cpuVender = Build.SUPPORTED_64_BIT_ABIS[i];
                    } else {
                        cpuVender = cpuVender + "," + Build.SUPPORTED_64_BIT_ABIS[i];
                    }
                }
            } else if (Build.SUPPORTED_32_BIT_ABIS != null) {
                for (int i = 0; i < Build.SUPPORTED_32_BIT_ABIS.length; i++) {
                    if (i == 0) {
                        cpuVender = Build.SUPPORTED_32_BIT_ABIS[i];
                    } else {
                        cpuVender = cpuVender + "," + Build.SUPPORTED_32_BIT_ABIS[i];
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return cpuVender;
    }

    /**
     * Returns the first signing certificate's bytes, or null when the package lookup fails or the
     * signatures array is null or empty, since the resulting exception is caught.
     */
    public static byte[] getSignature(android.content.Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            String packageName = context.getPackageName();
            int flags = PackageManager.GET_SIGNATURES;
            PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);
            Signature[] signatures = packageInfo.signatures;
            return signatures[0].toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Filled once: a null context falls back to the application, whatever AppInfoUtils.getAppInfo
     * returns is stored, null becomes empty, and the value is never queried again.
     */
    public static String getMacAddress(android.content.Context context) {
        if (macAddress == null) {
            macAddress = "";
            if (null == context) {
                context = UserAppHelper.getApplication();
            }
            if (null != context) {
                LogUtil.info("test, doInitAppInMainProcess getLocalMacAddress end");
                macAddress = AppInfoUtils.getAppInfo(context);
            }

            if (macAddress == null) {
                macAddress = "";
            }
        }
        return macAddress;
    }

    /**
     * Short standard-time name of the default zone, for example "GMT+08:00" for a zone without an
     * abbreviation; an AssertionError falls back to that same string.
     */
    public static String getTimeZoneName(android.content.Context context) {
        String timeZoneName = "";
        try {
            timeZoneName = java.util.TimeZone.getDefault().getDisplayName(false, java.util.TimeZone.SHORT);
        } catch (AssertionError e) {
            e.printStackTrace();
            timeZoneName = "GMT+08:00";
        }
        return timeZoneName;
    }

    /**
     * An MD5 hex digest as upper-case byte pairs joined by colons, for example "0A:1B:...".
     */
    public static String formatMd5(String md5) {
        if (md5 == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        String upper = md5.toUpperCase(Locale.ENGLISH);
        // Pairs are taken only while two characters remain, so an odd trailing character is
        // dropped: "abc" gives "AB".
        for (int i = 0; i + 1 < upper.length(); i += 2) {
            if (sb.length() > 0) {
                sb.append(':');
            }
            sb.append(upper, i, i + 2);
        }
        return sb.toString();
    }

    /**
     * Lower-case hex, two digits per byte, so a 16-byte MD5 digest gives 32 characters; any
     * exception while digesting returns an empty string.
     */
    public static String md5Hex(byte[] data) {
        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(data);
            byte[] result = digest.digest();
            StringBuilder sb = new StringBuilder();
            int length = result.length;

            for (int index = 0; index < length; ++index) {
                byte b = result[index];
                int i = b;
                // Adding 256 maps negative bytes to 0..255, so -1 becomes 255 ("ff"); values below
                // 16 get a leading zero, so 10 becomes "0a".
                if (b < 0) {
                    i = b + 256;
                }
                if (i < 16) {
                    sb.append("0");
                }
                sb.append(Integer.toHexString(i));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
