/*
 * Reads device, network and SIM identifiers through one lazily cached DeviceInfoProvider. Each
 * getter follows the same shape: it starts from an empty string, fetches the provider through
 * getProvider, and replaces the default with the provider's answer when a provider exists. Without
 * a provider every getter returns "" rather than null.
 */
package app.bridge;

import router.ServiceLocator;

import com.common.route.deviceinfo.DeviceInfoProvider;

public abstract class DeviceInfoHelper {

    /**
     * Cached provider shared by all getters; null until a ServiceLocator lookup succeeds.
     */
    private static DeviceInfoProvider provider;

    private static DeviceInfoProvider getProvider() {
        // Only a non-null result is stored. While no provider is registered, every call repeats
        // the lookup. After the first success the same instance is reused, since nothing here
        // resets the field.
        if (provider == null) {
            provider = ServiceLocator.getInstance().getService(DeviceInfoProvider.class);
        }
        return provider;
    }

    public static String getAndroidId() {
        // The empty-string default is what callers see when no provider is registered.
        String deviceId = "";
        DeviceInfoProvider deviceInfoProvider = getProvider();
        if (deviceInfoProvider != null) {
            deviceId = deviceInfoProvider.getAndroidId();
        }
        return deviceId;
    }

    public static String getIpAddress() {
        String deviceId = "";
        DeviceInfoProvider deviceInfoProvider = getProvider();
        if (deviceInfoProvider != null) {
            deviceId = deviceInfoProvider.getIpAddress();
        }
        return deviceId;
    }

    public static String getMac() {
        String deviceId = "";
        DeviceInfoProvider deviceInfoProvider = getProvider();
        if (deviceInfoProvider != null) {
            deviceId = deviceInfoProvider.getMac();
        }
        return deviceId;
    }

    // Country Code
    public static String getOsCountryCode() {
        String code = "";
        DeviceInfoProvider deviceInfoProvider = getProvider();
        if (deviceInfoProvider != null) {
            code = deviceInfoProvider.getOsCountryCode();
        }
        return code;
    }

    public static String getSimOperatorName() {
        String deviceId = "";
        DeviceInfoProvider deviceInfoProvider = getProvider();
        if (deviceInfoProvider != null) {
            deviceId = deviceInfoProvider.getSimOperatorName();
        }
        return deviceId;
    }

    public static String getNetworkOperatorName() {
        String deviceId = "";
        DeviceInfoProvider deviceInfoProvider = getProvider();
        if (deviceInfoProvider != null) {
            deviceId = deviceInfoProvider.getNetworkOperatorName();
        }
        return deviceId;
    }


    public static String getDeviceId() {
        // The helper substitutes "" only when there is no provider, not when the provider itself
        // returns an empty or null value.
        String id = "";
        DeviceInfoProvider deviceInfoProvider = getProvider();
        if (deviceInfoProvider != null) {
            id = deviceInfoProvider.getDeviceId();
        }
        return id;
    }

    public static String getSubscriberId() {
        String id = "";
        DeviceInfoProvider deviceInfoProvider = getProvider();
        if (deviceInfoProvider != null) {
            id = deviceInfoProvider.getSubscriberId();
        }
        return id;
    }

    public static String getHardwareSerialNumber() {
        String id = "";
        DeviceInfoProvider deviceInfoProvider = getProvider();
        if (deviceInfoProvider != null) {
            id = deviceInfoProvider.getHardwareSerialNumber();
        }
        return id;
    }

    public static String getSimSerialNumber() {
        String id = "";
        DeviceInfoProvider deviceInfoProvider = getProvider();
        if (deviceInfoProvider != null) {
            id = deviceInfoProvider.getSimSerialNumber();
        }
        return id;
    }

    /**
     * 获取sim卡运营商
     *
     * @return 卡运营商
     */
    public static String getSimOperator() {
        // This is separate from getSimOperatorName: it forwards to the provider's getSimOperator,
        // and both share the empty-string fallback.
        String id = "";
        DeviceInfoProvider deviceInfoProvider = getProvider();
        if (deviceInfoProvider != null) {
            id = deviceInfoProvider.getSimOperator();
        }
        return id;
    }

}
