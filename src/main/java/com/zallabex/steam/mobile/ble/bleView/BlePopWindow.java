/*
 * Shows a centered popup whose horizontal RecyclerView lists fastble BleDevice entries, and
 * switches it between a text message (showTextTips), a spinning loader (showLoading) and the
 * device list (showBleDevices). Entries live in the data list that the adapter is built on;
 * setBleDevices replaces them and addBleDevice appends, and each refreshes the adapter and shows
 * the list. The activity is held strongly and checked with isDestroyed before showAsDropDown posts
 * the show to the anchor. The tv_resure button dismisses the popup and plays a click sound until
 * setResureOnClickListener replaces that handler.
 */
package com.zallabex.steam.mobile.ble.bleView;

import android.app.Activity;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.utils.AudioPlayUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class BlePopWindow {
    RelativeLayout rl_content;
    ImageView iv_loading;
    RecyclerView rv_handi;
    HandiAdapter handiAdapter;
    TextView tv_resure;
    TextView tv_content;
    List<BleDevice> data = new ArrayList<>();
    /**
     * This is a strong reference, so the activity stays reachable for as long as this popup does.
     */
    Activity activity;
    CustomPopWindow blePopWindow;
    Animation rotateAnimation;
    View bleView;

    public BlePopWindow(Activity activity) {
        this.activity = activity;
        bleView = LayoutInflater.from(activity).inflate(R.layout.layout_popwindow_bluetooth,null, false);
        blePopWindow = new CustomPopWindow.PopupWindowBuilder(activity)
                .setView(bleView)
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
                .setClippingEnable(false)
                .setOutsideTouchable(false)
                .create();
        rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate);
        // initView must run before any show or state method, since all of them dereference the
        // views it looks up.
        initView();
    }

    void initView(){
        rl_content = bleView.findViewById(R.id.rl_content);
        tv_resure = bleView.findViewById(R.id.tv_resure);
        tv_content = bleView.findViewById(R.id.tv_content);
        iv_loading = bleView.findViewById(R.id.iv_loading);
        rv_handi = bleView.findViewById(R.id.rv_handi);
        // This is the default handler; a later setOnClickListener replaces it rather than adding
        // to it, so the dismiss and the sound are lost unless the new listener repeats them.
        tv_resure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
            }
        });
        // data is still empty here, so removeDuplicate changes nothing; entries added later pass
        // through no duplicate check.
        handiAdapter = new HandiAdapter(R.layout.item_codeblock_ble_devices,removeDuplicate(data));
        rv_handi.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL,false));
        rv_handi.setAdapter(handiAdapter);
    }

    public static class HandiAdapter extends BaseQuickAdapter<BleDevice, HandiAdapter.HandiViewHolder> {
        public HandiAdapter(int layoutResId, @Nullable List<BleDevice> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(HandiViewHolder helper, BleDevice item) {
            // Falls back to getMac when the name is null or empty. The logo drawable is not chosen
            // per connection state here.
            helper.setText(R.id.tv_ble_devices_name, StringUtils.isEmpty(item.getName())?item.getMac():item.getName());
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
     * Removes duplicates in place: it copies into a HashSet, clears the list and refills it, so
     * the resulting order follows HashSet iteration and equality is whatever BleDevice.equals
     * defines.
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


    public BlePopWindow showAsDropDown(View anchor) {
        // The show is skipped once the activity is destroyed, and this is returned either way for
        // chaining.
        if (activity != null && !activity.isDestroyed()) {
            anchor.post(new Runnable() {
                @Override
                public void run() {
                    // dismiss is called before each show, and any exception from the show is
                    // printed rather than thrown.
                    dismiss();
                    try {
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
     * Puts the given text in tv_content and shows it, hiding the loader and the list and stopping
     * the rotation first.
     */
    public void showTextTips(String text) {
        tv_content.setText(text);
        tv_content.setVisibility(View.VISIBLE);
        iv_loading.clearAnimation();
        iv_loading.setVisibility(View.GONE);
        rv_handi.setVisibility(View.GONE);

    }


    /**
     * clearAnimation drops any animation still attached, so the rotation starts again from its
     * beginning; tv_content is hidden but keeps its last text.
     */
    public void showLoading() {
        tv_content.setVisibility(View.GONE);
        iv_loading.setVisibility(View.VISIBLE);
        rv_handi.setVisibility(View.GONE);
        iv_loading.clearAnimation();
        iv_loading.startAnimation(rotateAnimation);
    }

    /**
     * Replaces all entries with the given ones. A null list just clears data and still shows the
     * list, and a null listener keeps the one set before.
     */
    public BlePopWindow setBleDevices(List bledevices, BaseQuickAdapter.OnItemChildClickListener onItemChildClickListener) {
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
    public BlePopWindow addBleDevice(BleDevice bledevices ) {
        data.add(bledevices);
        handiAdapter.notifyDataSetChanged();
        showBleDevices();
        return this;
    }

    public int getDeviceSize() {
        return data.size();
    }

    /**
     * Does not call notifyDataSetChanged; setBleDevices and addBleDevice notify before they call
     * it, but direct changes to data need their own refresh.
     */
    public void showBleDevices() {
        tv_content.setVisibility(View.GONE);
        iv_loading.clearAnimation();
        iv_loading.setVisibility(View.GONE);
        rv_handi.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces the dismiss-and-sound handler set in initView. A null argument leaves tv_resure
     * doing nothing on click.
     */
    public void setResureOnClickListener(View.OnClickListener onClickListener){
        tv_resure.setOnClickListener(onClickListener);
    }

}
