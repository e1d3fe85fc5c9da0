/*
 * Adapter for the vertical list of instrument images in VoiceNotesDialog. The selected row shows
 * its pressed image and every other row shows its normal image. The selected index starts from the
 * voice_type_ preferences file for the project and key, which VoiceNotesDialog writes. A click
 * stores the position, reports it to the listener, re-binds all rows to move the pressed image,
 * and plays the button click sound.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.utils.AudioPlayUtils;

import java.util.List;

public class VoiceNotesImgAdapter extends RecyclerView.Adapter<VoiceNotesImgAdapter.ViewHolder> {
    /**
     * The two lists are paired by index. getItemCount uses only the normal list, so the pressed
     * list needs at least as many entries.
     */
    private List<Integer> shadowNormalImage, shadowPressImage;
    private LayoutInflater layoutInflater;
    /**
     * The selected row; it is 0 when nothing has been saved for key.
     */
    private int indexId = 0;
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public VoiceNotesImgAdapter(Context context, List<Integer> shadowNormalImage, List<Integer> shadowPressImage, int projectIndex, String key) {
        layoutInflater = LayoutInflater.from(context);
        this.shadowNormalImage = shadowNormalImage;
        this.shadowPressImage = shadowPressImage;
        // Must match the file name VoiceNotesDialog saves posType to, so that the highlighted row
        // follows the saved choice.
        VoiceIndexDialog indexSave = new VoiceIndexDialog(context, "voice_type_" + projectIndex);

        indexId = indexSave.getIntKeyInMAP(key);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = layoutInflater.inflate(R.layout.adapter_dialog_voice_note, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImageViewEye = view.findViewById(R.id.dialog_shadow_img);

        return viewHolder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageViewEye;

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {
        // Each bind picks its image from indexId, so re-binding is enough to move the highlight.
        if (indexId == i) {
            viewHolder.mImageViewEye.setImageResource(shadowPressImage.get(i));
        } else {
            viewHolder.mImageViewEye.setImageResource(shadowNormalImage.get(i));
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
                    // Re-binding every row switches the row selected before back to its normal
                    // image.
                    notifyDataSetChanged();
                    AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return shadowNormalImage.size();
    }

}
