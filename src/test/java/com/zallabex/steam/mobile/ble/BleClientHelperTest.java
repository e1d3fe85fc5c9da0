/*
 * Tests BleClientHelper, the app's static Bluetooth LE link to a robot, under Robolectric. The
 * tests cover scanning and connecting from the main screen's robot button, connect time-out and
 * refused MTU, reconnecting, a dropped link, a close notification, and sending a zipped project in
 * pieces. RobotDevice is the robot's side: its flags decide whether it answers connects and MTU
 * requests, its methods drop the link or send the close message, and its fields record what was
 * written to it. Each test acts, then idles the main looper for a set time and checks the
 * listeners, the icon and the data_ble preferences.
 */
package com.zallabex.steam.mobile.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.ble.BleCore.BleDevice;
import com.zallabex.steam.mobile.ble.bleConfig.BLEConfig;
import com.zallabex.steam.mobile.ble.bleConfig.FileSuffix;
import com.zallabex.steam.mobile.ble.bleConfig.GetParam;
import com.zallabex.steam.mobile.ble.bleException.BleException;
import com.zallabex.steam.mobile.ble.bleException.ConnectTimeOverException;
import com.zallabex.steam.mobile.ble.bleException.RequestMtuException;
import com.zallabex.steam.mobile.ble.bleInterface.BleConnectListener;
import com.zallabex.steam.mobile.ble.bleInterface.BleReadListener;
import com.zallabex.steam.mobile.ble.bleInterface.BleWriteListener;
import com.zallabex.steam.mobile.ble.blecontrol.BleClientHelper;
import com.zallabex.steam.mobile.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class BleClientHelperTest {
    /**
     * A fresh robot each test, always with the same name and address.
     */
    private RobotDevice robot;
    /**
     * The listener for tests that need no activity.
     */
    private final Recorder rec = new Recorder();

    @Before
    public void setUp() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        // Bluetooth starts on in every test; one test turns it off partway.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        robot = new RobotDevice("Robot-1", "00:11:22:33:44:55");
    }

    @After
    public void tearDown() {
        // The helper is static: no link is left for the next test.
        if (BleClientHelper.checkBleConnected()) {
            // Drops the link from the robot's side, so the helper resets just as it does in the
            // tests.
            robot.simulate(8, BluetoothProfile.STATE_DISCONNECTED);
            idle(0);
        }
    }

    @Test
    public void robotButtonScansConnectsAndStoresPetidToken() {
        // Location permission and the GPS provider are set before the activity is built, so the
        // robot button goes on to scan.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView icon = activity.findViewById(R.id.iv_main_bluetooth);

        icon.performClick();
        // Idling the whole SCAN_TIME ends the scan, after which the popup lists what was found.
        idle(BLEConfig.SCAN_TIME);
        RecyclerView list = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_handi);
        // Only the one robot is in range, so the list has one row.
        assertEquals(1, list.getAdapter().getItemCount());
        TextView name = list.getChildAt(0).findViewById(R.id.tv_ble_devices_name);
        assertEquals("Robot-1", name.getText().toString());
        // Tapping the row's logo connects to that robot.
        list.getChildAt(0).findViewById(R.id.iv_logo).performClick();
        idle(0);

        assertTrue(BleClientHelper.checkBleConnected());
        assertEquals(robot.device.getAddress(), BleClientHelper.getDevice().getAddress());
        // After connecting, the icon switches to the Bluetooth-on drawable.
        assertEquals(R.drawable.selector_main_codeblock_bluetooth_on, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The petid and token read after connecting are kept in the data_ble preferences.
        assertEquals("pet42", SPUtils.getInstance("data_ble").getString("petid"));
        assertEquals("tok7", SPUtils.getInstance("data_ble").getString("token"));
    }

    @Test
    public void connectFailsOnTimeOutAndOnRefusedMtu() {
        // With answers off, the connect never completes, so only the time-out can end it.
        robot.answers = false;
        BleClientHelper.connect(new BleDevice(robot.device), rec);
        // One millisecond before CONNECT_TIME_OUT there is still no failure; one more millisecond
        // brings it.
        idle(BLEConfig.CONNECT_TIME_OUT - 1);
        assertNull(rec.failure);
        idle(1);
        assertTrue(rec.failure instanceof ConnectTimeOverException);
        // The time-out carries error code 401; the refused MTU below carries 402.
        assertEquals(401, rec.failure.getErrorCode());

        robot.answers = true;
        // The robot now answers the connect but refuses the MTU request.
        robot.refusesMtu = true;
        BleClientHelper.connect(new BleDevice(robot.device), rec);
        idle(0);
        assertTrue(rec.failure instanceof RequestMtuException);
        assertEquals(402, rec.failure.getErrorCode());
        // A refused MTU leaves nothing connected and no device kept.
        assertFalse(BleClientHelper.checkBleConnected());
        assertNull(BleClientHelper.getDevice());
        // A further full time-out brings no late success from either attempt.
        idle(BLEConfig.CONNECT_TIME_OUT);
        assertEquals(0, rec.successes);
    }

    @Test
    public void autoConnectReconnectsToLastRobotAndRepointsCallbacks() {
        connect(rec);
        // The link drops, but the helper still has the last robot for autoConnect.
        robot.simulate(19, BluetoothProfile.STATE_DISCONNECTED);
        idle(0);
        Recorder fragment = new Recorder();
        // A new listener, such as a fragment would pass, reconnects to that robot and gets the
        // success.
        BleClientHelper.autoConnect(fragment);
        idle(0);
        assertEquals(1, fragment.successes);
        assertTrue(BleClientHelper.checkBleConnected());

        Recorder next = new Recorder();
        // Already connected: the success comes at once, with no idle, and later callbacks go to
        // this listener.
        BleClientHelper.autoConnect(next);
        assertEquals(1, next.successes);
        // The close message reaches only the latest listener; the earlier one gets nothing.
        robot.notifyClose();
        idle(0);
        assertArrayEquals(BLEConfig.MSG_NOTIFY_CLOSE, next.closed);
        assertNull(fragment.closed);
    }

    @Test
    public void droppedLinkResetsAndBluetoothOffShowsConnectDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ImageView icon = activity.findViewById(R.id.iv_main_bluetooth);
        // The activity itself is the connect listener, so its icon and the preferences follow the
        // link.
        connect(activity);
        robot.simulate(8, BluetoothProfile.STATE_DISCONNECTED);
        idle(0);
        assertFalse(BleClientHelper.checkBleConnected());
        // With Bluetooth still on, a drop shows no connect dialog.
        assertNull(activity.findViewById(R.id.tv_con_ble_sure));
        assertEquals(R.drawable.selector_btn_main_bluetooth_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The drop clears petid to an empty string.
        assertEquals("", SPUtils.getInstance("data_ble").getString("petid"));

        connect(activity);
        // The same drop with the adapter off now brings up the dialog.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        robot.simulate(8, BluetoothProfile.STATE_DISCONNECTED);
        idle(0);
        // Its confirm button opens the system Bluetooth settings and closes the dialog.
        activity.findViewById(R.id.tv_con_ble_sure).performClick();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(activity.findViewById(R.id.tv_con_ble_sure));

        // With Bluetooth off the robot button shows the same dialog instead of scanning.
        icon.performClick();
        assertNotNull(activity.findViewById(R.id.tv_con_ble_exit));
    }

    @Test
    public void closeNotificationShowsOfflineToastAndClearsPetidToken() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        connect(activity);
        assertEquals("pet42", SPUtils.getInstance("data_ble").getString("petid"));

        // The robot ends the link itself instead of just dropping it.
        robot.notifyClose();
        idle(0);
        assertFalse(BleClientHelper.checkBleConnected());
        // The activity shows the offline toast and resets the icon, and it clears both petid and
        // token.
        assertEquals(activity.getString(R.string.bluetooth_Offline), ShadowToast.getTextOfLatestToast());
        ImageView icon = activity.findViewById(R.id.iv_main_bluetooth);
        assertEquals(R.drawable.selector_btn_main_bluetooth_off, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals("", SPUtils.getInstance("data_ble").getString("petid"));
        assertEquals("", SPUtils.getInstance("data_ble").getString("token"));
    }

    @Test
    public void sendFileDeliversZipByteForByteInMtuPieces() throws Exception {
        // A zip holding 1000 seeded random bytes is larger than one MTU, so it cannot go in a
        // single piece.
        File zip = File.createTempFile("project", ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("code_blocks.xml"));
            byte[] content = new byte[1000];
            // Seed 7 makes the bytes the same on every run.
            new Random(7).nextBytes(content);
            out.write(content);
        }
        connect(rec);
        // CodeActivity sends from an io thread.
        Thread sender = new Thread(() -> BleClientHelper.sendFile(zip, FileSuffix.ZIP, rec));
        sender.start();
        // join waits until sendFile has returned on its own thread before the main looper is
        // idled.
        sender.join();
        // A string and two reads are queued behind the file before any idling.
        BleClientHelper.sendString("sync_data", rec);
        // The null listener means this read's answer is not checked.
        BleClientHelper.readString(GetParam.REFRESH_TOKEN, null);
        String[] read = new String[1];
        BleClientHelper.readString(GetParam.PETID_TOKEN, new BleReadListener() {
            @Override
            public void onReadSuccess(String msg) {
                read[0] = msg;
            }

            @Override
            public void onReadFailure(BleException exception) {
            }
        });
        // One idle runs the whole queue: the file, the string, then both reads.
        idle(0);

        // Two write successes, one for the file and one for the string.
        assertEquals(2, rec.written);
        assertEquals("zip", robot.fileSuffix);
        assertArrayEquals(Files.readAllBytes(zip.toPath()), robot.file);
        // The file took more than one piece, and the largest piece is MTU minus ATT_HEADER, the
        // room left for data in one write.
        assertTrue(robot.file.length > BLEConfig.MTU && robot.largestPiece == BLEConfig.MTU - BLEConfig.ATT_HEADER);
        assertEquals("sync_data", robot.strings.get(0));
        // The PETID_TOKEN read must get back exactly this text.
        assertEquals("pet42@-@tok7+", read[0]);
    }

    /**
     * Connects, runs the posted callbacks and requires the link to be up before the test goes on.
     */
    private void connect(BleConnectListener listener) {
        BleClientHelper.connect(new BleDevice(robot.device), listener);
        idle(0);
        assertTrue(BleClientHelper.checkBleConnected());
    }

    /**
     * Moves the main looper clock on by ms, running the tasks that fall due, then runs anything
     * posted meanwhile; idle(0) only drains what is ready.
     */
    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps only the last failure and the last close message but counts successes and writes, so
     * tests can spot repeated callbacks.
     */
    private static class Recorder implements BleConnectListener, BleWriteListener {
        BleException failure;
        int successes, written;
        byte[] closed;

        @Override
        public void onStartConnect(BleDevice bleDevice) {
        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
            failure = exception;
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice) {
            successes++;
        }

        @Override
        public void onDisconnected(int status) {
        }

        @Override
        public void onActiveDisconnected(byte[] msg) {
            closed = msg;
        }

        @Override
        public void onWriteSuccess() {
            written++;
        }

        @Override
        public void onWriteFailure(BleException exception) {
        }
    }
}
