/*
 * Callbacks delivering a read's result as a String, or a BleException on failure.
 */
package com.zallabex.steam.mobile.ble.bleInterface;

import com.zallabex.steam.mobile.ble.bleException.BleException;

public interface BleReadListener {

    void onReadSuccess(String msg);

    void onReadFailure(BleException exception);
}
