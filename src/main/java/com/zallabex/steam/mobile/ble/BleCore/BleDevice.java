/*
 * Wraps a BluetoothDevice from a scan result and forwards its name and address. Equality and hash
 * rest on the address alone, so BleClientHelper's scan list skips repeated results for the same
 * device.
 */
package com.zallabex.steam.mobile.ble.BleCore;

import android.bluetooth.BluetoothDevice;

/**
 * A robot found by the scan. Two instances are equal when their addresses are, so a HashSet keeps
 * one entry per robot.
 */
public class BleDevice {

    private final BluetoothDevice device;

    public BleDevice(BluetoothDevice device) {
        this.device = device;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * May be null or empty for a device that advertises no name.
     */
    public String getName() {
        return device.getName();
    }

    public String getAddress() {
        return device.getAddress();
    }

    @Override
    public boolean equals(Object o) {
        // Names are not compared: two instances with the same address are equal even when one
        // reports no name.
        return o instanceof BleDevice && getAddress().equals(((BleDevice) o).getAddress());
    }

    @Override
    public int hashCode() {
        return getAddress().hashCode();
    }
}
