/*
 * Settings screen. A switch saves whether video is watched only over Wi-Fi, and taps open the
 * feedback or team screens, clear the cache, check for an upgrade or close the screen. onCreate
 * binds the views with ButterKnife, and initView fills them from shared preferences. Every tap
 * handled by onClick ends with the click sound.
 */
package com.zallabex.steam.mobile.setting.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallabex.steam.common.utils.SharePreferencesUtil;
import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.base.SteamBaseActivity;
import com.zallabex.steam.mobile.setting.Constants;
import com.zallabex.steam.mobile.utils.AudioPlayUtils;
import com.blankj.utilcode.util.CacheUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.tencent.bugly.beta.Beta;

public class SettingActivity extends SteamBaseActivity {

    @BindView(R.id.st_watch_video)
    Switch stWatchVideo;
    @BindView(R.id.setting_tv_clear)
    TextView tvClear;
    @BindView(R.id.main_title_tv)
    TextView tvTitle;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_bugly_upgrade)
    TextView tvBuglyUpgrade;
    private boolean languageContentVisibleFlag = false;
    private SharePreferencesUtil sharePreferencesUtil = new SharePreferencesUtil();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        // The cache label is written with a fixed size of 0 M, not a measured size.
        tvClear.setText(getString(R.string.clear_cache) + "(" + "0" + " M)");
    }

    @Override
    public void initView() {

        //获取设置信息
        stWatchVideo.setChecked(sharePreferencesUtil.getBoolean(this, Constants.SHARE_KEY_BOOLEAN_WATCH_VIDEO_UNDER_WIFI));

        //设置change事件监听
        stWatchVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    ToastUtils.showShort(R.string.setting_watch_video_content_under_wifi);
                } else {
                    ToastUtils.showShort(R.string.setting_watch_video_content_under_data);
                }
                AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
                //设置sharepreferences
                sharePreferencesUtil.putBoolean(SettingActivity.this, Constants.SHARE_KEY_BOOLEAN_WATCH_VIDEO_UNDER_WIFI, isChecked);
            }
        });

        // The version text is a fixed string, not read from the package.
        tvVersion.setText("v1.6.0.0710");
    }

    /**
     * 界面上控件的点击事件
     */
    @OnClick({R.id.iv_main_back, R.id.tv_feedback, R.id.tv_bugly_upgrade, R.id.setting_tv_clear, R.id.tv_version})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_main_back:
                finish();
                break;
            case R.id.tv_feedback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.tv_version:
                startActivity(new Intent(this, TeamActivity.class));
                break;

            case R.id.setting_tv_clear://清除缓存
                // Clears the default CacheUtils instance, then shows the same 0 M text in the
                // label and in a toast.
                CacheUtils.getInstance().clear();
                tvClear.setText(getString(R.string.clear_cache) + "(" + "0" + " M)");
                ToastUtils.showShort(getString(R.string.clear_cache) + "(" + "0" + " M)");
                break;
            case R.id.tv_bugly_upgrade:
                Beta.checkUpgrade();
                break;
        }
        // Runs after the switch for every bound view, including back after finish has been called.
        AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
    }
}
