/*
 * Declares scanning for devices, connecting to one chosen by an int index, and disconnecting. It
 * also covers sending or reading raw byte arrays, with the device list and name returned as
 * strings.
 */
package com.common.route.bluetooth;

import router.LoginBaseType;

/**
 * Bluetooth devices for the game.
 */
public interface BlueToothProvider extends LoginBaseType {
    boolean connectBluetooth(int index);

    void disconnect();

    String getConnectionDevices();

    byte[] getMessage(int length);

    void scanDevicesCancle();

    void scanDevices();

    void createBluetoothConnect();

    String getBluetoothName();

    boolean sendMessage(byte[] message);
}
