/*
 * Answers device and network identity queries for the DeviceInfoProvider interface, drawing values
 * from Android system services, network interfaces, shell commands and system files. Most public
 * getters wrap their platform call so that a failure becomes an empty string or false. Several of
 * them check AgreementNavigator consent and restriction before touching telephony identifiers.
 * Device ID, SIM serial and subscriber ID are read once and kept in static caches. MAC lookup is
 * routed by SDK level through a chain of private helpers, and the pre-N path stores its result in
 * a shared preference that a background task fills.
 */
package com.common.third.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.common.base.ExceptionLogger;
import com.common.common.UserAppHelper;
import com.common.common.utils.LogUtil;
import com.common.pay.R;
import com.common.route.deviceinfo.DeviceInfoProvider;
import agreement.AgreementNavigator;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

/**
 * All state is static, so every instance shares the same identifier caches.
 */
public class DeviceInfoProviderImpl implements DeviceInfoProvider {

    /**
     * Stays null until the first read that gets past the SDK and agreement gate. After that it
     * holds the result, even an empty one, for the life of the process.
     */
    private static String deviceIdCache = null;
    /**
     * Same caching rule as deviceIdCache, holding a value already cut to at most 20 characters.
     */
    private static String simSerialCache = null;
    /**
     * Same caching rule as deviceIdCache, for the subscriber ID.
     */
    private static String subscriberIdCache = null;

    /**
     * Reads the whole file through readAll; the reader is closed only after the read succeeds.
     */
    private static String readFileToString(String file) throws IOException {
        Reader reader = new FileReader(file);
        String fileContents = readAll(reader);
        reader.close();
        return fileContents;
    }

    /**
     * Walks the interfaces in enumeration order and returns the first one whose hardware address
     * is non-empty. Interfaces without an address give null from bytesToMacString, so the loop
     * moves on to the next one.
     */
    private static String getMacFromInterfaces() {
        String mac = null;
        Enumeration<NetworkInterface> interfaces = null;
        try {
            // If enumeration fails, interfaces stays null and the method returns null.
            interfaces = NetworkInterface.getNetworkInterfaces();
        } catch (SocketException e) {
            e.printStackTrace();
        }
        if (interfaces == null) {
            return null;
        }
        while (interfaces.hasMoreElements()) {
            NetworkInterface ni = interfaces.nextElement();
            try {
                byte[] macBytes = ni.getHardwareAddress();
                mac = bytesToMacString(macBytes);
                if (mac != null) {
                    break;
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }
        }
        return mac;
    }

    /**
     * Below N, the value comes from the preference or background read, so it can be empty on first
     * use. From N through Q, three sources are tried in order and the first non-empty one wins.
     * Above Q, and when all three fail, the fixed constant is returned.
     */
    private static String getMacAddress() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            UserAppHelper.log2("MacAddress", "6.0以上7.0以下");
            return readMacAsync();
        } else {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                UserAppHelper.log2("MacAddress", "7.0以上");
                String mac = getMacByInetAddress();
                if (!TextUtils.isEmpty(mac)) {
                    UserAppHelper.log2("MacAddress", "7.0以上1");
                    return mac;
                }
                mac = getMacFromInterfaces();
                if (!TextUtils.isEmpty(mac)) {
                    UserAppHelper.log2("MacAddress", "7.0以上2");
                    return mac;
                }
                mac = getMacFromIfconfig();
                if (!TextUtils.isEmpty(mac)) {
                    UserAppHelper.log2("MacAddress", "7.0以上3");
                    return mac;
                }
            }
            // Also reached directly on SDK levels above Q, skipping every lookup.
            return "02:00:00:00:00:00";
        }
    }

    /**
     * Appends 4096-character chunks until read returns a negative count at end of stream. A stream
     * with no data gives an empty string.
     */
    private static String readAll(Reader rd) throws IOException {
        StringBuilder sb = new StringBuilder();
        char[] cbuf = new char[4096];
        int read = rd.read(cbuf);
        while (true) {
            if (read < 0) {
                break;
            }
            sb.append(cbuf, 0, read);
            read = rd.read(cbuf);
        }
        return sb.toString();
    }

    /**
     * A null from execAndFindLine means no output line held the marker, and that case returns the
     * localized net_error string rather than null. getMacAddress accepts any non-empty value, so
     * that string can become the MAC.
     */
    private static String getMacFromIfconfig() {
        String s = execAndFindLine("busybox ifconfig", "HWaddr");
        if (s == null) {
            return UserAppHelper.getApplication().getString(R.string.net_error);
        }
        if (s.length() > 0 && s.contains("HWaddr")) {
            // Takes the text after "HWaddr" and drops the line's last character. For " HWaddr
            // 00:11:22:33:44:55 " this yields " 00:11:22:33:44:55", which getMac later trims.
            return s.substring(s.indexOf("HWaddr") + "HWaddr".length(), s.length() - 1);
        }
        return s;
    }

    /**
     * 6.0以上7.0以下适用
     * 需要异步获取
     */
    private static String readMacAsync() {
        // A value stored by an earlier background run is returned at once. Until that run
        // finishes, callers get an empty string.
        String macExsit = UserAppHelper.getStringPref("MacAddress", "");
        if (!TextUtils.isEmpty(macExsit)) {
            return macExsit;
        } else {
            UserAppHelper.getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    String mac = "";
                    String locMac = "";
                    LineNumberReader lineNumberReader = null;
                    InputStreamReader inputReader = null;
                    try {
                        // Reads the wlan0 address file through a shell cat, keeping only the first
                        // line, trimmed.
                        Process process = Runtime.getRuntime().exec("cat " + "/sys/class/net/wlan0/address");
                        inputReader = new InputStreamReader(process.getInputStream());
                        lineNumberReader = new LineNumberReader(inputReader);
                        while (locMac != null) {
                            locMac = lineNumberReader.readLine();
                            if (locMac != null) {
                                mac = locMac.trim();
                                break;
                            }
                        }
                        // If wlan0 gave nothing, the eth0 address file is read, uppercased and cut
                        // to 17 characters. A shorter file content makes substring throw, and the
                        // catch below then leaves the preference unset.
                        UserAppHelper.setStringPref("MacAddress", TextUtils.isEmpty(mac) ? readFileToString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17) : mac);
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (lineNumberReader != null) {
                            try {
                                lineNumberReader.close();
                            } catch (IOException e12) {
                                e12.printStackTrace();
                            }
                        }
                        if (inputReader != null) {
                            try {
                                inputReader.close();
                            } catch (IOException e11) {
                                e11.printStackTrace();
                            }
                        }
                    }

                }
            });
            return "";
        }
    }

    /**
     * Returns the host address of the first address that is neither loopback nor link-local,
     * across all interfaces in order. It returns an empty string when none qualifies or
     * enumeration fails.
     */
    private static String getLocalIpFromInterfaces() {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (InetAddress addr : addrs) {
                    if (addr.isLoopbackAddress() || addr.isLinkLocalAddress()) {
                        continue;
                    }
                    return addr.getHostAddress();
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
            return "";
        }
        return "";
    }

    /**
     * Runs the command and scans its output line by line. It returns the first line containing
     * query, or null when output ends without one. Only when an exception interrupts the read is
     * the concatenation of the lines seen so far returned; an empty string means the failure came
     * before any line.
     */
    private static String execAndFindLine(String command, String query) {
        String res = "";
        Process proc = null;
        BufferedReader in = null;
        try {
            proc = Runtime.getRuntime().exec(command);
            InputStreamReader reader = new InputStreamReader(proc.getInputStream());
            in = new BufferedReader(reader);
            while (true) {
                String str = in.readLine();
                // 找到目标行时返回该行，读完仍未找到时返回 null
                if (str == null || str.contains(query)) {
                    return str;
                }
                res = res + str;
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (proc != null) {
                // Destroys the process in every case, including an early return, so a command that
                // is still running does not linger.
                proc.destroy();
            }
        }
        return res;
    }


// 移动wifi、有线等.

    private static InetAddress getLocalInetAddress() {
        InetAddress ip = null;
        try {
            Enumeration<NetworkInterface> en_netInterface = NetworkInterface.getNetworkInterfaces();
            while (true) {
                if (!en_netInterface.hasMoreElements()) {
                    break;
                }
                NetworkInterface ni = en_netInterface.nextElement();
                Enumeration<InetAddress> en_ip = ni.getInetAddresses();
                while (en_ip.hasMoreElements()) {
                    ip = en_ip.nextElement();
                    if (!ip.isLoopbackAddress() && ip.getHostAddress().indexOf(":") == -1) {
                        break;
                    }
                    // Cleared so that a rejected address does not look like a match to the outer
                    // check.
                    ip = null;
                }
                if (ip != null) {
                    break;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return ip;
    }

    /**
     * Maps the chosen local address back to its interface and formats the hardware bytes. Any
     * exception along the way, such as having no address or no interface, makes this method return
     * null so the next source is tried.
     */
    private static String getMacByInetAddress() {
        try {
            InetAddress inetAddress = getLocalInetAddress();
            NetworkInterface ne = NetworkInterface.getByInetAddress(inetAddress);
            byte[] mac = ne.getHardwareAddress();
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mac.length; i++) {
                if (i != 0) {
                    sb.append(':');
                }
                String s = Integer.toHexString(mac[i] & 0xFF);
                // int 0 plus a String concatenates, so a single hex digit gets a leading zero. For
                // example, byte 0x0A gives "a" and then "0a", which becomes "0A" after the
                // uppercase below.
                sb.append(s.length() == 1 ? 0 + s : s);
            }
            return sb.toString().toUpperCase();
        } catch (Exception e) {
            return null;
        }
    }

    private static String intToIpString(int ip) {
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "." + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    /**
     * Reads the CDMA home operator property by reflection and maps its first three digits through
     * the table below. Unlisted codes, a null property and any exception (including a value
     * shorter than three characters or non-numeric) all give null.
     */
    private static String getCountryFromSystemProperties() {
        try {
            Class systemProperties = Class.forName("android.os.SystemProperties");
            String mcc = (String) systemProperties.getMethod("get", new Class[]{String.class}).invoke(systemProperties, new Object[]{"ro.cdma.home.operator.numeric"});
            if (mcc != null) {
                switch (Integer.parseInt(mcc.substring(0, 3))) {
                    case 204:
                        return "NL";
                    case 232:
                        return "AT";
                    case 247:
                        return "LV";
                    case 255:
                        return "UA";
                    case 262:
                        return "DE";
                    case 283:
                        return "AM";
                    case 310:
                    case 311:
                    case 312:
                    case 316:
                        return "US";
                    case 330:
                        return "PR";
                    case 414:
                        return "MM";
                    case 434:
                        return "UZ";
                    case 450:
                        return "KR";
                    case 455:
                        return "MO";
                    case 460:
                        return "CN";
                    case 619:
                        return "SL";
                    case 634:
                        return "SD";
                    default:
                        return null;
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * Formats each byte as two uppercase hex digits followed by a colon, then removes the trailing
     * colon. For example, {0x00, 0x1A} gives "00:1A:" and then "00:1A". A null or empty array
     * gives null.
     */
    private static String bytesToMacString(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        StringBuilder result = new StringBuilder();
        byte[] macBytes = bytes;
        int length = macBytes.length;
        for (int i = 0; i < length; i += 1) {
            result.append(String.format(Locale.ENGLISH, "%02X:", Byte.valueOf(macBytes[i])));
        }
        if (result.length() > 0) {
            result.deleteCharAt(result.length() - 1);
        }
        return result.toString();
    }

    @Override
    public String getAndroidId() {
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(UserAppHelper.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception ignored) {
        }
        // A null from the settings provider, or a caught exception, both become an empty string.
        return androidId != null ? androidId : "";
    }

    @Override
    public String getBasicServiceSetID() {
        String bssid;
        try {
            WifiInfo wifiInfo = ((WifiManager) UserAppHelper.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            bssid = wifiInfo.getBSSID();
        } catch (Exception e) {
            ExceptionLogger.logException(e);
            bssid = "";
        }
        return bssid;
    }

    @Override
    public String getDeviceId() {
        // 9以上获取不到
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || !AgreementNavigator.isAgreed()) {
            return "";
        }
        if (deviceIdCache != null) {
            return deviceIdCache;
        }
        String deviceId;
        // When restricted, the empty result is cached too, so later calls keep returning empty
        // without asking the platform again.
        if (AgreementNavigator.isRestricted()) {
            deviceId = "";
        } else {
            try {
                deviceId = ((TelephonyManager) UserAppHelper.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
            } catch (Exception e) {
                ExceptionLogger.logException(e);
                deviceId = "";
            }
        }
        if (deviceId == null) {
            deviceId = "";
        }
        deviceIdCache = deviceId;
        return deviceIdCache;
    }

    @Override
    public String getHardwareSerialNumber() {
        String serial = "";
        // Without agreement the initial empty string is returned unchanged. With agreement, a null
        // or "unknown" serial (in any letter case) also becomes empty.
        if (AgreementNavigator.isAgreed()) {
            try {
                serial = Build.SERIAL;
            } catch (Exception ignored) {
            }
            if (serial == null || serial.equalsIgnoreCase("unknown")) {
                return "";
            }
        }
        return serial;
    }

    /**
     * Only Wi-Fi and mobile connections produce an address. No active network or any other type
     * returns an empty string.
     */
    @Override
    public String getIpAddress() {
        String ip;
        NetworkInfo info = ((ConnectivityManager) UserAppHelper.getApplication().getSystemService(
                Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (info == null) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            WifiManager wifiManager = (WifiManager) UserAppHelper.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // The Wi-Fi address arrives as a packed int, decoded by intToIpString.
            ip = intToIpString(wifiInfo.getIpAddress());
            LogUtil.log("wifi_ip地址为------" + ip);
        } else {
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return "";
            }
            ip = getLocalIpFromInterfaces();
            LogUtil.log("本地ip-----" + ip);
        }
        return ip;
    }

    @Override
    public String getLine1Number() {
        String line1Number;
        try {
            TelephonyManager tm = (TelephonyManager) UserAppHelper.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            line1Number = tm.getLine1Number();
        } catch (Exception e) {
            ExceptionLogger.logException(e);
            line1Number = "";
        }
        return line1Number;
    }

    @Override
    public String getMac() {
        // Values longer than 17 characters, the length of "XX:XX:XX:XX:XX:XX", are trimmed and cut
        // to 17. This covers the padded text coming from the ifconfig parse.
        String s = getMacAddress();
        if (s != null && s.length() > 17) {
            s = s.trim();
            return s.length() > 17 ? s.substring(0, 17) : s;
        }
        return s;
    }


    @Override
    public String getNetworkOperatorName() {
        String networkOperatorName;
        try {
            TelephonyManager tm = (TelephonyManager) UserAppHelper.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            networkOperatorName = tm.getNetworkOperatorName();
        } catch (Exception e) {
            ExceptionLogger.logException(e);
            networkOperatorName = "";
        }
        return networkOperatorName;
    }

    @Override
    public String getOsCountryCode() {
        if (!AgreementNavigator.isAgreed()) {
            return "";
        }
        try {
            TelephonyManager telephonyManager = (TelephonyManager) UserAppHelper.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                String result = telephonyManager.getSimCountryIso();
                if (result != null && result.length() == 2) {
                    return result.toLowerCase();
                }
                if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                    result = getCountryFromSystemProperties();
                } else {
                    result = telephonyManager.getNetworkCountryIso();
                }
                if (result != null && result.length() == 2) {
                    return result.toLowerCase();
                }
            }
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
        String country;
        // Level 24 is where Configuration.getLocales exists; older levels use the single locale
        // field.
        if (Build.VERSION.SDK_INT >= 24) {
            country = UserAppHelper.getApplication().getResources().getConfiguration().getLocales().get(0).getCountry();
        } else {
            country = UserAppHelper.getApplication().getResources().getConfiguration().locale.getCountry();
        }
        // Both branches return the lowercased locale country, so a value that is not two letters,
        // including an empty one, is still returned.
        if (country.length() == 2) {
            return country.toLowerCase();
        }
        return country.toLowerCase();
    }

    @Override
    public String getReceivedSignalStrengthIndicator() {
        String s = "";
        try {
            WifiInfo wifiInfo = ((WifiManager) UserAppHelper.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            // Concatenation turns the int RSSI into text, for example -55 gives "-55". A failure
            // leaves the empty string.
            s = s + wifiInfo.getRssi();
        } catch (Exception e) {
            ExceptionLogger.logException(e);
        }
        return s;
    }

    @Override
    public String getServiceSetID() {
        String ssid;
        try {
            WifiInfo wifiInfo = ((WifiManager) UserAppHelper.getApplication().getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
            ssid = wifiInfo.getSSID();
        } catch (Exception e) {
            ExceptionLogger.logException(e);
            ssid = "";
        }
        return ssid;
    }

    @Override
    public String getSimOperator() {
        // Without agreement the operator code is not read at all.
        if (!AgreementNavigator.isAgreed()) {
            return "";
        }
        String simcard;
        try {
            TelephonyManager tm = (TelephonyManager) UserAppHelper.getApplication().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            simcard = tm.getSimOperator();
        } catch (Exception e) {
            ExceptionLogger.logException(e);
            simcard = "";
        }
        return simcard;
    }

    @Override
    public String getSimOperatorName() {
        if (!AgreementNavigator.isAgreed()) {
            return "";
        }
        String networkOperatorName;
        try {
            TelephonyManager tm = (TelephonyManager) UserAppHelper.getApplication().getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
            networkOperatorName = tm.getSimOperatorName();
        } catch (Exception e) {
            ExceptionLogger.logException(e);
            networkOperatorName = "";
        }
        return networkOperatorName;
    }

    @Override
    public String getSimSerialNumber() {
        // Shares the SDK, agreement, restriction and caching rules of getDeviceId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || !AgreementNavigator.isAgreed()) {
            return "";
        }
        if (simSerialCache != null) {
            return simSerialCache;
        }
        String simSerial = "";
        if (!AgreementNavigator.isRestricted()) {
            try {
                simSerial = ((TelephonyManager) UserAppHelper.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).getSimSerialNumber();
            } catch (Exception e) {
                ExceptionLogger.logException(e);
            }
            if (simSerial == null) {
                simSerial = "";
            }
            // Caps the serial at 20 characters, and the capped value is what gets cached.
            if (simSerial != null && simSerial.length() > 20) {
                simSerial = simSerial.substring(0, 20);
            }
        }
        simSerialCache = simSerial;
        return simSerialCache;
    }

    /**
     * Shares the SDK, agreement, restriction and caching rules of getDeviceId.
     */
    @Override
    public String getSubscriberId() {
        // 9以上获取不到
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || !AgreementNavigator.isAgreed()) {
            return "";
        }
        if (subscriberIdCache != null) {
            return subscriberIdCache;
        }
        String subscriberId;
        if (AgreementNavigator.isRestricted()) {
            subscriberId = "";
        } else {
            try {
                subscriberId = ((TelephonyManager) UserAppHelper.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
            } catch (Exception e) {
                ExceptionLogger.logException(e);
                subscriberId = "";
            }
        }
        if (subscriberId == null) {
            subscriberId = "";
        }
        subscriberIdCache = subscriberId;
        return subscriberIdCache;
    }

    /**
     * Any exception reports not roaming.
     */
    @Override
    public boolean isNetworkRoaming() {
        boolean is;
        try {
            is = ((TelephonyManager) UserAppHelper.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).isNetworkRoaming();
        } catch (Exception e) {
            ExceptionLogger.logException(e);
            is = false;
        }
        return is;
    }

}
