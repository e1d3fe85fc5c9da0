/*
 * Runs the home screen: looping background music, navigation to other screens, and the Bluetooth
 * LE scan-and-connect flow driven through BleClientHelper, with this activity as the scan and
 * connect listener. Scan and connect progress and the device list appear in a BleNewPopWindow
 * anchored under the Bluetooth icon. A successful connection reads a "petid@-@token" string from
 * the device and caches both parts in the "data_ble" preferences, and every disconnect path clears
 * them again and resets the icon. The music player is created in onCreate, paused in onPause,
 * restarted in onResume and released in onDestroy. A guide overlay around the code block button
 * appears on the first launch only.
 */
package com.zallabex.steam.mobile.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.base.SteamBaseActivity;
import com.zallabex.steam.mobile.ble.BleCore.BleDevice;
import com.zallabex.steam.mobile.ble.bleConfig.BLEConfig;
import com.zallabex.steam.mobile.ble.bleConfig.GetParam;
import com.zallabex.steam.mobile.ble.bleException.BleException;
import com.zallabex.steam.mobile.ble.bleInterface.BleConnectListener;
import com.zallabex.steam.mobile.ble.bleInterface.BleReadListener;
import com.zallabex.steam.mobile.ble.bleInterface.BleScanListener;
import com.zallabex.steam.mobile.ble.bleView.BleNewPopWindow;
import com.zallabex.steam.mobile.ble.blecontrol.BleClientHelper;
import com.zallabex.steam.mobile.code.ProjectListActivity;
import com.zallabex.steam.mobile.map.MapActivity;
import com.zallabex.steam.mobile.setting.view.SettingActivity;
import com.zallabex.steam.mobile.utils.AudioPlayUtils;
import com.zallabex.steam.mobile.utils.GuideBackgroundView;
import com.zallabex.steam.mobile.utils.LogUtils;
import com.zallabex.steam.mobile.utils.PermissionUtils;
import com.zallabex.steam.mobile.utils.ToastUtils;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Arrays;
import java.util.List;

public class MainActivity extends SteamBaseActivity implements BleConnectListener, BleScanListener {

    @BindView(R.id.iv_main_codeblock)
    ImageView ivCodeblock;
    @BindView(R.id.iv_main_bluetooth)
    ImageView ivBluetooth;
    @BindView(R.id.iv_main_handi_home_click_tips)
    ImageView ivTips;
    /**
     * Built in initView; the disconnect and destroy paths null-check it before dismissing.
     */
    protected BleNewPopWindow blePopWindow;
    /**
     * Set when the user picks a device from the list and cleared on connect success or on
     * disconnect; while it is set, onScanFinished leaves the popup list alone.
     */
    boolean isSelectedConnect;
//-------------------- 背景音乐播控 ----------------------
    MediaPlayer mp;
    boolean showGuideView = true;
//-------------------- 向导提示、层 ------------------
    boolean created = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.i("onCreate()");
        setContentView(R.layout.activity_main);

        // 设置背景音乐循环播放。
        mp = MediaPlayer.create(this, R.raw.main_bg_music);
        // Looping is set before playback starts, so the track repeats from the first play.
        mp.setLooping(true);
        // 开始播放。
        mp.start();
    }

    @Override
    protected void onStart() {
        super.onStart();
        LogUtils.i("onStart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtils.i("onResume()");
        // Restarts the music that onPause paused; the check skips the call on the first resume,
        // when onCreate has already started playback.
        if (!mp.isPlaying()) {
            mp.start();
        }
        LogUtils.d("onResume...");
        // The icon is refreshed on every resume because the connection can change while another
        // screen is in front.
        if (BleClientHelper.checkBleConnected()) {
            ivBluetooth.setImageResource(R.drawable.selector_main_codeblock_bluetooth_on);
        } else {
            ivBluetooth.setImageResource(R.drawable.selector_btn_main_bluetooth_off);
        }
        // The flag defaults to true, so a fresh install sees the guide; created keeps this
        // instance from posting it twice.
        boolean isAppFirstLoad = SPUtils.getInstance("data_app").getBoolean("isAppFirstLoad", true);
        if (!created && isAppFirstLoad) {
            // Posted to the button, so the guide's hole is built once the button is laid out.
            ivCodeblock.post(this::showMainGuideView);
            created = true;
            // The flag is written before the guide is dismissed, so the guide won't return even if
            // the app is closed while it is showing.
            SPUtils.getInstance("data_app").put("isAppFirstLoad", false);
        }
    }

    @Override
    protected void onPause() {
        LogUtils.i("onPause()");
        // Only the music is paused here; the player is kept so onResume can continue the track.
        super.onPause();
        // 暂停播放
        mp.pause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.i("onStop()");
    }

    @Override
    protected void onDestroy() {
        LogUtils.i("onDestroy()");
        // The popup is dismissed before the activity goes away so its window doesn't outlive the
        // activity.
        if (blePopWindow != null) {
            blePopWindow.dismiss();
        }
        // After release the player can't be used again; this is its last use in the activity.
        mp.release();
        super.onDestroy();
    }

    @OnClick({R.id.iv_main_mission, R.id.iv_main_setting, R.id.iv_main_codeblock, R.id.iv_main_bluetooth, R.id.iv_main_dance, R.id.iv_main_logo, R.id.iv_main_handi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_main_setting:
                ActivityUtils.startActivity(SettingActivity.class);

                break;
            case R.id.iv_main_bluetooth:
                // With devices listed and a live connection, the existing list is shown again;
                // otherwise permissions are checked and a new scan starts, whose onScanStarted
                // callback opens the popup.
                if (blePopWindow.getDeviceSize() > 0 && BleClientHelper.checkBleConnected()) {
                    blePopWindow.showAsDropDown(ivBluetooth)
                            .showBleDevices();
                } else {
                    PermissionUtils.checkPermissions(this, () -> BleClientHelper.scan(MainActivity.this));
                }
                break;
            case R.id.iv_main_dance:
                ActivityUtils.startActivity(GroupDancingActivity.class);
                break;
            case R.id.iv_main_mission:
                Intent intent = new Intent(this, MapActivity.class);
                intent.putExtra("isFromMain", true);
                ActivityUtils.startActivity(intent);
                break;
            case R.id.iv_main_codeblock:
                ActivityUtils.startActivity(ProjectListActivity.class);
                break;
        }
        // The click sound plays for every bound view, including iv_main_logo and iv_main_handi,
        // which have no branch in the switch.
        AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
    }

    @Override
    public void initView() {
        super.initView();

        // The popup's refresh action cancels any running scan, then starts a fresh one with this
        // activity as the listener.
        blePopWindow = new BleNewPopWindow(MainActivity.this, v -> {
            BleClientHelper.cancelScan();
            BleClientHelper.scan(MainActivity.this);
            AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
        });

    }

    @Override
    public void onBackPressed() {
        // Back sends the task to the background instead of finishing, so the activity and its
        // player stay alive and onPause pauses the music.
        moveTaskToBack(true);
    }

    /**
     * Fades the tips image to full opacity over 3000 ms, making it visible when the animation
     * starts and removing it with GONE when it ends.
     */
    void showTips() {
        ivTips.clearAnimation();
        ivTips.animate().alpha(1f)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        ivTips.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        ivTips.setVisibility(View.VISIBLE);
                    }
                }).setDuration(3000).start();
    }

    /**
     * Used for taps in the popup's device list: closes the popup, marks a device as chosen, and
     * connects to the BleDevice at the tapped position.
     */
    public BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener = new BaseQuickAdapter.OnItemChildClickListener() {
        @Override
        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            blePopWindow.dismiss();
            isSelectedConnect = true;
            BleDevice bleDevice = (BleDevice) adapter.getItem(position);
            BleClientHelper.connect(bleDevice, MainActivity.this);
        }
    };


    @Override
    public void onScanStarted() {
        // Each new scan opens the popup with an empty list in its loading state; devices then
        // arrive one at a time through onScanning.
        blePopWindow.showAsDropDown(ivBluetooth).setBleDevices(null, onItemChildClickListener).showLoading();
    }

    @Override
    public void onScanning(BleDevice bleDevice) {
        // Found devices are appended as they arrive, so the list fills in during the scan.
        blePopWindow.addBleDevice(bleDevice);
    }

    @Override
    public void onScanFinished(List<BleDevice> deviceList) {
        // Three outcomes: a non-empty result with no pick yet replaces the popup list; a non-empty
        // result after a pick changes nothing; a null or empty result shows a tip to move closer
        // to the device.
        if (deviceList != null && !deviceList.isEmpty()) {
            if (!isSelectedConnect) {
                blePopWindow.setBleDevices(deviceList, onItemChildClickListener);
            }
        } else {
            blePopWindow.showTextTips(getString(R.string.bluetooth_tips_close_to_handi));
        }
    }

    @Override
    public void onScanFailed(BleException e) {
        LogUtils.e("onScanFailed E : " + e);
    }

    @Override
    public void onStartConnect(BleDevice bleDevice) {
        // While a connection is attempted, the popup shows its loading state under the Bluetooth
        // icon.
        blePopWindow.showAsDropDown(ivBluetooth).showLoading();
    }

    @Override
    public void onConnectSuccess(BleDevice bleDevice) {
        LogUtils.d("onConnectSuccess  D : 连接成功！");
        if (blePopWindow != null) {
            blePopWindow.dismiss();
        }
        // Clearing the pick lets the result of a later scan fill the popup list again.
        isSelectedConnect = false;
        ivBluetooth.setImageResource(R.drawable.selector_main_codeblock_bluetooth_on);
        // A reply such as "A1@-@xyz" splits into ["A1", "xyz"] and caches petid A1 and token xyz;
        // any parts past the second are ignored.
        BleClientHelper.readString(GetParam.PETID_TOKEN, new BleReadListener() {
            @Override
            public void onReadSuccess(String text) {
                if (text.contains("@-@")) {
                    String[] values = text.split("@-@");

                    LogUtils.i("values.length=" + values.length);
                    // Java's split drops trailing empty strings, so "abc@-@" yields a single
                    // element and nothing is cached.
                    if (values.length >= 2) {
                        SPUtils.getInstance("data_ble").put("petid", values[0]);
                        SPUtils.getInstance("data_ble").put("token", values[1]);
                        LogUtils.d("onReadSuccess  D 缓存：petid：" + values[0]);
                    }
                }
            }

            @Override
            public void onReadFailure(BleException exception) {
                LogUtils.e("onReadFailure E : " + exception);
            }
        });

    }

    @Override
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
        // On failure the popup closes and the icon goes back to its off state.
        LogUtils.e("onConnectFail E : " + exception);
        if (blePopWindow != null) {
            blePopWindow.dismiss();
        }
        ivBluetooth.setImageResource(R.drawable.selector_btn_main_bluetooth_off);
    }

    @Override
    public void onDisconnected(int status) {
        // Any disconnect clears the cached petid and token and resets the icon; only
        // STATUS_BLUETOOTH_OFF also shows the dialog.
        changeBleUI();
        if (status == BLEConfig.STATUS_BLUETOOTH_OFF) {
            PermissionUtils.showBleConnectDialog(this);
        }
    }

    @Override
    public void onActiveDisconnected(byte[] msg) {
        changeBleUI();
        // Arrays.equals compares byte contents; the offline toast appears only for this message,
        // while changeBleUI has already run for any message.
        if (Arrays.equals(msg, BLEConfig.MSG_NOTIFY_CLOSE)) {
            ToastUtils.toast(getResources().getString(R.string.bluetooth_Offline));
        }
    }

    /**
     * Shared by both disconnect callbacks: closes the popup, clears the pick, shows the off icon
     * and removes the cached petid and token.
     */
    private void changeBleUI() {
        if (blePopWindow != null) {
            blePopWindow.dismiss();
        }
        isSelectedConnect = false;
        ivBluetooth.setImageResource(R.drawable.selector_btn_main_bluetooth_off);
        SPUtils.getInstance("data_ble").remove("petid");
        SPUtils.getInstance("data_ble").remove("token");
    }

    private void showMainGuideView() {
        // The overlay is added to the decor view, so it covers the whole window, including the
        // activity's own layout.
        ViewGroup content = (ViewGroup) getWindow().getDecorView();
        GuideBackgroundView bgView = new GuideBackgroundView(this);
        bgView.addView(ivCodeblock, null);

        View v = LayoutInflater.from(this).inflate(R.layout.mission_guide_main, null);
        // Tapping the guide layout is the only way shown here to close the overlay, and it removes
        // both added views.
        v.setOnClickListener(view -> {
            AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
            content.removeView(bgView);
            content.removeView(v);
        });

        // The background is added first so the inflated guide layout sits on top and receives the
        // tap.
        content.addView(bgView);
        content.addView(v);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On return from the GPS settings, scanning restarts only if GPS is open.
        if (requestCode == PermissionUtils.REQUEST_CODE_OPEN_GPS) {
            if (PermissionUtils.checkGPSIsOpen()) {
                BleClientHelper.scan(MainActivity.this);
            }
        }
    }
}
