/*
 * Callbacks for a device scan: its start, each BleDevice as it arrives, the collected list at the
 * end, or a BleException.
 */
package com.zallabex.steam.mobile.ble.bleInterface;

import com.zallabex.steam.mobile.ble.BleCore.BleDevice;
import com.zallabex.steam.mobile.ble.bleException.BleException;

import java.util.List;

public interface BleScanListener
{

    void onScanStarted();

    void onScanning(BleDevice result);

    void onScanFinished(List<BleDevice> results);
    void onScanFailed(BleException exception);

}
