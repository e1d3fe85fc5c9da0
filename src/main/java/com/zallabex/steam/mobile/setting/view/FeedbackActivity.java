/*
 * Collects feedback text and a contact in two fields. On send, it wraps them in a FeedbackItem and
 * passes it to FeedbackManager.feedbackPush. The answer comes back in a callback that toasts
 * either the formatted confirmation with the id or the error code with Common's description. The
 * back icon uses the same click handler and only closes the screen.
 */
package com.zallabex.steam.mobile.setting.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.zallabex.steam.http.Common;
import com.zallabex.steam.http.FeedbackItem;
import com.zallabex.steam.http.FeedbackManager;
import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.base.SteamBaseActivity;
import com.zallabex.steam.mobile.utils.AudioPlayUtils;

/**
 * Feedback screen, opened from settings: sends the text and a contact through
 * FeedbackManager.feedbackPush and toasts the id it returns or the error.
 */
public class FeedbackActivity extends SteamBaseActivity implements View.OnClickListener {

    private EditText etContent;
    private EditText etContact;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        etContent = findViewById(R.id.feedback_et_content);
        etContact = findViewById(R.id.feedback_et_contact);
        findViewById(R.id.feedback_tv_send).setOnClickListener(this);
        findViewById(R.id.iv_main_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // This plays before the branch, so back clicks make the sound too.
        AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
        // Only back and send have this listener, so any other id is treated as send.
        if (view.getId() == R.id.iv_main_back) {
            finish();
            return;
        }
        FeedbackItem item = new FeedbackItem();
        // Both texts are sent as typed, even when empty; nothing checks them here before the
        // request.
        item.setContent(etContent.getText().toString());
        item.setContact(etContact.getText().toString());
        // No robot owner name is known here; the service takes the feedback without it.
        FeedbackManager.feedbackPush(null, item, new FeedbackManager.FeedbackPushCallback() {
            @Override
            public void pushResult(String id, String errorCode) {
                // A non-null id alone marks success; errorCode is read only on the other branch.
                if (id != null) {
                    ToastUtils.showShort(getString(R.string.setting_feedback_sent, id));
                } else {
                    ToastUtils.showShort(errorCode + ": " + Common.errorCodeDescription(errorCode));
                }
            }
        });
    }
}
