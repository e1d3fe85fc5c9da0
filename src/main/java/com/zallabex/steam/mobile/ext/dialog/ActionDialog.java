/*
 * Shows up to two pairs of choice buttons, an effect pair in the upper row and a speed pair in the
 * lower row, built from a JSON parameter string. The selection is returned as a JSON string.
 * BaseDialog.setInputParams calls parseInputParams, which parses the input into DialogParams and
 * then runs setDataParams. setDataParams restores the last chosen indexes from two
 * VoiceIndexDialog stores whose names include projectIndex, shows only the rows that have data,
 * fills the labels and highlights the restored choice. onClick changes the selection, and
 * getOutputValue saves the indexes back and serializes the type with whichever values are
 * non-empty.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.bean.DialogParams;
import com.zallabex.steam.mobile.bean.ParamsJson;
import com.zallabex.steam.mobile.utils.AudioPlayUtils;
import com.google.gson.Gson;

public class ActionDialog extends BaseDialog implements View.OnClickListener {

    @BindView(R.id.ll_left_right)
    LinearLayout mAutoLlLeftRight;
    @BindView(R.id.ll_quick_slow)
    LinearLayout mAutoLlQuickSlow;
    @BindView(R.id.view_dashed_line)
    View mViewDashedLine;
    @BindView(R.id.tv_up_left)
    TextView mTvUpLeft;
    @BindView(R.id.tv_up_right)
    TextView mTvUpRight;
    @BindView(R.id.tv_down_quick)
    TextView mTvDownQuick;
    @BindView(R.id.tv_down_slow)
    TextView mTvDownSlow;
    /**
     * Selected effect value. It stays empty when the input has no effect list, and getOutputValue
     * then leaves it off the result. SPEED below follows the same rule for the lower row.
     */
    private  String EFFECT = "";
    private  String SPEED = "";
    /**
     * Parsed input. onClick reads its lists directly, so it must be set before any button can be
     * clicked.
     */
    private DialogParams paramsData;
    /**
     * Copied from the input and written back unchanged in the output JSON.
     */
    private String type = "";

    /**
     * Hold the saved selection index per key. They are created in setDataParams and written in
     * getOutputValue, so getOutputValue needs setDataParams to have run first.
     */
    private VoiceIndexDialog effectSave;
    private VoiceIndexDialog speedSave;
    private String key;


    public ActionDialog(@NonNull Context context) {
        super(context);
    }

    /**
     * Index into the effect or speed list. onClick only ever sets 0 or 1, but setDataParams takes
     * whatever the store returns.
     */
    private int posEffect = 0;
    private int posSpeed = 0;

    @Override
    public int getCustomView() {
        return R.layout.dialog_action;
    }

    /**
     * Row layout is chosen from the input. Both lists non-empty gives "TAG_ACTION_ALL", only
     * effects gives "TAG_ACTION_UP", and only speeds gives "TAG_ACTION_DOWN". With neither list,
     * setVisible is not called and the layout's own visibility stays. Labels come from indexes 0
     * and 1 of EFFECT_VALUE and SPEED_VALUE, so a non-empty list needs at least two matching
     * labels. Example: a stored posEffect of 1 with EFFECT ["a","b"] selects "b" and highlights
     * the right button.
     */
    private void setDataParams() {

        // Store names are built from projectIndex, so setProjectIndex must be called before
        // setInputParams. Otherwise the field's default of 0 is used.
        effectSave = new VoiceIndexDialog(getContext(), "input_effect_" + projectIndex);
        speedSave = new VoiceIndexDialog(getContext(), "input_speed_" + projectIndex);
        posEffect = effectSave.getIntKeyInMAP(key);
        posSpeed = speedSave.getIntKeyInMAP(key);

        mTvUpLeft.setOnClickListener(this);
        mTvUpRight.setOnClickListener(this);
        mTvDownQuick.setOnClickListener(this);
        mTvDownSlow.setOnClickListener(this);
        type = paramsData.getType();
        setTitle(paramsData.getTitle() == null ? "" : paramsData.getTitle());
        if (paramsData.getEFFECT() != null && paramsData.getEFFECT().size() > 0 && paramsData.getSPEED() != null && paramsData.getSPEED().size() > 0) {
            setVisible("TAG_ACTION_ALL");
            EFFECT = paramsData.getEFFECT().get(posEffect);
            SPEED = paramsData.getSPEED().get(posSpeed);
            setContent(paramsData.getEFFECT_VALUE().get(0), paramsData.getEFFECT_VALUE().get(1), paramsData.getSPEED_VALUE().get(0), paramsData.getSPEED_VALUE().get(1));
        } else if (paramsData.getEFFECT() != null && paramsData.getEFFECT().size() > 0) {
            setVisible("TAG_ACTION_UP");
            EFFECT = paramsData.getEFFECT().get(posEffect);
            setContent(paramsData.getEFFECT_VALUE().get(0), paramsData.getEFFECT_VALUE().get(1), "", "");
        } else if (paramsData.getSPEED() != null && paramsData.getSPEED().size() > 0) {
            setVisible("TAG_ACTION_DOWN");
            SPEED = paramsData.getSPEED().get(posSpeed);
            setContent("", "", paramsData.getSPEED_VALUE().get(0), paramsData.getSPEED_VALUE().get(1));
        }
        // Highlighting runs even for a hidden row. Index 0 marks the left or quick button, and any
        // other index marks the right or slow button.
        if (posEffect == 0) {
            setNormalPress("TAG_UP_LEFT");
        } else {
            setNormalPress("TAG_UP_RIGHT");
        }
        if (posSpeed == 0) {
            setNormalPress("TAG_DOWN_QUICK");
        } else {
            setNormalPress("TAG_DOWN_SLOW");
        }
    }

    /**
     * The indexes are written under key before the JSON is built, so the next dialog opened with
     * the same projectIndex and key starts from this choice. Example: type "t", EFFECT "b" and an
     * empty SPEED give a ParamsJson with the type and EFFECT set and SPEED never set.
     */
    @Override
    public String getOutputValue() {
        effectSave.putIntKeyInMAP(key, posEffect);
        speedSave.putIntKeyInMAP(key, posSpeed);
        Gson gson = new Gson();
        ParamsJson dialogParams = new ParamsJson();
        dialogParams.setType(type);
        if (!TextUtils.isEmpty(EFFECT)) {
            dialogParams.setEFFECT(EFFECT);
        }
        if (!TextUtils.isEmpty(SPEED)) {
            dialogParams.setSPEED(SPEED);

        }
        return gson.toJson(dialogParams);
    }

    /**
     * paramsData and key must be assigned before setDataParams reads them.
     */
    @Override
    public void parseInputParams(String inputParams, String key) {
        Gson gson = new Gson();
        paramsData = gson.fromJson(inputParams, DialogParams.class);
        this.key = key;
        setDataParams();
    }

    /**
     * Fills the four labels in reading order: upper left, upper right, lower quick, lower slow.
     * Empty strings are passed for a hidden row.
     */
    public void setContent(String upLeft, String upRight, String downLeft, String downRight) {
        mTvUpLeft.setText(upLeft);
        mTvUpRight.setText(upRight);
        mTvDownQuick.setText(downLeft);
        mTvDownSlow.setText(downRight);
    }

    /**
     * Each button highlights itself and takes the list item at its fixed index (0 for left or
     * quick, 1 for right or slow), storing the value and the index together. The click sound plays
     * for every id, including unmatched ones.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_up_left:
                setNormalPress("TAG_UP_LEFT");
                EFFECT = paramsData.getEFFECT().get(0);
                posEffect = 0;
                break;
            case R.id.tv_up_right:
                setNormalPress("TAG_UP_RIGHT");
                EFFECT = paramsData.getEFFECT().get(1);
                posEffect = 1;
                break;
            case R.id.tv_down_quick:
                setNormalPress("TAG_DOWN_QUICK");
                SPEED = paramsData.getSPEED().get(0);
                posSpeed = 0;
                break;
            case R.id.tv_down_slow:
                setNormalPress("TAG_DOWN_SLOW");
                SPEED = paramsData.getSPEED().get(1);
                posSpeed = 1;
                break;
            default:
                break;

        }
        AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
    }

    /**
     * Only the two named flags are compared. Any other string, including "TAG_ACTION_DOWN", shows
     * just the lower row.
     */
    public void setVisible(String flag){
        if (flag.equals("TAG_ACTION_ALL")){
            mAutoLlLeftRight.setVisibility(View.VISIBLE);
            mAutoLlQuickSlow.setVisibility(View.VISIBLE);
            mViewDashedLine.setVisibility(View.VISIBLE);

            mTvUpLeft.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
            mTvUpLeft.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
            mTvDownQuick.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
            mTvDownQuick.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
        }else if (flag.equals("TAG_ACTION_UP")){

            mAutoLlLeftRight.setVisibility(View.VISIBLE);
            mAutoLlQuickSlow.setVisibility(View.GONE);
            mViewDashedLine.setVisibility(View.GONE);

            mTvUpLeft.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
            mTvUpLeft.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
        }else {
            mAutoLlLeftRight.setVisibility(View.GONE);
            mAutoLlQuickSlow.setVisibility(View.VISIBLE);
            mViewDashedLine.setVisibility(View.GONE);

            mTvDownQuick.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
            mTvDownQuick.setTextColor(getContext().getResources().getColor(R.color.colorWhite));

        }
    }

    /**
     * For each tag, one button gets the pressed background with white text and its partner gets
     * the normal background with dialog text colour. The other row is left alone, and an unknown
     * tag changes nothing.
     */
    public void setNormalPress(String type) {
        if (type.equals("TAG_UP_LEFT")) {
            mTvUpLeft.setBackgroundResource(R.drawable.shape_dialog_action_press);
            mTvUpLeft.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
            mTvUpRight.setBackgroundResource(R.drawable.shape_dialog_action);
            mTvUpRight.setTextColor(getContext().getResources().getColor(R.color.colorDialogText));
        }
        if (type.equals("TAG_UP_RIGHT")) {
            mTvUpLeft.setBackgroundResource(R.drawable.shape_dialog_action);
            mTvUpLeft.setTextColor(getContext().getResources().getColor(R.color.colorDialogText));
            mTvUpRight.setBackgroundResource(R.drawable.shape_dialog_action_press);
            mTvUpRight.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
        }
        if (type.equals("TAG_DOWN_QUICK")) {
            mTvDownQuick.setBackgroundResource(R.drawable.shape_dialog_action_press);
            mTvDownQuick.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
            mTvDownSlow.setBackgroundResource(R.drawable.shape_dialog_action);
            mTvDownSlow.setTextColor(getContext().getResources().getColor(R.color.colorDialogText));

        }
        if (type.equals("TAG_DOWN_SLOW")) {
            mTvDownQuick.setBackgroundResource(R.drawable.shape_dialog_action);
            mTvDownQuick.setTextColor(getContext().getResources().getColor(R.color.colorDialogText));
            mTvDownSlow.setBackgroundResource(R.drawable.shape_dialog_action_press);
            mTvDownSlow.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
        }
    }
}
