/*
 * Callbacks reporting that a write succeeded, or the BleException it failed with.
 */
package com.zallabex.steam.mobile.ble.bleInterface;

import com.zallabex.steam.mobile.ble.bleException.BleException;

public interface BleWriteListener {

    void onWriteSuccess();

    void onWriteFailure(BleException exception);
}
