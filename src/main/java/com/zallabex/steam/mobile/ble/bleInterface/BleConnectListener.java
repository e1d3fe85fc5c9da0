/*
 * Callbacks across a connection's lifecycle: start, failure with a BleException, success,
 * disconnect with an int status, and active disconnect with raw bytes.
 */
package com.zallabex.steam.mobile.ble.bleInterface;

import com.zallabex.steam.mobile.ble.BleCore.BleDevice;
import com.zallabex.steam.mobile.ble.bleException.BleException;

public interface BleConnectListener {
    void onStartConnect(BleDevice bleDevice);

    void onConnectFail(BleDevice bleDevice, BleException exception);

    void onConnectSuccess(BleDevice bleDevice);

    void onDisconnected(int status);

    void onActiveDisconnected(byte[] msg);
}
