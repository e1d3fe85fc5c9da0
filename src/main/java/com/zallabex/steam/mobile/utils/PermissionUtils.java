/*
 * Allows Bluetooth features only after three checks in order: Bluetooth on, fine-location
 * permission granted through AndPermission, and from Marshmallow on, the GPS provider enabled.
 * onBleGranted is called only when all three hold. Otherwise an overlay or a dialog sends the user
 * to system settings, with a request code the activity receives in onActivityResult.
 */
package com.zallabex.steam.mobile.utils;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.SteamApplication;
import com.yanzhenjie.permission.AndPermission;

public class PermissionUtils {

    /**
     * Request codes passed to startActivityForResult for the location and Bluetooth settings
     * screens.
     */
    public static final int REQUEST_CODE_OPEN_GPS = 1;
    public static final int REQUEST_ENABLE_BT = 3;//Acquire the Bluetooth

    public interface PermissionCallback {
        void onBleGranted();
    }

    public static void checkPermissions(Activity activity, @NonNull PermissionCallback callback) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // With Bluetooth off or absent, only the overlay is shown and the callback is not called.
        // The caller must run the check again afterwards.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            showBleConnectDialog(activity);
            return;
        }

        // When a rationale is needed, a non-cancelable dialog's only button resumes the request
        // through executor.execute().
        AndPermission.with(activity)
                .runtime().permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .onGranted(data -> {
                    // Below Marshmallow GPS is not checked, and the callback runs right after the
                    // grant.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !checkGPSIsOpen()) {
                        showApplyGPSDialog(activity);
                    } else {
                        callback.onBleGranted();
                    }
                })
                .rationale((context, data, executor) -> new AlertDialog.Builder(activity)
                        .setTitle(R.string.notifyTitle)
                        .setMessage(R.string.gpsNotifyMsg)
                        .setPositiveButton(R.string.setting, (dialog, which) -> executor.execute())
                        .setCancelable(false).show())
                .onDenied(data -> {
                    // Only a permanent denial is logged and toasted; an ordinary denial ends
                    // silently, and the callback is not called.
                    if (AndPermission.hasAlwaysDeniedPermission(activity, data)) {
                        LogUtils.e("checkPermissions E : 权限被拒绝！");
                        com.blankj.utilcode.util.ToastUtils.showShort("你为何总是拒绝我~");
                    }
                })
                .start();
    }

    /**
     * 检查GPS是否打开
     *
     * @return true 表示开启
     */
    public static boolean checkGPSIsOpen() {
        LocationManager locationManager = (LocationManager) SteamApplication.getApp().getSystemService(Context.LOCATION_SERVICE);
        // No location service counts as GPS off.
        if (locationManager == null) {
            return false;
        }
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static void showApplyGPSDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.notifyTitle)
                .setMessage(R.string.gpsNotifyMsg)
                .setPositiveButton(R.string.setting, (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // The dialog cannot be cancelled, so this button is its only way out; the
                    // settings result comes back under REQUEST_CODE_OPEN_GPS.
                    activity.startActivityForResult(intent, REQUEST_CODE_OPEN_GPS);
                })
                .setCancelable(false)
                .show();
    }

    public static void showBleConnectDialog(Activity activity) {
        ViewGroup rootView = activity.findViewById(android.R.id.content);
        // Inflated without a parent and added to the content root, the overlay covers the
        // activity's content until one of its buttons removes it.
        View inflate = LayoutInflater.from(activity).inflate(R.layout.layout_connect_ble_view, null);
        TextView tvExit = inflate.findViewById(R.id.tv_con_ble_exit);
        TextView tvSure = inflate.findViewById(R.id.tv_con_ble_sure);
        tvExit.setOnClickListener((v) -> rootView.removeView(inflate));
        tvSure.setOnClickListener((v) -> {
            rootView.removeView(inflate);
            // Opens the Bluetooth settings screen; the result comes back under REQUEST_ENABLE_BT.
            Intent enableBtIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
            activity.startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        });
        inflate.setOnTouchListener((v, event) -> true);//拦截所有的触摸事件,避免穿透
        rootView.addView(inflate);
    }

}
