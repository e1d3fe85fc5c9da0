/*
 * A small centred dialog that shows one tip message, with a close icon that plays a click sound
 * and dismisses it. The constructor inflates dialog_tips and binds its views, so setTips can be
 * chained right after construction, before or after show.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.utils.AudioPlayUtils;

public class TipsDialog extends Dialog {

    @BindView(R.id.dialog_tv_tips)
    TextView tvTips;

    @OnClick(R.id.dialog_iv_cancel)
    void close() {
        AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
        dismiss();
    }

    public TipsDialog(@NonNull Context context) {
        this(context, R.style.style_dialog);
    }

    public TipsDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_tips);
        ButterKnife.bind(this);
    }

    @Override
    public void show() {
        // The window attributes are changed after super.show(), making the window wrap its content
        // and sit in the centre of the screen.
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    public TipsDialog setTips(String tips) {
        tvTips.setText(tips);
        return this;
    }
}
