/*
 * Shows up to ten voice effects, each as an icon read from the app's assets under icons/ with a
 * checkable label, and marks one row as selected. The starting selection comes from the
 * per-project store for the given key. A tap moves the selection, notifies the listener, redraws
 * every row and plays a click sound.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.SteamApplication;
import com.zallabex.steam.mobile.utils.AudioPlayUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class VoiceEffectsAdapter extends RecyclerView.Adapter<VoiceEffectsAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    private OnItemClickLitener mOnItemClickLitener;
    private List<String> shadowNormalImage;
    private List<String> voiceText;
    /**
     * Index of the highlighted row, read at construction and changed by taps.
     */
    private int indexId = 0;

    public VoiceEffectsAdapter(Context context, List<String> shadowNormalImage, List<String> voiceText, int projectIndex, String key) {
        this.layoutInflater = LayoutInflater.from(context);
        this.shadowNormalImage = shadowNormalImage;
        this.voiceText = voiceText;
        // The store is scoped by projectIndex, so each project keeps its own choice per key.
        VoiceIndexDialog indexSave = new VoiceIndexDialog(context,"PREFERENCE_VOICE_EFFECT" + projectIndex);
        indexId = indexSave.getIntKeyInMAP(key);
    }

    /**
     * Must be set before rows are bound, because onBindViewHolder only attaches click handling
     * when a listener is present.
     */
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.adapter_dialog_voice_effects, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImageView = view.findViewById(R.id.dialog_voice_img);
        viewHolder.mVoiceText = view.findViewById(R.id.dialog_voice_text);
        viewHolder.mImageViewHorn = view.findViewById(R.id.dialog_voice_horn);
        viewHolder.mAlDialogSelect = view.findViewById(R.id.al_dialog_select);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.mVoiceText.setText(voiceText.get(position));
        Bitmap bitmap = null;
        AssetManager am = SteamApplication.getApp().getResources().getAssets();
        InputStream is = null;
        try {
            is = am.open("icons/" + shadowNormalImage.get(position));
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // If the asset can't be opened, is stays null and decodeStream returns null, so the row
        // shows no icon.
        bitmap = BitmapFactory.decodeStream(is, null, options);
        viewHolder.mImageView.setImageBitmap(bitmap);
        try {
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Both branches set every piece of state, because a recycled row may still show the
        // previous row's selection.
        if (indexId == position) {
            viewHolder.mAlDialogSelect.setBackgroundResource(R.drawable.selector_dialog_shadow_press);
            viewHolder.mVoiceText.setChecked(true);
            viewHolder.mImageViewHorn.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mAlDialogSelect.setBackgroundResource(R.drawable.selector_dialog_shadow_normal);
            viewHolder.mVoiceText.setChecked(false);
            viewHolder.mImageViewHorn.setVisibility(View.GONE);
        }
        if (mOnItemClickLitener != null) {
            viewHolder.mAlDialogSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the position at tap time rather than using the bound one, which may be
                    // stale after rows move.
                    indexId = viewHolder.getAdapterPosition();
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                    // Redrawing every row clears the old highlight and sets the new one.
                    notifyDataSetChanged();
                    AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Caps the row count at ten, so 12 images give 10 rows; voiceText needs an entry for each
        // row shown.
        return shadowNormalImage.size() <= 10 ? shadowNormalImage.size() : 10;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        CheckBox mVoiceText;
        ImageView mImageViewHorn;
        LinearLayout mAlDialogSelect;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
