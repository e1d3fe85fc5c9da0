/*
 * Builds a dialog where the user picks an instrument from a vertical list of three images and a
 * note from a horizontal row of eight labels, and returns both as JSON. parseInputParams reads
 * DialogParams and then calls setDataParams. setDataParams restores both positions from two
 * per-project preference files and wires the adapter clicks to TYPE/posType and NOTE/posNote. The
 * adapters read the same files themselves, so their highlighted rows match the restored positions.
 * getOutputValue saves both positions under key and serializes type, TYPE and NOTE.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.bean.DialogParams;
import com.zallabex.steam.mobile.bean.ParamsJson;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 声音选择音符
 */
public class VoiceNotesDialog extends BaseDialog {
    @BindView(R.id.recyclerView_voice)
    RecyclerView mRecyclerViewVoice;
    @BindView(R.id.recyclerView_voice_notes)
    RecyclerView mRecyclerViewVoiceNotes;
    private DialogParams paramsData;
    /**
     * The chosen instrument and note values that are sent out; they stay empty until setDataParams
     * fills them from paramsData.
     */
    private String TYPE, NOTE;
    private String type = "";
    private String key;
    private List<Integer> voiceText;
    private List<Integer> shadowNormalImage;
    private List<Integer> shadowPressImage;
    private VoiceNotesImgAdapter mVoiceNotesImgAdapter;
    private VoiceNotesAdapter mVoiceAdapter;
    /**
     * Indices into the TYPE and NOTE lists; they are saved under key so the dialog reopens on the
     * same choice.
     */
    private int posType = 0;
    private int posNote = 0;
    private VoiceIndexDialog typeIndexSave;
    private VoiceIndexDialog noteIndexSave;

    public VoiceNotesDialog(@NonNull Context context) {
        super(context);
        TYPE = "";
        NOTE = "";
    }

    @Override
    public void parseInputParams(String inputParams, String key) {
        Gson gson = new Gson();
        paramsData = gson.fromJson(inputParams, DialogParams.class);
        this.key = key;

        setDataParams();
    }

    private void setDataParams() {
        // VoiceNotesImgAdapter also reads voice_type_ and VoiceNotesAdapter reads voice_index_, so
        // renaming either file here means changing the matching adapter as well.
        typeIndexSave = new VoiceIndexDialog(getContext(), "voice_type_" + projectIndex);
        noteIndexSave = new VoiceIndexDialog(getContext(), "voice_index_" + projectIndex);
        type = paramsData.getType();
        posType = typeIndexSave.getIntKeyInMAP(key);
        posNote = noteIndexSave.getIntKeyInMAP(key);
        // Saved positions must be in range for the TYPE and NOTE lists, or List.get throws. With
        // nothing saved, both read as 0.
        TYPE = paramsData.getTYPE().get(posType);
        NOTE = paramsData.getNOTE().get(posNote);

        setTitle((paramsData.getTitle() == null ? "" : paramsData.getTitle()));
        // Eight fixed note labels in order. A clicked position indexes the NOTE list, so that list
        // must use the same order.
        voiceText = new ArrayList<>(Arrays.asList(R.string.dialog_voice_do, R.string.dialog_voice_ri, R.string.dialog_voice_mi, R.string.dialog_voice_fa, R.string.dialog_voice_so,
                R.string.dialog_voice_la, R.string.dialog_voice_xi, R.string.dialog_voice_Do));
        // The normal and pressed images are paired by index, one pair per instrument row, and a
        // clicked position indexes the TYPE list.
        shadowNormalImage = new ArrayList<>(Arrays.asList(R.drawable.dialog_electronic_organ_normal, R.drawable.dialog_guitar_normal, R.drawable.dialog_violin_normal));
        shadowPressImage = new ArrayList<>(Arrays.asList(R.drawable.dialog_electronic_organ_press, R.drawable.dialog_guitar_press, R.drawable.dialog_violin_press));
        mVoiceNotesImgAdapter = new VoiceNotesImgAdapter(getContext(), shadowNormalImage, shadowPressImage, projectIndex, key);
        // Scrolling is disabled for both lists, so every row and every note label has to fit
        // inside the dialog.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mRecyclerViewVoice.setLayoutManager(linearLayoutManager);
        mRecyclerViewVoice.setAdapter(mVoiceNotesImgAdapter);

        mVoiceAdapter = new VoiceNotesAdapter(getContext(), voiceText, projectIndex, key);
        LinearLayoutManager linearLayoutManagerH = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mRecyclerViewVoiceNotes.setLayoutManager(linearLayoutManagerH);
        mRecyclerViewVoiceNotes.setAdapter(mVoiceAdapter);
        // Clicks only change fields; the preferences are written in getOutputValue.
        mVoiceNotesImgAdapter.setOnItemClickLitener(new VoiceNotesImgAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                TYPE = paramsData.getTYPE().get(position);
                posType = position;
            }
        });
        mVoiceAdapter.setOnItemClickLitener(new VoiceNotesAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                NOTE = paramsData.getNOTE().get(position);
                posNote = position;

            }
        });

    }

    @Override
    public int getCustomView() {
        return R.layout.dialog_voice_notes;
    }

    @Override
    public String getOutputValue() {
        // Both indices are saved before the JSON is built, so the next setDataParams for this key
        // restores them.
        typeIndexSave.putIntKeyInMAP(key, posType);
        noteIndexSave.putIntKeyInMAP(key, posNote);
        Gson gson = new Gson();
        ParamsJson dialogParams = new ParamsJson();
        dialogParams.setType(type);
        dialogParams.setTYPE(TYPE);
        dialogParams.setNOTE(NOTE);
        return gson.toJson(dialogParams);
    }
}
