/*
 * Keeps all Bluetooth LE state in static fields and runs it on the main thread. scan fills
 * scanList until a delayed runnable reports it. connect walks through connectGatt, service
 * discovery, the MTU request and the notification descriptor write, each step started from the
 * previous callback and all of them covered by one timeout. Once connected, readString, sendString
 * and sendFile queue transfers that writeNext sends one acknowledged piece at a time, while reads
 * waits for notifications. closeGatt resets the link and fails everything still queued, whether
 * the link dropped, failed or was replaced.
 */
package com.zallabex.steam.mobile.ble.blecontrol;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Looper;

import com.zallabex.steam.mobile.SteamApplication;
import com.zallabex.steam.mobile.ble.BleCore.BleDevice;
import com.zallabex.steam.mobile.ble.bleConfig.BLEConfig;
import com.zallabex.steam.mobile.ble.bleConfig.FileSuffix;
import com.zallabex.steam.mobile.ble.bleConfig.GetParam;
import com.zallabex.steam.mobile.ble.bleException.BleException;
import com.zallabex.steam.mobile.ble.bleException.ConnectTimeOverException;
import com.zallabex.steam.mobile.ble.bleException.RequestMtuException;
import com.zallabex.steam.mobile.ble.bleInterface.BleConnectListener;
import com.zallabex.steam.mobile.ble.bleInterface.BleReadListener;
import com.zallabex.steam.mobile.ble.bleInterface.BleScanListener;
import com.zallabex.steam.mobile.ble.bleInterface.BleWriteListener;
import com.zallabex.steam.mobile.utils.LogUtils;
import com.zallabex.steam.mobile.utils.ThreadUtils;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * The one link to the robot: a timed scan, connect (services, MTU, notifications), then requests
 * written in pieces and answers taken from notifications, as BLEConfig lays out. Every listener is
 * called on the main thread; GATT callbacks are moved there first.
 */
public class BleClientHelper {

    /**
     * Devices of the current scan, in the order first seen; cleared when a scan starts.
     */
    private static final List<BleDevice> scanList = new ArrayList<>();
    /**
     * Non-null only while a scan runs; cancelScan nulls it, so results arriving after the scan
     * stopped are dropped.
     */
    private static BleScanListener scanListener;
    /**
     * Receives every connect, disconnect and close callback; connect and autoConnect replace it,
     * and nothing clears it.
     */
    private static BleConnectListener connectListener;
    /**
     * The robot connected, being connected or last connected (autoConnect goes back to it).
     */
    private static BleDevice device;
    /**
     * Null when no link exists or is being made. The GATT callbacks compare against it to drop
     * events from a closed link.
     */
    private static BluetoothGatt gatt;
    private static BluetoothGattCharacteristic writeChar, notifyChar;
    /**
     * connected turns true only after the notification descriptor is written and false in
     * closeGatt; writing is true while a piece waits for its onCharacteristicWrite.
     */
    private static boolean connected, writing;
    /**
     * The MTU granted in onMtuChanged; it sets the piece size of every send.
     */
    private static int mtu;
    /**
     * Transfers waiting to be written, in order; the first one is being written.
     */
    private static final LinkedList<Transfer> transfers = new LinkedList<>();
    /**
     * Listeners of the reads sent (null allowed), answered in order by the robot's notifications.
     */
    private static final LinkedList<BleReadListener> reads = new LinkedList<>();

    private static class Transfer {
        /**
         * The header piece first, then the payload pieces; the head of the list is the piece in
         * flight or the next to write.
         */
        final LinkedList<byte[]> pieces = new LinkedList<>();
        final BleWriteListener listener;

        Transfer(BleWriteListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Lists each device found once through onScanning, then all of them through onScanFinished
     * after BLEConfig.SCAN_TIME. A running scan is cancelled first.
     */
    public static void scan(BleScanListener listener) {
        // Cancelling first means a second scan call never leaves two scanEnd posts or two
        // listeners running.
        cancelScan();
        BluetoothLeScanner scanner = getScanner();
        if (scanner == null) {
            // Bluetooth is off or absent: the scan fails at once, without onScanStarted.
            listener.onScanFailed(error("BluetoothOffException", 403));
            return;
        }
        scanListener = listener;
        scanList.clear();
        listener.onScanStarted();
        scanner.startScan(scanCallback);
        // scanEnd fires on the main thread after SCAN_TIME milliseconds unless cancelScan removes
        // it first.
        ThreadUtils.mainHandler.postDelayed(scanEnd, BLEConfig.SCAN_TIME);
    }

    /**
     * Stops the scan without reporting its end.
     */
    public static void cancelScan() {
        ThreadUtils.mainHandler.removeCallbacks(scanEnd);
        scanListener = null;
        BluetoothLeScanner scanner = getScanner();
        if (scanner != null) {
            scanner.stopScan(scanCallback);
        }
    }

    private static BluetoothLeScanner getScanner() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled() ? adapter.getBluetoothLeScanner() : null;
    }

    private static final Runnable scanEnd = () -> {
        // The listener is read before cancelScan clears it, and the list is copied, so the report
        // still arrives and stays unchanged when the next scan clears scanList.
        BleScanListener listener = scanListener;
        cancelScan();
        if (listener != null) {
            listener.onScanFinished(new ArrayList<>(scanList));
        }
    };

    private static final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BleDevice found = new BleDevice(result.getDevice());
            // BleDevice equality by address means repeated advertisements of one device add
            // nothing.
            if (scanListener != null && !scanList.contains(found)) {
                scanList.add(found);
                scanListener.onScanning(found);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // Taken before cancelScan clears it, as in scanEnd; the code passed on is the
            // scanner's own errorCode.
            BleScanListener listener = scanListener;
            cancelScan();
            if (listener != null) {
                listener.onScanFailed(error("ScanFailedException", errorCode));
            }
        }
    };

    /**
     * Drops any earlier link, then connects; onConnectSuccess once notifications are on, or
     * onConnectFail (ConnectTimeOverException after BLEConfig.CONNECT_TIME_OUT).
     */
    public static void connect(BleDevice bleDevice, BleConnectListener listener) {
        cancelScan();
        // closeGatt fails writes and reads still queued on an earlier link before the new one
        // starts.
        closeGatt();
        device = bleDevice;
        connectListener = listener;
        listener.onStartConnect(bleDevice);
        // false asks for a direct connection; every event comes back through gattCallback.
        gatt = bleDevice.getDevice().connectGatt(SteamApplication.getContext(), false, gattCallback);
        if (gatt == null) {
            // connectGatt gave no handle, so the connect fails at once and no timeout is posted.
            connectFail(error("GattException", BluetoothGatt.GATT_FAILURE));
        } else {
            // This one timeout covers connection, discovery, MTU and the descriptor write;
            // onDescriptorWrite or closeGatt removes it.
            ThreadUtils.mainHandler.postDelayed(connectTimeOut, BLEConfig.CONNECT_TIME_OUT);
        }
    }

    /**
     * Sends the link's callbacks to listener from now on: at once onConnectSuccess when a robot is
     * connected, else a new connect to the last robot while Bluetooth is on.
     */
    public static void autoConnect(BleConnectListener listener) {
        connectListener = listener;
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // A connect still in progress (gatt set, not yet connected) is left running, and the new
        // listener gets its outcome.
        if (connected) {
            listener.onConnectSuccess(device);
        } else if (gatt == null && device != null && adapter != null && adapter.isEnabled()) {
            connect(device, listener);
        }
    }

    public static boolean checkBleConnected() {
        return connected;
    }

    /**
     * The connected robot, null when none is.
     */
    public static BleDevice getDevice() {
        return connected ? device : null;
    }

    /**
     * Fires only if setup has not ended by then, since success and closeGatt both remove it.
     */
    private static final Runnable connectTimeOut = () -> connectFail(new ConnectTimeOverException());

    private static void connectFail(BleException e) {
        LogUtils.e("connectFail " + e);
        // Closing before calling the listener lets it call connect again from onConnectFail on a
        // fresh state.
        closeGatt();
        connectListener.onConnectFail(device, e);
    }

    /**
     * Closes the link quietly; writes and reads still waiting fail.
     */
    private static void closeGatt() {
        ThreadUtils.mainHandler.removeCallbacks(connectTimeOut);
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        gatt = null;
        connected = false;
        writing = false;
        // The queues are copied and cleared, and connected is already false, before any listener
        // runs. A listener that sends again therefore gets NotConnectedException, and nothing is
        // failed twice.
        List<Transfer> lostTransfers = new ArrayList<>(transfers);
        List<BleReadListener> lostReads = new ArrayList<>(reads);
        transfers.clear();
        reads.clear();
        BleException e = error("DisconnectedException", 404);
        for (Transfer t : lostTransfers) {
            t.listener.onWriteFailure(e);
        }
        for (BleReadListener r : lostReads) {
            if (r != null) r.onReadFailure(e);
        }
    }

    /**
     * Called on a binder thread: each step goes on on the main thread, for the current link only.
     */
    private static final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Comparing with gatt on the main thread drops late callbacks from a link that
            // closeGatt or a newer connect has already replaced.
            ThreadUtils.mainHandler.post(() -> {
                if (g == gatt) onStateChange(status, newState);
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            ThreadUtils.mainHandler.post(() -> {
                if (g == gatt) onDiscovered(status);
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int newMtu, int status) {
            ThreadUtils.mainHandler.post(() -> {
                if (g == gatt) onMtu(newMtu, status);
            });
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            ThreadUtils.mainHandler.post(() -> {
                // Only the first descriptor write of a setup counts; once connected, later ones
                // are ignored.
                if (g != gatt || connected) return;
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    connectFail(error("NotifyException", status));
                    return;
                }
                ThreadUtils.mainHandler.removeCallbacks(connectTimeOut);
                connected = true;
                connectListener.onConnectSuccess(device);
            });
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            ThreadUtils.mainHandler.post(() -> {
                if (g == gatt) onWritten(status);
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            // The value is taken on the binder thread before posting, while the characteristic
            // still holds this notification's bytes.
            byte[] value = c.getValue();
            ThreadUtils.mainHandler.post(() -> {
                // Notifications that arrive before setup has finished are dropped.
                if (g == gatt && connected) onNotify(value);
            });
        }
    };

    private static void onStateChange(int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            // The setup chain: a successful connection starts discovery, which continues in
            // onServicesDiscovered.
            if (!gatt.discoverServices()) {
                connectFail(error("GattException", BluetoothGatt.GATT_FAILURE));
            }
        } else if (!connected) {
            connectFail(error("GattException", status));
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // Switching Bluetooth off drops the link with a status of its own choosing; the adapter
            // is off by the time it is reported, so that case gets 501.
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            int code = adapter != null && adapter.isEnabled() ? status : BLEConfig.STATUS_BLUETOOTH_OFF;
            LogUtils.w("onDisconnected status=" + status + " code=" + code);
            // closeGatt fails pending work before onDisconnected is reported.
            closeGatt();
            connectListener.onDisconnected(code);
        }
    }

    private static void onDiscovered(int status) {
        // A failed discovery is treated like a missing service, with the discovery status as the
        // error code.
        BluetoothGattService service = status == BluetoothGatt.GATT_SUCCESS ? gatt.getService(BLEConfig.SERVICE_UUID) : null;
        writeChar = service == null ? null : service.getCharacteristic(BLEConfig.WRITE_UUID);
        notifyChar = service == null ? null : service.getCharacteristic(BLEConfig.NOTIFY_UUID);
        if (writeChar == null || notifyChar == null) {
            connectFail(error("ServiceNotFoundException", status));
        } else if (!gatt.requestMtu(BLEConfig.MTU)) {
            connectFail(new RequestMtuException());
        }
    }

    private static void onMtu(int newMtu, int status) {
        if (status != BluetoothGatt.GATT_SUCCESS) {
            connectFail(new RequestMtuException());
            return;
        }
        // Kept for send; for example, 185 granted gives 182-byte pieces.
        mtu = newMtu;
        BluetoothGattDescriptor cccd = notifyChar.getDescriptor(BLEConfig.CCCD_UUID);
        // Notifications need both the local switch and the CCCD write to the robot. Any step that
        // cannot start fails the connect; on success the setup continues in onDescriptorWrite.
        if (cccd == null || !gatt.setCharacteristicNotification(notifyChar, true)
                || !cccd.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE) || !gatt.writeDescriptor(cccd)) {
            connectFail(error("NotifyException", BluetoothGatt.GATT_FAILURE));
        }
    }

    private static void onNotify(byte[] value) {
        // Compared by content, so only this exact message closes the link; it never counts as an
        // answer to a pending read.
        if (Arrays.equals(value, BLEConfig.MSG_NOTIFY_CLOSE)) {
            closeGatt();
            connectListener.onActiveDisconnected(value);
        } else if (!reads.isEmpty()) {
            BleReadListener listener = reads.poll();
            if (listener != null) {
                listener.onReadSuccess(new String(value, BLEConfig.UTF_8));
            }
        }
    }

    /**
     * Asks the robot for param; the answer arrives as a String. listener may be null.
     */
    public static void readString(GetParam param, BleReadListener listener) {
        onMain(() -> {
            if (!connected) {
                if (listener != null) listener.onReadFailure(error("NotConnectedException", 405));
                return;
            }
            // Queued before sending, so an answer can never arrive before its listener is in
            // reads.
            reads.add(listener);
            send(BLEConfig.TYPE_GET, param.getKey().getBytes(BLEConfig.UTF_8), new BleWriteListener() {
                @Override
                public void onWriteSuccess() {
                }

                @Override
                public void onWriteFailure(BleException exception) {
                    // If the request never went out, its listener leaves reads, so later answers
                    // still line up with the requests that were sent.
                    if (reads.remove(listener) && listener != null) listener.onReadFailure(exception);
                }
            });
        });
    }

    public static void sendString(String text, BleWriteListener listener) {
        onMain(() -> send(BLEConfig.TYPE_STRING, text.getBytes(BLEConfig.UTF_8), listener));
    }

    /**
     * Sends the whole file, suffix telling the robot what it is. May be called off the main thread.
     */
    public static void sendFile(File file, FileSuffix suffix, BleWriteListener listener) {
        // The whole file is read on the calling thread into one array sized from file.length.
        byte[] bytes = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(bytes);
        } catch (IOException e) {
            LogUtils.e("sendFile " + e);
            onMain(() -> listener.onWriteFailure(error("FileReadException", 406)));
            return;
        }
        onMain(() -> send(suffix.getSuffix(), bytes, listener));
    }

    private static void onMain(Runnable runnable) {
        // Already on the main thread: run now, keeping the order of calls made there.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            ThreadUtils.mainHandler.post(runnable);
        }
    }

    /**
     * Queues a header piece and the payload in pieces of the granted MTU less the ATT header.
     */
    private static void send(String type, byte[] payload, BleWriteListener listener) {
        if (!connected) {
            listener.onWriteFailure(error("NotConnectedException", 405));
            return;
        }
        Transfer transfer = new Transfer(listener);
        // Example: a 400-byte zip with mtu 185 gives the header "zip:400", then pieces of 182, 182
        // and 36 bytes. An empty payload gives only a header such as "txt:0".
        transfer.pieces.add((type + BLEConfig.HEAD_SEPARATOR + payload.length).getBytes(BLEConfig.UTF_8));
        int size = mtu - BLEConfig.ATT_HEADER;
        for (int i = 0; i < payload.length; i += size) {
            transfer.pieces.add(Arrays.copyOfRange(payload, i, Math.min(payload.length, i + size)));
        }
        // Queued behind earlier transfers; writeNext starts it only when nothing is being written.
        transfers.add(transfer);
        writeNext();
    }

    private static void writeNext() {
        Transfer transfer = transfers.peek();
        // Only one piece is written at a time; the next one waits for onCharacteristicWrite.
        if (writing || transfer == null) {
            return;
        }
        // The head piece stays in the list until it is acknowledged; onWritten removes it.
        writeChar.setValue(transfer.pieces.peek());
        writeChar.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        writing = gatt.writeCharacteristic(writeChar);
        // A refused writeCharacteristic is handled at once as a failed acknowledgement, which ends
        // this transfer and moves to the next.
        if (!writing) {
            onWritten(BluetoothGatt.GATT_FAILURE);
        }
    }

    /**
     * A piece was acknowledged (or refused): the transfer ends after its last piece or at the first
     * refusal, then the next one starts.
     */
    private static void onWritten(int status) {
        writing = false;
        Transfer transfer = transfers.peek();
        if (transfer == null) {
            return;
        }
        // Removes the piece just acknowledged or refused.
        transfer.pieces.poll();
        // A failed piece ends the transfer, and its remaining pieces are never written.
        if (status != BluetoothGatt.GATT_SUCCESS || transfer.pieces.isEmpty()) {
            transfers.poll();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                transfer.listener.onWriteSuccess();
            } else {
                transfer.listener.onWriteFailure(error("WriteException", status));
            }
        }
        // Moves on to the next piece or transfer; stops when the queue is empty.
        writeNext();
    }

    private static BleException error(final String name, final int code) {
        // Builds a BleException holding only a name and a code, for failures that have no class of
        // their own.
        return new BleException() {
            @Override
            public String getException() {
                return name;
            }

            @Override
            public int getErrorCode() {
                return code;
            }
        };
    }
}
