/*
 * Lets the user pick one of two genders and one expression, and returns the choice as JSON.
 * parseInputParams parses DialogParams and then calls setDataParams. That method restores the last
 * positions saved for key in two VoiceIndexDialog stores, sets up the checkboxes and backgrounds,
 * and fills a fixed horizontal RecyclerView through EventRecognizeAdapter. Click listeners keep
 * GENDER/EXPRESSION and their positions in step. getOutputValue writes the positions back under
 * key and serializes type, GENDER and EXPRESSION into ParamsJson, so it must run after
 * parseInputParams has created the stores.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.bean.DialogParams;
import com.zallabex.steam.mobile.bean.ParamsJson;
import com.zallabex.steam.mobile.utils.AudioPlayUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class EventFaceRecognizeDialog extends BaseDialog {

    @BindView(R.id.recyclerView_event)
    RecyclerView mRecyclerViewEvent;
    @BindView(R.id.dialog_event_image_male)
    ImageView mEventImageMale;
    @BindView(R.id.dialog_event_image_female)
    ImageView mEventImageFemale;
    @BindView(R.id.dialog_event_cb_male)
    CheckBox mEventCbMale;
    @BindView(R.id.dialog_event_cb_female)
    CheckBox mEventCbFemale;
    @BindView(R.id.al_dialog_male_select)
    LinearLayout mAlDialogMaleSelect;
    @BindView(R.id.al_dialog_female_select)
    LinearLayout mAlDialogFemaleSelect;
    private EventRecognizeAdapter mEventRecognizeAdapter;
    private List<String> eventText;
    private List<String> shadowNormalImage;
    /**
     * Selected gender string from paramsData.getGENDER(), always set together with posGender.
     */
    private String GENDER;
    private String EXPRESSION;
    private String type = "";
    private DialogParams paramsData;
    /**
     * 0 or 1, the index into the GENDER and GENDER_VALUE lists.
     */
    private int posGender = 0;
    private int posExpression = 0;
    /**
     * Stores for the saved gender and expression positions, created in setDataParams and written
     * in getOutputValue.
     */
    private VoiceIndexDialog genderIndexSave;
    private VoiceIndexDialog expressionIndexSave;
    private String key;

    public EventFaceRecognizeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void parseInputParams(String inputParams, String key) {
        Gson gson = new Gson();
        paramsData = gson.fromJson(inputParams, DialogParams.class);
        this.key = key;
        setDataParams();
    }

    private void setDataParams() {
        // Preference names join a fixed prefix with projectIndex, so saved choices are separate
        // per project, and inside each store they are separate per key.
        genderIndexSave = new VoiceIndexDialog(getContext(), "PREFERENCE_EVENT_FACE_RECOGNIZE" + projectIndex);
        expressionIndexSave = new VoiceIndexDialog(getContext(), "PREFERENCE_EVENT_FACE_RECOGNIZE_INDEX" + projectIndex);
        posGender = genderIndexSave.getIntKeyInMAP(key);
        posExpression = expressionIndexSave.getIntKeyInMAP(key);
        type = paramsData.getType();
        // The restored positions index straight into GENDER and EXPRESSION, so a stored value
        // outside those lists throws IndexOutOfBoundsException.
        GENDER = paramsData.getGENDER().get(posGender);
        EXPRESSION = paramsData.getEXPRESSION().get(posExpression);
        // A missing title is shown as an empty string.
        setTitle(paramsData.getTitle() == null ? "" : paramsData.getTitle());
        eventText = new ArrayList<String>();
        shadowNormalImage = new ArrayList<String>();

        eventText.addAll(paramsData.getEXPRESSION_VALUE());
        shadowNormalImage.addAll(paramsData.getIMAGE_VALUE());
        // When the first GENDER entry is "male", the men's background goes on the left image;
        // otherwise the two backgrounds swap. GENDER and GENDER_VALUE need at least two entries in
        // the same order.
        if (paramsData.getGENDER().get(0).equals("male")) {
            mEventImageMale.setBackgroundResource(R.drawable.dialog_men_bg);
            mEventImageFemale.setBackgroundResource(R.drawable.dialog_women_bg);
        } else {
            mEventImageMale.setBackgroundResource(R.drawable.dialog_women_bg);
            mEventImageFemale.setBackgroundResource(R.drawable.dialog_men_bg);
        }
        mEventCbMale.setText(paramsData.getGENDER_VALUE().get(0));
        mEventCbFemale.setText(paramsData.getGENDER_VALUE().get(1));
        // Any saved value other than 0 selects the second option.
        if (posGender == 0) {
            mEventCbMale.setChecked(true);
            mEventCbFemale.setChecked(false);
            mAlDialogMaleSelect.setBackgroundResource(R.drawable.selector_dialog_shadow_press);
            mAlDialogFemaleSelect.setBackgroundResource(R.drawable.selector_dialog_shadow_normal);
        } else {
            mEventCbMale.setChecked(false);
            mEventCbFemale.setChecked(true);
            mAlDialogMaleSelect.setBackgroundResource(R.drawable.selector_dialog_shadow_normal);
            mAlDialogFemaleSelect.setBackgroundResource(R.drawable.selector_dialog_shadow_press);
        }

        mEventRecognizeAdapter = new EventRecognizeAdapter(getContext(), shadowNormalImage, eventText, projectIndex, key);
        // Both scroll directions are disabled so the expression items stay fixed in one row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mRecyclerViewEvent.setLayoutManager(linearLayoutManager);
        mRecyclerViewEvent.setAdapter(mEventRecognizeAdapter);
        // position is used as an index into EXPRESSION, so that list is taken to follow the order
        // of the image and text lists given to the adapter.
        mEventRecognizeAdapter.setOnItemClickLitener(new EventRecognizeAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                EXPRESSION = paramsData.getEXPRESSION().get(position);
                posExpression = position;
            }
        });

        // The left option selects index 0, uses the same pressed/normal backgrounds as setup and
        // plays the click sound.
        mAlDialogMaleSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GENDER = paramsData.getGENDER().get(0);
                posGender = 0;
                mEventCbMale.setChecked(true);
                mEventCbFemale.setChecked(false);
                mAlDialogMaleSelect.setBackgroundResource(R.drawable.selector_dialog_shadow_press);
                mAlDialogFemaleSelect.setBackgroundResource(R.drawable.selector_dialog_shadow_normal);
                AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);

            }
        });
        // The right option selects index 1, the mirror of the left option's listener.
        mAlDialogFemaleSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GENDER = paramsData.getGENDER().get(1);
                posGender = 1;
                mEventCbMale.setChecked(false);
                mEventCbFemale.setChecked(true);
                mAlDialogMaleSelect.setBackgroundResource(R.drawable.selector_dialog_shadow_normal);
                mAlDialogFemaleSelect.setBackgroundResource(R.drawable.selector_dialog_shadow_press);
                AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);

            }
        });
    }

    @Override
    public int getCustomView() {
        return R.layout.dialog_event_face_recognize;
    }

    @Override
    public String getOutputValue() {
        // Saving positions before serializing means the next dialog opened with the same key and
        // projectIndex starts on this choice.
        genderIndexSave.putIntKeyInMAP(key, posGender);
        expressionIndexSave.putIntKeyInMAP(key, posExpression);
        Gson gson = new Gson();
        ParamsJson dialogParams = new ParamsJson();
        dialogParams.setType(type);
        // The selected gender string goes into ParamsJson's AGE field.
        dialogParams.setAGE(GENDER);
        dialogParams.setEXPRESSION(EXPRESSION);
        return gson.toJson(dialogParams);
    }
}
