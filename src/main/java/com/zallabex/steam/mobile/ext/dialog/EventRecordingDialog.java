/*
 * Lets the user edit a short text for a block and stores it per project and key. parseInputParams
 * must run after the views are bound. It reads the JSON input, restores the text saved under key
 * (or a default when none was saved), installs the input filters and puts the cursor at the end.
 * getOutputValue then saves whatever the field holds and returns it with the block type as JSON.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.bean.DialogParams;
import com.zallabex.steam.mobile.bean.ParamsJson;
import com.zallabex.steam.mobile.utils.NameLengthFilter;
import com.google.gson.Gson;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EventRecordingDialog extends BaseDialog {


    private String inputString;
    private VoiceIndexDialog inputStringSave;
    private String WORD = "";
    private String key;
    private String type;
    private DialogParams paramsData;

    public EventRecordingDialog(@NonNull Context context ) {
        super(context);
        this.type = "";
    }

    @Override
    public int getCustomView() {
        return R.layout.dialog_event_recording;
    }

    @Override
    public String getOutputValue() {
        // The text is read when the output is requested, so edits made after the dialog opened are
        // the ones saved.
        WORD=mDialogEtRecording.getText().toString();
        inputStringSave.putStringKeyInMAP(key,WORD);
        Gson gson = new Gson();
        ParamsJson dialogParams = new ParamsJson();
        dialogParams.setType(type);
        dialogParams.setWORD(WORD);
        return gson.toJson(dialogParams);
    }

    @Override
    public void parseInputParams(String inputParams, String key) {
        Gson gson = new Gson();
        paramsData = gson.fromJson(inputParams, DialogParams.class);
        this.key=key;
        setDataParams();

    }
    @BindView(R.id.dialog_et_recording)
    EditText mDialogEtRecording;

    private void setDataParams() {
        // The store name is input_ plus projectIndex, for example input_4.
        inputStringSave=new VoiceIndexDialog(getContext(),"input"+"_"+projectIndex);
        inputString=inputStringSave.getStringKeyInMAP(key);

        InputFilter filter = new InputFilter() {

            // Covers two surrogate-pair ranges and one range inside the basic plane. One matching
            // character anywhere in the inserted text is enough to trigger the filter.
            Pattern emoji = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",Pattern. UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override

            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                Matcher emojiMatcher = emoji.matcher(source);

                // Returning an empty string discards the whole insertion, so pasting text that
                // contains one matching character adds nothing. Returning null keeps the input as
                // typed.
                return emojiMatcher.find() ? "" : null;

            }

        };

        // The filters apply in array order, so the length filter sees the text only after the
        // character filter has run.
        mDialogEtRecording.setFilters(new InputFilter[]{filter,new NameLengthFilter(40)});
        type = paramsData.getType();
        setTitle(paramsData.getTitle() == null ? "" : paramsData.getTitle());
        // Both branches restore the saved text and fall back to the default when it is null or
        // empty.
        if (type.equals("Display_text")) {
            if (TextUtils.isEmpty(inputString)){
                mDialogEtRecording.setText("你好");
            }else{
                mDialogEtRecording.setText(inputString);
            }
        } else {
            if (TextUtils.isEmpty(inputString)){
                mDialogEtRecording.setText("你好");
            }else{
                mDialogEtRecording.setText(inputString);
            }
        }
        // Puts the cursor after the restored text so that typing continues at the end.
        mDialogEtRecording.setSelection(mDialogEtRecording.getText().length());
    }

}
