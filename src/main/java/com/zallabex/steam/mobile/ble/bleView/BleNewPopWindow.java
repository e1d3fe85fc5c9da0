/*
 * Shows a centered popup whose horizontal RecyclerView lists BleDevice entries, and switches it
 * between three view states: a spinning loader (showLoading), the mRlNoneRobot panel
 * (showTextTips) and the device list (showBleDevices). Entries live in the data list that the
 * adapter is built on. setBleDevices replaces that list and addBleDevice appends to it, and each
 * then refreshes the adapter and switches to the list state. The activity is held only weakly, and
 * showAsDropDown checks that it is still alive before posting the show to the anchor. Taps on the
 * rescan icon and on the retry text go to the listener given to the constructor.
 */
package com.zallabex.steam.mobile.ble.bleView;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.ble.BleCore.BleDevice;
import com.zallabex.steam.mobile.ble.blecontrol.BleClientHelper;
import com.zallabex.steam.mobile.utils.AudioPlayUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class BleNewPopWindow {
    RelativeLayout rl_content;
    ImageView iv_loading;
    RecyclerView rv_handi;
    HandiAdapter handiAdapter;
    /**
     * initView builds the adapter on this same list object, because removeDuplicate returns what
     * it was given, so the methods below only mutate it and call notifyDataSetChanged.
     */
    List data = new ArrayList<>();
    /**
     * A weak reference keeps the popup from holding the activity reachable, so get() can return
     * null once the activity is collected; showAsDropDown checks for that.
     */
    WeakReference<Activity> activityWeakReference;
    CustomPopWindow blePopWindow;
    Animation rotateAnimation;
    View bleView;
    ImageView ivBleClose,ivBleLoading;
    TextView tvBleTitle;

    LinearLayout mLlLoading;
    RelativeLayout mRlNoneRobot;
    TextView tvBleAgain;

    public BleNewPopWindow(@NonNull Activity activity, View.OnClickListener reScanListener) {
        activityWeakReference = new WeakReference<>(activity);
        activity.getWindow().setBackgroundDrawable(new BitmapDrawable());
        bleView = LayoutInflater.from(activity).inflate(R.layout.layout_new_popwindow_bluetooth,null, false);
        blePopWindow = new CustomPopWindow.PopupWindowBuilder(activity)
                .setView(bleView)
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .setClippingEnable(false)
                .setOutsideTouchable(false)
                .create();
        rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate);
        // initView must run before setReScanListener, since that method dereferences ivBleLoading
        // and tvBleAgain, which initView looks up.
        initView();
        setReScanListener(reScanListener);
    }

    void initView(){
        rl_content = bleView.findViewById(R.id.rl_content);
        iv_loading = bleView.findViewById(R.id.iv_loading);
        rv_handi = bleView.findViewById(R.id.rv_handi);
        ivBleLoading = bleView.findViewById(R.id.iv_ble_loading);
        ivBleClose = bleView.findViewById(R.id.iv_ble_close);
        tvBleTitle = bleView.findViewById(R.id.tv_ble_title);
        mLlLoading = bleView.findViewById(R.id.ll_loading);
        mRlNoneRobot = bleView.findViewById(R.id.rl_none_robot);
        tvBleAgain = bleView.findViewById(R.id.tv_again_ble);
        // The close button dismisses the popup first and then plays the click sound.
        ivBleClose.setOnClickListener((v)->{
            dismiss();
            AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
        });


        // data is still empty here, so removeDuplicate changes nothing; entries added later
        // through setBleDevices or addBleDevice pass through no duplicate check.
        handiAdapter = new HandiAdapter(R.layout.item_codeblock_ble_devices,removeDuplicate(data));
        rv_handi.setLayoutManager(new LinearLayoutManager(activityWeakReference.get(), LinearLayoutManager.HORIZONTAL,false));
        rv_handi.setAdapter(handiAdapter);
    }


    /**
     * A null argument leaves the existing handlers on both views untouched; otherwise both views
     * share the one listener.
     */
    public void setReScanListener(View.OnClickListener reScanListener) {
        if (reScanListener != null) {
            ivBleLoading.setOnClickListener(reScanListener);
            tvBleAgain.setOnClickListener(reScanListener);
        }
    }

    /**
     * Binds each BleDevice to an item view: it shows the name or the address, picks the logo
     * drawable from the connection state, and registers the logo as a child click target.
     */
    public static class HandiAdapter extends BaseQuickAdapter<BleDevice, HandiAdapter.HandiViewHolder> {
        public HandiAdapter(int layoutResId, @Nullable List<BleDevice> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(HandiViewHolder helper, BleDevice item) {
            String name = "";
            // A name that is null or empty falls back to the address, so an unnamed device shows
            // its address string.
            if (StringUtils.isEmpty(item.getName())) {
                name = item.getAddress();
            } else {
                name = item.getName();
            }
            helper.setText(R.id.tv_ble_devices_name, name);
            // highlight the device that is currently connected
            if (BleClientHelper.checkBleConnected()) {
                // BleDevice compares addresses, so only the connected device gets the pressed logo.
                if (item.equals(BleClientHelper.getDevice())) {
                    helper.setImageResource(R.id.iv_logo, R.drawable.codeblock_icon_ble_device_logo_pressed);
                } else {
                    helper.setImageResource(R.id.iv_logo, R.drawable.selector_btn_codeblock_ble_devices);
                }
            } else {
                // While no connection is up, every entry gets the selector drawable, so the
                // pressed logo never shows.
                helper.setImageResource(R.id.iv_logo, R.drawable.selector_btn_codeblock_ble_devices);
            }

            // Registering iv_logo lets taps on it reach the OnItemChildClickListener set through
            // setBleDevices, with that view and the item's position.
            helper.addOnClickListener(R.id.iv_logo);
        }

        @Override
        protected HandiViewHolder createBaseViewHolder(View view) {
            return new HandiAdapter.HandiViewHolder(view);
        }

        public static class HandiViewHolder extends BaseViewHolder {
            public HandiViewHolder(View view) {
                super(view);
            }
        }
    }



    /**
     * Removes duplicates in place by equals and hashCode: it copies into a HashSet, clears the
     * list, refills it and returns the same object. The resulting order follows HashSet iteration,
     * so [a, b, a] becomes two elements in unspecified order.
     */
    public List removeDuplicate(List list) {
        HashSet h = new HashSet(list);
        list.clear();
        list.addAll(h);
        return list;
    }
    public void dismiss() {
        blePopWindow.dissmiss();
    }


    public BleNewPopWindow showAsDropDown(View anchor) {
        // The show is skipped when the activity has been collected or destroyed, and this is
        // returned either way for chaining.
        if (activityWeakReference.get() != null && !activityWeakReference.get().isDestroyed()) {
            // Posting runs the show later on the anchor's UI thread, and any exception from it is
            // printed rather than passed to the caller.
            anchor.post(new Runnable() {
                @Override
                public void run() {
                    // dismiss is called before each show, so every show starts from a dismissed
                    // popup.
                    dismiss();
                    try {
                        // The popup is centered in the anchor's window with zero offsets; the
                        // anchor only supplies that window.
                        blePopWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            });
        }
        return this;
    }

    /**
     * Shows the mRlNoneRobot panel and hides the list, title, rescan icon and loading views,
     * stopping the rotation before hiding the loader.
     */
    public void showTextTips(String text) {
        mLlLoading.setVisibility(View.GONE);
        mRlNoneRobot.setVisibility(View.VISIBLE);

        tvBleTitle.setVisibility(View.GONE);
        ivBleLoading.setVisibility(View.GONE);
        iv_loading.clearAnimation();
        iv_loading.setVisibility(View.GONE);
        rv_handi.setVisibility(View.GONE);

    }


    /**
     * Shows the loading block; clearAnimation drops any animation still attached, so the rotation
     * starts again from its beginning.
     */
    public void showLoading() {
        mLlLoading.setVisibility(View.VISIBLE);
        mRlNoneRobot.setVisibility(View.GONE);

        tvBleTitle.setVisibility(View.GONE);
        ivBleLoading.setVisibility(View.GONE);
        iv_loading.setVisibility(View.VISIBLE);
        rv_handi.setVisibility(View.GONE);
        iv_loading.clearAnimation();
        iv_loading.startAnimation(rotateAnimation);
    }

    /**
     * Replaces all entries with the given ones. A null list just clears data and still switches to
     * the list state, and a null listener keeps the one set before.
     */
    public BleNewPopWindow setBleDevices(List bledevices, BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener) {
        if (onItemChildClickListener != null) {
            handiAdapter.setOnItemChildClickListener(onItemChildClickListener);
        }
        data.clear();
        if (bledevices != null) {
            data.addAll(bledevices);
        }
        handiAdapter.notifyDataSetChanged();

        showBleDevices();
        return this;
    }

    /**
     * Appends with no duplicate check, so adding the same device twice shows it twice.
     */
    public BleNewPopWindow addBleDevice(BleDevice bledevices ) {
        data.add(bledevices);
        handiAdapter.notifyDataSetChanged();
        showBleDevices();
        return this;
    }

    /**
     * Counts the entries in data, duplicates included.
     */
    public int getDeviceSize() {
        return data.size();
    }

    /**
     * Switches to the list state with the title and rescan icon visible. It also calls
     * notifyDataSetChanged, so calling it alone rebinds the items, for example to update the
     * pressed logo after the connection changes.
     */
    public void showBleDevices() {
        tvBleTitle.setVisibility(View.VISIBLE);
        ivBleLoading.setVisibility(View.VISIBLE);

        mLlLoading.setVisibility(View.GONE);
        mRlNoneRobot.setVisibility(View.GONE);

        iv_loading.clearAnimation();
        iv_loading.setVisibility(View.GONE);
        rv_handi.setVisibility(View.VISIBLE);
        handiAdapter.notifyDataSetChanged();
    }

}
