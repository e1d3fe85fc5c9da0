/*
 * Shows a mission tip made of an image, a title and body text. parseInputParams stores key as a
 * drawable resource name, parses inputParams into Text and then has setDataParams fill the views.
 * The English or Chinese title and body are chosen by SteamUtils.isEn(). Closing clears
 * missionFragment.isShowDialog and resumes the fragment's mTimer when it exists.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.bean.Text;
import com.zallabex.steam.mobile.code.mission.MissionFragment;
import com.zallabex.steam.mobile.utils.SteamUtils;
import com.google.gson.Gson;

public class ClearanceTaskTipsDialog extends BaseDialog {

    @BindView(R.id.tv_tips_title)
    TextView mTvTipsTitle;
    @BindView(R.id.tv_tips_content)
    TextView mTvTipsContent;
    @BindView(R.id.iv_tips_img)
    ImageView mIvTipsImg;
    MissionFragment missionFragment;
    private Text paramsData;
    private Context context;
    private String path;

    public ClearanceTaskTipsDialog(@NonNull Context context,MissionFragment missionFragment) {
        super(context);
        this.missionFragment = missionFragment;
        this.context=context;
    }

    @Override
    public int getCustomView() {
        return R.layout.dialog_clearance_task_tip;
    }

    @Override
    public String getOutputValue() {
        return null;
    }

    @Override
    public void parseInputParams(String inputParams,String key) {
        // key here names the drawable to show, not a lookup key, and must be stored before
        // setDataParams reads path.
        this.path=key;
        Gson gson= new Gson();
        paramsData = gson.fromJson(inputParams, Text.class);
        setDataParams();
    }
    private void setDataParams(){
        int resourceId = SteamUtils.getIdFromResName(path, "drawable");
        mIvTipsImg.setImageResource(resourceId);
        // The language check runs separately for content and title, so both always come from the
        // same language of the Text record.
        mTvTipsContent.setText(SteamUtils.isEn() ? paramsData.getTalkDesEnglish() : paramsData.getTalkDesChinese());
        setTitle(SteamUtils.isEn() ? paramsData.getTalkTitleEnglish():paramsData.getTalkTitleChinese());
    }
    @Override
    void close() {
        super.close();
        // The flag is reset before the timer resumes, and mTimer may be null, which is why it is
        // checked.
        missionFragment.isShowDialog = false;
        if (missionFragment.mTimer != null) {
            missionFragment.mTimer.resume();
        }

    }

}
