/*
 * Shows a mission failure or exit message whose buttons and close behaviour depend on a type
 * string. parseInputParams shows the message, sets the failure title, adjusts title and buttons
 * for known types, and keeps the type in tipsType. close reads tipsType to decide whether to
 * finish the activity or replay, and it always resumes the timer afterwards when one exists.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.code.mission.MissionFragment;

public class ClearanceTipsDialog extends BaseDialog {

    @BindView(R.id.tv_tips_content)
    TextView mTvTipsContent;
    MissionFragment missionFragment = null;
    String tipsType = null;
    private Context context;

    public ClearanceTipsDialog(@NonNull Context context, MissionFragment missionFragment) {
        super(context);
        this.context = context;
        this.missionFragment = missionFragment;
    }

    @Override
    public int getCustomView() {
        return R.layout.dialog_clearance_tip;
    }

    @Override
    public String getOutputValue() {
        return null;
    }

    @Override
    public void parseInputParams(String inputParams, String type) {
        // Kept because close runs later and needs the type to choose its action.
        tipsType = type;
        mTvTipsContent.setText(inputParams);
        setTitle(context.getResources().getString(R.string.dialog_clearance_tips_fail));
        // The literal comes first so a null type just falls through. CLEARANCE_TIPS_TIME and
        // CLEARANCE_TIPS_LIFE get "again/finish" buttons. CLEARANCE_TIPS_TASK replaces the title
        // with the exit title and gets "go on/finish". Any other type, such as
        // CLEARANCE_TIPS_PV_LACK, keeps the failure title and leaves the buttons as BaseDialog set
        // them.
        if (("CLEARANCE_TIPS_TIME").equals(type) || ("CLEARANCE_TIPS_LIFE").equals(type)) {
            setButtonText(context.getResources().getString(R.string.dialog_clearance_again), context.getResources().getString(R.string.dialog_clearance_finish));
        } else if (("CLEARANCE_TIPS_TASK").equals(type)) {
            setTitle(context.getResources().getString(R.string.dialog_clearance_tips_exit));
            setButtonText(context.getResources().getString(R.string.dialog_clearance_go_on), context.getResources().getString(R.string.dialog_clearance_finish));
        }
    }

    @Override
    void close() {
        super.close();
        missionFragment.isShowDialog = false;
        // CLEARANCE_TIPS_PV_LACK and CLEARANCE_TIPS_LIFE finish the activity, CLEARANCE_TIPS_TIME
        // calls playAgain, and the timer resume below still runs in every case.
        if (("CLEARANCE_TIPS_PV_LACK").equals(tipsType) || ("CLEARANCE_TIPS_LIFE").equals(tipsType)) {
            missionFragment.getActivity().finish();
        }

        if (("CLEARANCE_TIPS_TIME").equals(tipsType)) {
            missionFragment.playAgain();
        }
        if (missionFragment.mTimer != null) {
            missionFragment.mTimer.resume();
        }
    }

}
