/*
 * BleException subtype whose getException returns the fixed text ConnectTimeOverException and
 * whose getErrorCode returns 401; toString adds nothing.
 */
package com.zallabex.steam.mobile.ble.bleException;

public class ConnectTimeOverException extends BleException {

    private static final String TAG = "ConnectTimeOverException";


    @Override
    public String getException() {
        return TAG;
    }

    @Override
    public int getErrorCode() {
        return 401;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
