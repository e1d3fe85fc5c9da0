/*
 * Simulates a BLE peripheral with Robolectric's Bluetooth shadows. The constructor makes the
 * device findable by scans and installs a connection interceptor, so each GATT connection the app
 * opens runs accept. accept builds the service and puts a wrapper in front of the app's callback.
 * Every characteristic write then passes through receive, which rebuilds one message from a header
 * piece and its body pieces, then records it or replies through notify on the main looper. Tests
 * may change petid, token, answers or refusesMtu before connecting, and they read the public
 * fields afterwards.
 */
package com.zallabex.steam.mobile.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import com.zallabex.steam.mobile.ble.bleConfig.BLEConfig;
import com.zallabex.steam.mobile.ble.bleConfig.GetParam;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the robot (a BLE device), played through Robolectric's Bluetooth shadows: it
 * advertises, accepts a GATT connection with the BLEConfig service, sees each piece the app writes
 * (BLEConfig's wire format), keeps strings and files put back together, answers reads from its own
 * petid and token, and can notify MSG_NOTIFY_CLOSE or drop the link. Needs Bluetooth on.
 */
public class RobotDevice {
    public final BluetoothDevice device;
    public String petid = "pet42", token = "tok7";
    /** false: never answers a connection, so the connect times out. */
    public boolean answers = true;
    /**
     * When true, every MTU result forwarded to the app reports GATT_FAILURE, whatever status the
     * stack gave.
     */
    public boolean refusesMtu;
    /**
     * Body of each completed string message, in arrival order.
     */
    public final List<String> strings = new ArrayList<>();
    /**
     * Body of the last message whose type was neither get nor string; fileSuffix keeps that type.
     */
    public byte[] file;
    public String fileSuffix;
    /**
     * Size of the longest single write seen, header pieces included, so a test can check how the
     * app splits its data.
     */
    public int largestPiece;

    private final Handler main = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic notify;
    /**
     * Null means the next write is a header; otherwise it is the type of the message still being
     * filled.
     */
    private String type;
    /**
     * Body size in bytes announced by the current header.
     */
    private int length;
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

    /**
     * The address must be in Bluetooth address form, because getRemoteDevice rejects anything
     * else.
     */
    public RobotDevice(String name, String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        device = adapter.getRemoteDevice(address);
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.setName(name);
        shadow.setGattConnectionInterceptor(this::accept);
        ShadowBluetoothLeScanner scanner = Shadow.extract(adapter.getBluetoothLeScanner());
        // The scan result carries no scan record, so a scan sees only the device and its name.
        scanner.addScanResult(new ScanResult(device, null, -40, 0));
    }

    /**
     * Runs once per connection the app opens; it rebuilds the service and the wrapper each time,
     * so a reconnect starts fresh.
     */
    private void accept(BluetoothGatt g) {
        gatt = g;
        BluetoothGattService service = new BluetoothGattService(BLEConfig.SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(BLEConfig.WRITE_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        notify = new BluetoothGattCharacteristic(BLEConfig.NOTIFY_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
        // The CCCD descriptor lets the app switch on notifications with a descriptor write, which
        // is forwarded unchanged.
        notify.addDescriptor(new BluetoothGattDescriptor(BLEConfig.CCCD_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        ShadowBluetoothGatt shadow = Shadow.extract(g);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(notify);
        // The app's callback is kept before it is replaced, because every override below forwards
        // to it.
        app = shadow.getGattCallback();
        // The robot's side of the link: it sees each write before the app gets the acknowledgement.
        shadow.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                app.onConnectionStateChange(g, status, newState);
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                app.onServicesDiscovered(g, status);
            }

            @Override
            public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
                app.onMtuChanged(g, mtu, refusesMtu ? BluetoothGatt.GATT_FAILURE : status);
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
                app.onDescriptorWrite(g, d, status);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                // The written bytes are handled before the acknowledgement; any reply is posted,
                // so it reaches the app only after this acknowledgement.
                receive(shadow.getLatestWrittenBytes());
                app.onCharacteristicWrite(g, c, status);
            }
        });
        // The connected state is posted instead of reported here, so it arrives after the app's
        // connect call has returned.
        if (answers) {
            main.post(() -> simulate(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED));
        }
    }

    /**
     * The header is UTF-8 text, type and length split by HEAD_SEPARATOR; later pieces are appended
     * until the buffer holds length bytes. Example: a header announcing 5, then a 3-byte piece
     * (size 3 < 5, wait), then a 2-byte piece (size 5, done).
     */
    private void receive(byte[] piece) {
        largestPiece = Math.max(largestPiece, piece.length);
        if (type == null) {
            String[] head = new String(piece, BLEConfig.UTF_8).split(BLEConfig.HEAD_SEPARATOR);
            type = head[0];
            length = Integer.parseInt(head[1]);
            // The buffer is cleared only at a header, so a finished body stays readable until the
            // next message starts.
            buffer.reset();
        } else {
            buffer.write(piece, 0, piece.length);
        }
        // A length of 0 completes at the header itself with an empty body; extra bytes past length
        // stay in the body.
        if (buffer.size() < length) {
            return;
        }
        String done = type;
        // Cleared before the message is handled, so the next write is read as a header.
        type = null;
        if (BLEConfig.TYPE_GET.equals(done)) {
            if (GetParam.REFRESH_TOKEN.getKey().equals(buffer.toString())) {
                token = token + "+";
            }
            notify((petid + "@-@" + token).getBytes(BLEConfig.UTF_8));
        } else if (BLEConfig.TYPE_STRING.equals(done)) {
            strings.add(buffer.toString());
        } else {
            // Any other type counts as a file, and the type itself becomes the suffix.
            fileSuffix = done;
            file = buffer.toByteArray();
        }
    }

    /**
     * Posted to the main looper, so the app sees it only when the test runs the looper. Needs an
     * accepted connection first, because gatt, notify and app are set in accept.
     */
    public void notify(byte[] value) {
        main.post(() -> {
            notify.setValue(value);
            app.onCharacteristicChanged(gatt, notify, value);
        });
    }

    public void notifyClose() {
        notify(BLEConfig.MSG_NOTIFY_CLOSE);
    }

    /** Link drop as the phone's stack reports it, e.g. status 8 (supervision time-out). */
    public void simulate(int status, int newState) {
        // accept also uses this with GATT_SUCCESS and STATE_CONNECTED. The shadow reports the
        // change through the wrapper callback to the app.
        ShadowBluetoothDevice shadow = Shadow.extract(device);
        shadow.simulateGattConnectionChange(status, newState);
    }
}
