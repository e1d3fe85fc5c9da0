/*
 * Adapter for a row of note check boxes, with one box checked at a time. The checked index starts
 * from the voice_index_ preferences file for the project and key, the same file VoiceNotesDialog
 * saves its note position to. A click stores the clicked position, reports it to the listener,
 * re-binds all rows so only that box stays checked, and plays the button click sound. Nothing is
 * written to preferences here.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.utils.AudioPlayUtils;

import java.util.List;

public class VoiceNotesAdapter extends RecyclerView.Adapter<VoiceNotesAdapter.ViewHolder> {
    private List<Integer> voiceText;
    private LayoutInflater layoutInflater;
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Position of the checked box; onBindViewHolder compares each bound position with it.
     */
    private int indexId = 0;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * voiceText holds string resource ids, not text.
     */
    public VoiceNotesAdapter(Context context, List<Integer> voiceText, int projectIndex, String key) {
        layoutInflater = LayoutInflater.from(context);
        this.voiceText = voiceText;
        // Reads the same file and key that VoiceNotesDialog uses for posNote, so the box checked
        // on open matches the dialog's restored note.
        VoiceIndexDialog indexSave = new VoiceIndexDialog(context, "voice_index_" + projectIndex);
        indexId = indexSave.getIntKeyInMAP(key);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.adapter_dialog_voice, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mCbVoice = view.findViewById(R.id.adapter_voice_name);

        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox mCbVoice;

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // setText with an int treats the value as a string resource id, so every entry must be a
        // valid resource.
        viewHolder.mCbVoice.setText(voiceText.get(i));
        if (indexId == i) {
            viewHolder.mCbVoice.setChecked(true);
        } else {
            viewHolder.mCbVoice.setChecked(false);
        }
        // The click handler is attached only if a listener was already set when this row is bound.
        if (mOnItemClickLitener != null) {
            //添加监听
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition gives the row's current position, not i, which was fixed
                    // when the click handler was created.
                    indexId = viewHolder.getAdapterPosition();
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                    // Re-binding every row unchecks the box that was checked before, because each
                    // bind compares its position with indexId.
                    notifyDataSetChanged();
                    AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return voiceText.size();
    }

}
