/*
 * Shows up to four choices as a single-choice row of cards. Each label in eventText is paired with
 * the asset image named at the same index in shadowNormalImage, inside the icons folder. The first
 * selection is the index saved under keySpId in a per-project preference store. A click moves the
 * selection, notifies the registered listener, rebinds all rows and plays a click sound. Both
 * lists are read by position, so eventText needs an entry for every image row shown.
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

public class EventRecognizeAdapter extends RecyclerView.Adapter<EventRecognizeAdapter.ViewHolder>{
    private LayoutInflater layoutInflater;
    /**
     * Asset file names relative to icons/. The size of this list, not of eventText, sets the row
     * count.
     */
    private List<String> shadowNormalImage;
    private List<String> eventText;
    /**
     * Position of the highlighted row, compared against each position while binding.
     */
    private int indexId = 0;


    private OnItemClickLitener mOnItemClickLitener;

    public EventRecognizeAdapter(Context context, List<String> shadowNormalImage, List<String> eventText,int projectIndex,String keySpId) {
        layoutInflater = LayoutInflater.from(context);
        this.shadowNormalImage = shadowNormalImage;
        this.eventText = eventText;
        // Selections are kept apart per project; for example, projectIndex 1 reads
        // PREFERENCE_EVENT_FACE_RECOGNIZE_INDEX1.
        VoiceIndexDialog indexSave=new VoiceIndexDialog(context,"PREFERENCE_EVENT_FACE_RECOGNIZE_INDEX"+projectIndex);
         this.indexId=indexSave.getIntKeyInMAP(keySpId);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=layoutInflater.inflate(R.layout.adapter_dialog_event, parent, false);
        ViewHolder viewHolder=new ViewHolder(view);
        viewHolder.mImageView=view.findViewById(R.id.dialog_event_img_select);
        viewHolder.mEventText=view.findViewById(R.id.dialog_event_text);
        viewHolder.mAlDialogSelect=view.findViewById(R.id.al_dialog_select);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.mEventText.setText(eventText.get(position));
        AssetManager am =SteamApplication.getApp().getResources().getAssets();
        InputStream is = null;
        // The name is joined to icons/, so an entry a.png opens icons/a.png. If opening fails, is
        // stays null and the close step is skipped.
        try {
            is = am.open("icons/"+shadowNormalImage.get(position));
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeStream(is,null, options);
        viewHolder.mImageView.setImageBitmap(bitmap);
        try {
            if (is != null) {
                is.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A saved index of 4 or more lies past the last row shown, so no row is highlighted.
        if (indexId==position){
            viewHolder.mAlDialogSelect.setBackgroundResource(R.drawable.selector_dialog_shadow_press);
            viewHolder.mEventText.setChecked(true);
        }else {
            viewHolder.mAlDialogSelect.setBackgroundResource(R.drawable.selector_dialog_shadow_normal);
            viewHolder.mEventText.setChecked(false);
        }
        // Rows bound before a listener is registered have no click handler until they are bound
        // again.
        if (mOnItemClickLitener!=null){
            viewHolder.mAlDialogSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
					indexId=viewHolder.getAdapterPosition();
                    mOnItemClickLitener.onItemClick(viewHolder.itemView,viewHolder.getAdapterPosition());
                    // This is needed because a row's highlight is set only during binding; without
                    // it the previously chosen row would stay checked.
                    notifyDataSetChanged();
					AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // At most four rows are shown: 6 images give 4 rows, and 2 images give 2.
        return shadowNormalImage.size()>4?4:shadowNormalImage.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        CheckBox mEventText;
        LinearLayout mAlDialogSelect;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
    public interface OnItemClickLitener
    {
        void onItemClick(View view, int position);
    }
}
