/*
 * A hold-to-record dialog: pressing the record button starts a recording, releasing it stops the
 * recording, and a recording of at least one second swaps the button for a panel to play or delete
 * it. AudioRecoderUtils reports volume and elapsed time through a listener, which drives the level
 * image and the seconds label, and passes the finished file's path back in onStop. path and
 * recordSeconds are shared between the listener, the touch handler and the delete, play and close
 * actions. parseInputParams does nothing, and getOutputValue returns null.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.utils.AudioRecoderUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.util.Locale;

public class VoiceAudioRecordDialog extends BaseDialog {

    @BindView(R.id.dialog_iv_audio_record)
    ImageView mDialogIvAudioRecord;
    @BindView(R.id.ll_audio_play)
    LinearLayout mLlAudioPlay;
    @BindView(R.id.dialog_tv_time)
    TextView mDialogTvTime;
    private AudioRecoderUtils mAudioRecoderUtils;
    /**
     * Path of the last finished recording from onStop; play, delete and close all act on it.
     */
    private String path;
    @BindView(R.id.dialog_ani_record)
    ImageView mDialogAniRecord;
    /**
     * Whole seconds of the recording in progress, read on release to decide whether to keep it.
     */
    private long recordSeconds = 0;

    @Override
    public void parseInputParams(String inputParams, String key) {
    }

    @Override
    public String getOutputValue() {
        return null;
    }

    public VoiceAudioRecordDialog(@NonNull Context context) {
        super(context);
        // Runs during construction and touches the bound views, so those views must already be
        // bound when super(context) returns.
        audioRecord(context);
    }

    @Override
    public int getCustomView() {
        return R.layout.dialog_voice_audio_record;
    }

    @OnClick(R.id.dialog_iv_del)
    public void audioDel() {
        // Playback stops first, so the file being removed isn't still playing.
        mAudioRecoderUtils.stopPlayRecord();
        mAudioRecoderUtils.cancelRecord(path);
        mDialogIvAudioRecord.setVisibility(View.VISIBLE);
        mLlAudioPlay.setVisibility(View.GONE);
        // Puts the label back to its zero state as the panel returns to the record button.
        mDialogTvTime.setText(String.format(Locale.getDefault(), "%s”/60”", 0 + ""));
    }

    @OnClick(R.id.dialog_iv_play)
    public void audioPlay() {
        mAudioRecoderUtils.playRecord(path);
    }

    private void audioRecord(Context context) {
        setTitle("录音");
        mAudioRecoderUtils = new AudioRecoderUtils(context);
        mAudioRecoderUtils.setOnAudioStatusUpdateListener(new AudioRecoderUtils.OnAudioStatusUpdateListener() {
            @Override
            public void onUpdate(int db, long time) {
                updateVolume(db);
                // recordSeconds holds whole seconds, truncated: 1999 ms gives 1. The label is
                // capped at 60, so 75000 ms still shows "60".
                recordSeconds = time / 1000;
                String recordTime = String.valueOf(time/1000<=60?time / 1000:60);
                mDialogTvTime.setText(String.format(Locale.getDefault(), "%s”/60”", recordTime));
            }

            @Override
            public void onStop(String filePath) {
                // Only the path is kept here; the touch handler decides whether to show the play
                // panel or discard the recording.
                path = filePath;
            }
        });

        mDialogIvAudioRecord.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A recorder that could not start is told, and the press ends here.
                        if (!mAudioRecoderUtils.startRecord()) {
                            ToastUtils.showShort(R.string.dialog_record_fail);
                            return false;
                        }
                        mDialogIvAudioRecord.setBackgroundResource(R.drawable.dialog_audio_press);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        mAudioRecoderUtils.stopRecord();
                        mDialogIvAudioRecord.setBackgroundResource(R.drawable.dialog_audio_normal);
                        // Recordings under one whole second are discarded with a toast.
                        // recordSeconds is reset so the next press starts from zero.
                        if(recordSeconds >= 1){
                            mDialogIvAudioRecord.setVisibility(View.GONE);
                            mLlAudioPlay.setVisibility(View.VISIBLE);
                            // The level image goes back to its first frame once recording ends.
                            mDialogAniRecord.setImageResource(R.drawable.bg_voice_first);
                        }else {
                            ToastUtils.showShort(R.string.dialog_min_time);
                            mAudioRecoderUtils.cancelRecord(path);
                        }
                        recordSeconds = 0;
                        break;
                }
                // Consuming every event keeps ACTION_UP or ACTION_CANCEL coming to this view after
                // ACTION_DOWN.
                return true;
            }
        });

        setOnLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Maps levels 1 to 9 onto the frames bg_voice_second through bg_voice_ten; any other value
     * leaves the current frame showing.
     */
    private void updateVolume(int db) {
        switch (db) {
            case 1:
                mDialogAniRecord.setImageResource(R.drawable.bg_voice_second);
                break;
            case 2:
                mDialogAniRecord.setImageResource(R.drawable.bg_voice_third);
                break;
            case 3:
                mDialogAniRecord.setImageResource(R.drawable.bg_voice_four);
                break;
            case 4:
                mDialogAniRecord.setImageResource(R.drawable.bg_voice_five);
                break;
            case 5:
                mDialogAniRecord.setImageResource(R.drawable.bg_voice_six);
                break;
            case 6:
                mDialogAniRecord.setImageResource(R.drawable.bg_voice_seven);
                break;
            case 7:
                mDialogAniRecord.setImageResource(R.drawable.bg_voice_eight);
                break;
            case 8:
                mDialogAniRecord.setImageResource(R.drawable.bg_voice_nine);
                break;
            case 9:
                mDialogAniRecord.setImageResource(R.drawable.bg_voice_ten);
                break;
        }
    }

    @Override
    void close() {
        // Leaving through close discards the recording at path before the base close runs.
        mAudioRecoderUtils.cancelRecord(path);
        super.close();
    }
}
