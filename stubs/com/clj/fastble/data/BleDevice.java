// Stand-in for FastBle's BleDevice: a scanned BluetoothDevice.
package com.clj.fastble.data;

import android.bluetooth.BluetoothDevice;

public class BleDevice {

    private final BluetoothDevice mDevice;

    public BleDevice(BluetoothDevice device) {
        mDevice = device;
    }

    /**
     * The advertised name, or null when the device has none.
     */
    public String getName() {
        // A null device makes this and getMac throw, where FastBle returns null.
        return mDevice.getName();
    }

    public String getMac() {
        return mDevice.getAddress();
    }
}
