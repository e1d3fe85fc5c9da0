/*
 * Callbacks reporting an MTU request's outcome: the resulting int value or a BleException.
 */
package com.zallabex.steam.mobile.ble.bleInterface;

import com.zallabex.steam.mobile.ble.bleException.BleException;

public interface BleMtuListener
{
    void onRequestMtuSuccess(int mtu);
    void onRequestMtuFailure(BleException exception);
}
