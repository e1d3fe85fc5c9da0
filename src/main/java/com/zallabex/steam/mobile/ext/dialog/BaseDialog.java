/*
 * Provides a full-screen dialog shell. The constructor sets a shared layout, inflates the subclass
 * layout named by getCustomView into its container, and binds the views. Subclasses supply their
 * layout, parse input in parseInputParams and produce a result in getOutputValue. Setters return
 * this so they can be chained. The left button takes either a plain listener or an
 * OnResureListener, and whichever is set later replaces the other on the same view.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.utils.AudioPlayUtils;
import com.zallabex.steam.mobile.utils.LogUtils;
import com.zallabex.steam.mobile.utils.SteamUtils;

public abstract class BaseDialog extends Dialog {

    @OnClick(R.id.dialog_iv_close)
    void close() {
        AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
        dismiss();
    }

    @BindView(R.id.dialog_tv_title)
    TextView tvTitle;
    @BindView(R.id.dialog_tv_left)
    TextView tvLeft;
    @BindView(R.id.dialog_tv_right)
    TextView tvRight;
    @BindView(R.id.dialog_tips_bg)
    ImageView dialogTipsBg;
    protected int projectIndex;
    protected String inputParams;
    OnResureListener onResureListener;

    public BaseDialog(@NonNull Context context) {
        this(context, R.style.style_dialog);
    }

    /**
     * setView must run before ButterKnife.bind so that views from the subclass layout exist when
     * fields are bound. getCustomView is called while the base constructor runs, before subclass
     * field initializers, so it can only return a constant. The context is cast to Activity, so
     * any other context type throws ClassCastException.
     */
    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        setContentView(R.layout.dialog_base);
        setView(getCustomView());
        ButterKnife.bind(this);
        SteamUtils.hideNavBar((Activity) context);
    }

    private void setView(int resLayId) {
       LogUtils.i("setView()");
        RelativeLayout tvContainer = findViewById(R.id.dialog_custom_container);
        // With a null parent the root's XML layout parameters are not applied, so the view is
        // added to the container with default parameters.
        View view = LayoutInflater.from(getContext()).inflate(resLayId, null, false);
        tvContainer.setGravity(Gravity.CENTER);
        tvContainer.addView(view);
    }

    public abstract int getCustomView();

    @Override
    public void show() {
        LogUtils.i("show()");
        if (isShowing()) {
            dismiss();
        }
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    public BaseDialog setTitle(String title) {
        LogUtils.i("setTitle()");
        tvTitle.setText(title);
        return this;
    }

    public BaseDialog setButtonText(String leftText, String rightText) {
        LogUtils.i("setButtonText()");
        tvLeft.setText(leftText);
        tvRight.setText(rightText);
        return this;
    }

    /**
     * Always makes the image visible: true selects the win background and false the fail
     * background.
     */
    public BaseDialog setTextVisible(boolean flag){
        LogUtils.i("setTextVisible()");
        dialogTipsBg.setVisibility(View.VISIBLE);
        if (flag){
            dialogTipsBg.setBackgroundResource(R.drawable.dialog_clearance_win);
        }else {
            dialogTipsBg.setBackgroundResource(R.drawable.dialog_clearance_fail);
        }
        return this;
    }

    public BaseDialog setProjectIndex(int projectIndex) {
        LogUtils.i("setProjectIndex()");
        this.projectIndex = projectIndex;
        return this;
    }

    /**
     * The raw string is kept in inputParams, and parsing happens synchronously before returning.
     */
    public BaseDialog setInputParams(String inputParams,String key) {
        LogUtils.i("setInputParams()");
        this.inputParams = inputParams;
        parseInputParams(inputParams,key);
        return this;
    }

    public abstract void parseInputParams(String inputParams,String key);

    /**
     * This replaces any earlier left click listener, including the one from setOnResureListener.
     * The sound plays after the callback runs.
     */
    public BaseDialog setOnLeftButtonListener(View.OnClickListener onLeftButtonListener) {
        LogUtils.i("setOnLeftButtonListener()");
        tvLeft.setOnClickListener(v -> {
            onLeftButtonListener.onClick(v);
            AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
        });
        tvLeft.setVisibility(View.VISIBLE);
        return this;
    }

    public abstract String getOutputValue();

    public interface OnResureListener {
        void result(String outputValue);
    }

    /**
     * The callback receives getOutputValue before the dialog is dismissed. With a null listener,
     * getOutputValue is not called but the dialog still closes.
     */
    public BaseDialog setOnResureListener(OnResureListener onResureListener) {
        LogUtils.i("setOnResureListener()");
        this.onResureListener = onResureListener;
        tvLeft.setOnClickListener(v -> {
            if (onResureListener != null) {
                LogUtils.i("setOnResureListener() tvLeft.setOnClickListener()");
                onResureListener.result(getOutputValue());
            }
            dismiss();
            AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
        });
        tvLeft.setVisibility(View.VISIBLE);
        return this;
    }

    /**
     * The right button is shown only once a listener is attached; the sound plays after the
     * callback.
     */
    public BaseDialog setOnRightButtonListener(View.OnClickListener onRightButtonListener) {
        LogUtils.i("setOnRightButtonListener()");
        tvRight.setOnClickListener(v -> {
            onRightButtonListener.onClick(v);
            AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
        });
        tvRight.setVisibility(View.VISIBLE);
        return this;
    }


}
