/*
 * BleException subtype whose getException returns the fixed text RequestMtuException and whose
 * getErrorCode returns 402; toString adds nothing.
 */
package com.zallabex.steam.mobile.ble.bleException;

public class RequestMtuException extends BleException {

    private static final String TAG = "RequestMtuException";
    @Override
    public String getException() {
        return TAG;
    }

    @Override
    public int getErrorCode() {
        return 402;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
