/*
 * Declares one getter per device fact. All but isNetworkRoaming return a String, so every
 * identifier, address and signal value comes back as text for the caller to parse.
 */
package com.common.route.deviceinfo;

import router.LoginBaseType;

/**
 * The device's identifiers and network facts, read behind the privacy consent.
 */
public interface DeviceInfoProvider extends LoginBaseType {
    String getAndroidId();

    String getBasicServiceSetID();

    String getDeviceId();

    String getHardwareSerialNumber();

    String getIpAddress();

    String getLine1Number();

    String getMac();

    String getNetworkOperatorName();

    String getOsCountryCode();

    String getReceivedSignalStrengthIndicator();

    String getServiceSetID();

    String getSimOperator();

    String getSimOperatorName();

    String getSimSerialNumber();

    String getSubscriberId();

    boolean isNetworkRoaming();
}
