/*
 * Lets the user draw a gesture pattern for a block and keeps it per project and key. It starts
 * from the saved pattern, or from 123 when none is saved. Each finished gesture reported by the
 * unlock view replaces the pending value. getOutputValue then saves that value and returns it with
 * the type as JSON.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.bean.DialogParams;
import com.zallabex.steam.mobile.bean.ParamsJson;
import com.google.gson.Gson;

public class EventTouchDialog extends BaseDialog {
    private String type;
    /**
     * Pending pattern string: the saved or default value until a gesture is drawn.
     */
    private String PASSWORD;
    private VoiceIndexDialog passwordSave;
    private DialogParams paramsData;
    private String key;

    public EventTouchDialog(@NonNull Context context) {
        super(context);
        this.type = "";
    }

    @BindView(R.id.unlock)
    UnlockView mUnlockView;

    @Override
    public int getCustomView() {
        return R.layout.dialog_event_touch;
    }

    private void setDataParams() {
        // The store name is touch_password_ plus projectIndex, for example touch_password_0.
        passwordSave=new VoiceIndexDialog(getContext(),"touch_password"+"_"+projectIndex);
        PASSWORD=passwordSave.getStringKeyInMAP(key);
        if (TextUtils.isEmpty(PASSWORD)){
            PASSWORD="123";
        }
        type= paramsData.getType();
        setTitle(paramsData.getTitle() == null ? "" : paramsData.getTitle());
        mUnlockView.setMode(UnlockView.MODE_CREATE);
        mUnlockView.setPathLine(PASSWORD);
        //获取手势口令
        mUnlockView.setGestureListener(new UnlockView.CreateGestureListener() {
            @Override
            public void onGestureCreated(String result) {
                PASSWORD=result;
            }
        });
        // The right button only clears the drawing. PASSWORD keeps its last value until a new
        // gesture is finished.
        setOnRightButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mUnlockView.resetAll();
                mUnlockView.invalidate();
            }
        });
    }

    @Override
    public String getOutputValue() {
        // If no gesture was drawn, the value saved here is the restored one or the default 123.
        passwordSave.putStringKeyInMAP(key,PASSWORD);
        Gson gson = new Gson();
        ParamsJson dialogParams = new ParamsJson();
        dialogParams.setType(type);
        dialogParams.setPASSWORD(PASSWORD);
        return gson.toJson(dialogParams);
    }

    @Override
    public void parseInputParams(String inputParams,String key) {
        Gson gson = new Gson();
        paramsData = gson.fromJson(inputParams, DialogParams.class);
        this.key=key;
        // This must run before getOutputValue, since passwordSave and key are set only here.
        setDataParams();
    }
}
