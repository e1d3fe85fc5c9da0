/*
 * Callbacks for notification setup success or failure, each incoming message as raw bytes, and
 * stopping.
 */
package com.zallabex.steam.mobile.ble.bleInterface;

import com.zallabex.steam.mobile.ble.bleException.BleException;

public interface BleNotifyListener
{

    void onNotifySuccess();

    void onNotifyFailure(BleException exception);

    void onReceiveMsg(byte[] msg);

    void onStopNotify();
}
