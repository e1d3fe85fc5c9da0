/*
 * Subclasses supply the name and code. toString joins them for logs, as
 * BleClientHelper.connectFail prints it.
 */
package com.zallabex.steam.mobile.ble.bleException;

/**
 * Base of the BLE failures handed to the listeners: a name and a code telling them apart.
 */
public abstract class BleException {

    public abstract String getException();

    public abstract int getErrorCode();

    @Override
    public String toString() {
        return "BleException{exception=" + getException() + ", errorCode=" + getErrorCode() + "}";
    }
}
