/*
 * Fills the base dialog with fixed failure content: title, exit and retry button labels, a tip
 * message and the fail image. Closing through the close icon dismisses the dialog, clears the
 * fragment's isShowDialog flag and calls playAgain. The button labels are set here, but no click
 * listeners are attached in this class.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.code.mission.MissionFragment;

public class ClearanceFailTipsDialog extends BaseDialog {

    @BindView(R.id.tv_tips_content)
    TextView mTvTipsContent;

    /**
     * The fragment's flag is cleared and play restarts on close, so it must be non-null by then.
     */
    MissionFragment missionFragment = null;
    public ClearanceFailTipsDialog(@NonNull Context context, MissionFragment missionFragment) {
        super(context);
        this.missionFragment = missionFragment;
        setTitle(context.getString(R.string.dialog_clearance_fail));
        setButtonText(context.getString(R.string.dialog_clearance_tips_exit), context.getString(R.string.dialog_clearance_again));
        // The bound view is usable here because the base constructor binds views before this body
        // runs.
        mTvTipsContent.setText(R.string.dialog_clearance_tips);
        setTextVisible(false);
    }

    @Override
    public int getCustomView() {
        return R.layout.dialog_clearance_tip;
    }

    @Override
    public void parseInputParams(String inputParams, String key) {

    }

    @Override
    void close() {
        super.close();
        missionFragment.isShowDialog = false;
        missionFragment.playAgain();

    }

    @Override
    public String getOutputValue() {
        return null;
    }
}
