/*
 * Collects the values both ends of the robot link must agree on. These are the GATT service and
 * characteristic UUIDs, the UTF-8 header text, the requested MTU and the ATT overhead that set the
 * piece size, the scan and connect timeouts, the Bluetooth-off status and the close message.
 */
package com.zallabex.steam.mobile.ble.bleConfig;

import java.nio.charset.Charset;
import java.util.UUID;

/**
 * The robot's link. The app writes to WRITE_UUID and the robot answers by notifications on
 * NOTIFY_UUID.
 * <p>
 * Wire format: each transfer is a header piece "type:length" (UTF-8), then length payload bytes in
 * pieces of at most MTU - 3 bytes, each written with a response; it is done when the last piece is
 * acknowledged. type is a FileSuffix, TYPE_STRING or TYPE_GET. For TYPE_GET the payload is a
 * GetParam key and the robot answers with one notification holding the value in UTF-8; answers come
 * in the order of the requests. MSG_NOTIFY_CLOSE is never an answer.
 */
public class BLEConfig {
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    /**
     * Client characteristic configuration: writing ENABLE_NOTIFICATION_VALUE turns notifications on.
     */
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Headers, GET keys, string payloads and answers are all encoded and decoded with this
     * charset.
     */
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final String HEAD_SEPARATOR = ":";
    public static final String TYPE_STRING = "txt";
    public static final String TYPE_GET = "get";

    /**
     * MTU asked for after discovery; a written piece holds the granted MTU less ATT_HEADER bytes.
     */
    public static final int MTU = 185;
    /**
     * Example: a granted MTU of 185 leaves 185 - 3 = 182 payload bytes per piece; a phone granting
     * only 23 gets 20.
     */
    public static final int ATT_HEADER = 3;

    /**
     * Milliseconds a scan runs before onScanFinished reports the devices found.
     */
    public static final long SCAN_TIME = 5000;
    /**
     * Milliseconds allowed from connectGatt until notifications are on; past that the connect
     * fails with ConnectTimeOverException.
     */
    public static final long CONNECT_TIME_OUT = 10000;

    /**
     * onDisconnected status for a link lost because Bluetooth was switched off; the screens then
     * offer the Bluetooth settings.
     */
    public static final int STATUS_BLUETOOTH_OFF = 501;

    /**
     * Notified by the robot before it closes the link itself.
     */
    public static final byte[] MSG_NOTIFY_CLOSE = "close".getBytes(UTF_8);
}
