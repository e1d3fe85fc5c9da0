/*
 * Shows a status icon with a text message. done, warn and loading each swap the icon and then show
 * the dialog, and loading also spins the icon with a rotation animation loaded once in the
 * constructor. Input parameters are ignored and the output value is null.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zallabex.steam.mobile.R;

public class BluetoothDialog extends BaseDialog {
    @BindView(R.id.dialog_iv_state)
    ImageView ivState;
    @BindView(R.id.dialog_tv_content)
    TextView tvContent;
    Animation rotateAnimation;

    public BluetoothDialog(@NonNull Context context) {
        super(context);
        rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate);
    }

    @Override
    public int getCustomView() {
        return R.layout.dialog_bluetooth;
    }

    @Override
    public void parseInputParams(String inputParams,String key) {
    }

    /**
     * Clearing first stops any spin left over from loading before the static icon appears.
     */
    public void done() {
        ivState.clearAnimation();
        ivState.setImageResource(R.drawable.dialog_icon_done);
        show();
    }

    public void warn() {
        ivState.clearAnimation();
        ivState.setImageResource(R.drawable.dialog_icon_warnning);
        show();
    }

    /**
     * Clearing before starting makes a repeated loading call restart the rotation from the
     * beginning.
     */
    public void loading() {
        ivState.setImageResource(R.drawable.dialog_icon_loading);
        ivState.clearAnimation();
        ivState.startAnimation(rotateAnimation);
        show();
    }

    /**
     * Takes a string resource id and returns the concrete type, so it chains straight into done,
     * warn or loading.
     */
    public BluetoothDialog setContent(@StringRes int resId) {
        tvContent.setText(resId);
        return this;
    }

    @Override
    public String getOutputValue() {
        return null;
    }
}
