/*
 * Exposes Bluetooth scanning, connection, messaging and device-name queries as static calls. Each
 * call looks up a BlueToothProvider from the ServiceLocator, so nothing is cached and a provider
 * registered later is picked up by the next call. When no provider exists, actions are skipped and
 * reads return neutral values: false, an empty string or an empty byte array. The helper enforces
 * no ordering between createConnection, startScan, connectDevice and sendData; each call is
 * forwarded as it comes.
 */
package app.bridge;

import router.ServiceLocator;

import com.common.route.bluetooth.BlueToothProvider;

public abstract class BluetoothHelper {

    /**
     * 连接蓝牙设备
     */
    public static boolean connectDevice(int position) {
        // The position is passed through unchanged; its meaning and valid range are decided by the
        // provider.
        BlueToothProvider blueToothProvider = ServiceLocator.getInstance().getService(BlueToothProvider.class);
        if (blueToothProvider != null) {
            return blueToothProvider.connectBluetooth(position);
        }
        return false;
    }

    /**
     * 断开蓝牙连接
     */
    public static void disconnectDevice() {
        BlueToothProvider blueToothProvider = ServiceLocator.getInstance().getService(BlueToothProvider.class);
        if (blueToothProvider != null) {
            blueToothProvider.disconnect();
        }
    }

    /**
     * 获取已连接设备
     *
     * @return 返回已连接的设备
     */
    public static String getConnectedDevices() {
        BlueToothProvider blueToothProvider = ServiceLocator.getInstance().getService(BlueToothProvider.class);
        if (blueToothProvider != null) {
            return blueToothProvider.getConnectionDevices();
        }
        // Empty string rather than null, so callers can use the result directly when no provider
        // exists.
        return "";
    }

    /**
     * 获取已接收到的消息
     */
    public static byte[] readMessage(int addr) {
        BlueToothProvider blueToothProvider = ServiceLocator.getInstance().getService(BlueToothProvider.class);
        if (null != blueToothProvider) {
            return blueToothProvider.getMessage(addr);
        }
        // A zero-length array rather than null keeps callers' length checks working when no
        // provider exists.
        return new byte[0];
    }

    public static void cancelScan() {
        BlueToothProvider blueToothProvider = ServiceLocator.getInstance().getService(BlueToothProvider.class);
        if (blueToothProvider != null) {
            blueToothProvider.scanDevicesCancle();
        }
    }

    public static void startScan() {
        BlueToothProvider blueToothProvider = ServiceLocator.getInstance().getService(BlueToothProvider.class);
        if (blueToothProvider != null) {
            blueToothProvider.scanDevices();
        }
    }


    /**
     * 创建蓝牙连接服务
     */
    public static void createConnection() {
        BlueToothProvider blueToothProvider = ServiceLocator.getInstance().getService(BlueToothProvider.class);
        if (null != blueToothProvider) {
            blueToothProvider.createBluetoothConnect();
        }
    }

    /*
     * 获取已连接名称
     * */
    public static String getBluetoothName() {
        BlueToothProvider blueToothProvider = ServiceLocator.getInstance().getService(BlueToothProvider.class);
        if (null != blueToothProvider) {
            return blueToothProvider.getBluetoothName();
        }
        return "";
    }

    /**
     * 发送数据
     */
    public static boolean sendData(byte[] data) {
        BlueToothProvider blueToothProvider = ServiceLocator.getInstance().getService(BlueToothProvider.class);
        if (null != blueToothProvider) {
            return blueToothProvider.sendMessage(data);
        }
        // false here means the data reached no provider; with a provider, the result is whatever
        // sendMessage reports.
        return false;
    }

}
