/*
 * Serves as the abstract base for screens hosted by CodeActivity: it binds a title bar with back,
 * Bluetooth and help buttons, and handles Bluetooth scanning and connecting through a popup device
 * list. Subclasses supply the layout and the three button actions. onViewCreated builds the popup,
 * whose button restarts a scan, and then calls autoConnect. Scan callbacks fill the popup, picking
 * a device starts a connect, and the connect and disconnect callbacks switch the Bluetooth icon.
 * After a successful connect, the pet id and token string is read from the device and saved.
 */
package com.zallabex.steam.mobile.code;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallabex.steam.common.base.BaseFragment;
import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.ble.BleCore.BleDevice;
import com.zallabex.steam.mobile.ble.bleConfig.BLEConfig;
import com.zallabex.steam.mobile.ble.bleConfig.GetParam;
import com.zallabex.steam.mobile.ble.bleException.BleException;
import com.zallabex.steam.mobile.ble.bleInterface.BleConnectListener;
import com.zallabex.steam.mobile.ble.bleInterface.BleReadListener;
import com.zallabex.steam.mobile.ble.bleInterface.BleScanListener;
import com.zallabex.steam.mobile.ble.bleView.BleNewPopWindow;
import com.zallabex.steam.mobile.ble.blecontrol.BleClientHelper;
import com.zallabex.steam.mobile.utils.AudioPlayUtils;
import com.zallabex.steam.mobile.utils.LogUtils;
import com.zallabex.steam.mobile.utils.PermissionUtils;
import com.zallabex.steam.mobile.utils.StringUtils;
import com.zallabex.steam.mobile.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.Arrays;
import java.util.List;

public abstract class CodeFragment extends BaseFragment implements BleConnectListener, BleScanListener {

    /**
     * Set in onAttach by casting the host context, so attaching this fragment to any other
     * activity throws ClassCastException.
     */
    protected CodeActivity mActivity;
    @BindView(R.id.tv_code_title)
    protected TextView tvTitle;
    @BindView(R.id.iv_code_bluetooth)
    protected ImageView ivBluetooth;
    @BindView(R.id.iv_code_help)
    protected ImageView ivHelp;
    /**
     * Appended to the URL parameters by getUrlParams; subclasses can overwrite it.
     */
    protected String flyLayoutBg = "haiyang";
    /**
     * Null until onViewCreated. onDetach, the connect callbacks and chengeBleUI check it for null,
     * but the scan callbacks and onStartConnect use it directly.
     */
    protected BleNewPopWindow blePopWindow;

    /**
     * The layout must contain tv_code_title, iv_code_bluetooth, iv_code_help and iv_code_back,
     * because the binding treats all four as required.
     */
    public abstract int getLayoutView();

    public abstract void onBack();

    public abstract void onBluetooth();

    public abstract void onHelpClick();

    @Override
    public void onAttach(Context context) {
        LogUtils.i("onAttach()");
        super.onAttach(context);
        // Runs after super.onAttach, so mActivity is set before onViewCreated passes it to the
        // popup and to the permission dialog.
        mActivity = (CodeActivity) context;

    }

    @Override
    public void onDetach() {
        LogUtils.i("onDetach()");
        // Closes the popup so it is not left showing after the fragment leaves its activity.
        if (blePopWindow != null) {
            blePopWindow.dismiss();
        }
        super.onDetach();

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.i("onCreateView()");
        // attachToRoot is false: the container only supplies layout params, and the fragment
        // manager adds the view itself.
        View view = inflater.inflate(getLayoutView(), container, false);
        // Until this runs, tvTitle, ivBluetooth and ivHelp are null and the button clicks are not
        // wired.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.i("onViewCreated()");
        // The popup's button cancels any running scan before starting a new one, so two scans
        // never report into the same list.
        blePopWindow = new BleNewPopWindow(mActivity,
                v -> {
                    BleClientHelper.cancelScan();
                    BleClientHelper.scan(this);
                    AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
                });

        BleClientHelper.autoConnect(this);
    }

    public void setTitle(String title) {
        // Works only after onCreateView has bound tvTitle; calling it earlier throws
        // NullPointerException.
        tvTitle.setText(title);
    }

    @OnClick({R.id.iv_code_back, R.id.iv_code_bluetooth, R.id.iv_code_help})
    void onclickListener(View view) {
        // Each button maps to its abstract hook. The click sound plays after the switch for every
        // id, including unknown ones.
        switch (view.getId()) {
            case R.id.iv_code_bluetooth:
                onBluetooth();
                break;
            case R.id.iv_code_help:
                onHelpClick();
                break;
            case R.id.iv_code_back:
                onBack();
                break;
            default:
                break;
        }
        AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
    }

    public String getUrlParams() {
        // With the default background this yields "&bgStr=haiyang".
        return "&bgStr=" + flyLayoutBg;
    }


    /**
     * Set when a device is picked from the list, and cleared by onConnectSuccess and chengeBleUI.
     * While it is true, onScanFinished leaves the popup alone, so a late scan result cannot
     * replace the loading state of the connect.
     */
    boolean isSelectedConnect;

    public BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener
            = (adapter, view, position) -> {
        LogUtils.i("onItemChildClick()");
        // The popup is closed before connecting; onStartConnect then reopens it in its loading
        // state.
        blePopWindow.dismiss();
        isSelectedConnect = true;
        // The popup adapter must hold BleDevice items, otherwise this cast fails.
        final BleDevice bleDevice = (BleDevice) adapter.getItem(position);
        BleClientHelper.connect(bleDevice, CodeFragment.this);
    };

    /**
     * Opens the popup under the Bluetooth icon, clears the old list by passing null, and shows
     * loading until devices arrive.
     */
    @Override
    public void onScanStarted() {
        //搜索蓝牙开始
        blePopWindow.showAsDropDown(ivBluetooth)
                .setBleDevices(null, onItemChildClickListener)
                .showLoading();

    }

    /**
     * Devices arrive one at a time and are appended, not replaced.
     */
    @Override
    public void onScanning(BleDevice bleDevice) {
        //搜索蓝牙过程中,每次会返回最新的蓝牙信息（不是集合）
        blePopWindow.addBleDevice(bleDevice);
    }

    @Override
    public void onScanFinished(List<BleDevice> scanResultList) {
        //搜索结束
        if (scanResultList == null || scanResultList.isEmpty()) {
            // getString needs the fragment to be attached, and a scan can finish after the
            // fragment has been detached.
            if (isAdded())
                blePopWindow.showTextTips(getString(R.string.bluetooth_tips_close_to_handi));
        } else {
            //搜索蓝牙结束更新蓝牙弹窗集合
            if (!isSelectedConnect) blePopWindow.setBleDevices(scanResultList, onItemChildClickListener);
        }
    }

    @Override
    public void onScanFailed(BleException exception) {
        //搜索失败
        LogUtils.e("onScanFailed E : " + exception);

    }

    @Override
    public void onStartConnect(BleDevice device) {
        //开始连接
        LogUtils.i("onStartConnect()");
        // Runs both after a device is picked and for connects this fragment did not start, so the
        // loading popup covers both cases.
        blePopWindow.showAsDropDown(ivBluetooth).showLoading();

    }

    @Override
    public void onConnectSuccess(BleDevice bleDevice) {
        //连接成功
        LogUtils.i("onConnectSuccess()");
        // The null checks here cover connect results that arrive before the popup and views exist.
        if (blePopWindow != null) {
            blePopWindow.dismiss();
        }
        // Clearing the flag lets the next finished scan update the device list again.
        isSelectedConnect = false;
        if (ivBluetooth != null) {
            ivBluetooth.setImageResource(R.drawable.selector_btn_codeblock_bluetooth_on);
        }
        //连接成功后，获取PetId和Token
        BleClientHelper.readString(GetParam.PETID_TOKEN, new BleReadListener() {
            @Override
            public void onReadSuccess(String result) {
                // The raw string read from the device is passed as is; any splitting into token
                // and pet id happens inside StringUtils.
                StringUtils.saveTokenOrPetid(result);
            }

            @Override
            public void onReadFailure(BleException exception) {
                LogUtils.e("onReadFailure E : " + exception);
            }
        });

    }

    @Override
    public void onConnectFail(BleDevice bleDevice, BleException exception) {
        //连接失败
        ToastUtils.toast("蓝牙连接失败请重试，多次失败请重启机器人！");
        LogUtils.i("onConnectFail()");
        if (blePopWindow != null) {
            blePopWindow.dismiss();
        }
        if (ivBluetooth != null) {
            ivBluetooth.setImageResource(R.drawable.selector_btn_codeblock_bluetooth_off);
        }

    }

    @Override
    public void onDisconnected(int status) {
        //断开连接
        LogUtils.i("onDisconnected()");
        // Every disconnect status first closes the popup, clears the pick flag and shows the off
        // icon.
        chengeBleUI();
        // Only STATUS_BLUETOOTH_OFF opens the connection dialog; other codes just reset the UI.
        if (status == BLEConfig.STATUS_BLUETOOTH_OFF) {
            PermissionUtils.showBleConnectDialog(mActivity);
        }

    }

    @Override
    public void onActiveDisconnected(byte[] msg) {
        //主动断开蓝牙
        LogUtils.d("onActiveDisconnected  D : ");
        // Uses the same reset as onDisconnected, but never opens the connection dialog.
        chengeBleUI();
        // Arrays.equals compares contents, and a null msg simply does not match. Only the close
        // notification shows the offline toast; any other message just resets the UI.
        if (Arrays.equals(msg, BLEConfig.MSG_NOTIFY_CLOSE)) {
            ToastUtils.toast(getResources().getString(R.string.bluetooth_Offline));
        }
    }

    /**
     * Shared reset for both disconnect paths: it closes the popup, clears isSelectedConnect and
     * shows the Bluetooth-off icon.
     */
    private void chengeBleUI() {
        if (blePopWindow != null) {
            blePopWindow.dismiss();
        }
        isSelectedConnect = false;
        if (ivBluetooth != null) {
            ivBluetooth.setImageResource(R.drawable.selector_btn_codeblock_bluetooth_off);
        }
    }


}
