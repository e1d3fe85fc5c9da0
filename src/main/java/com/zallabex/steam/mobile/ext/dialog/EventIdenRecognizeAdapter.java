/*
 * Shows up to five users as a single-choice row of cards. Each card has the user's name on a check
 * box and a men or women icon read from the app assets. The first selected row is the index saved
 * under keySpId in the preference store that EventRecognizeDialog also writes, so a saved choice
 * is highlighted again when the dialog reopens. A click moves the selection, reports the position
 * to the registered listener, rebinds every row and plays a click sound.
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

import com.zallabex.steam.http.User;
import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.SteamApplication;
import com.zallabex.steam.mobile.utils.AudioPlayUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class EventIdenRecognizeAdapter extends RecyclerView.Adapter<EventIdenRecognizeAdapter.ViewHolder>{
    private LayoutInflater layoutInflater;
    private List<User> roles;
    /**
     * Position of the highlighted row. Each row compares its position to this while binding, so
     * only one row shows as checked.
     */
    private int indexId = 0;


    private OnItemClickLitener mOnItemClickLitener;

    public EventIdenRecognizeAdapter(Context context, List<User> roles,int projectIndex,String keySpId) {
        layoutInflater = LayoutInflater.from(context);
        this.roles = roles;
        // The store name ends in projectIndex, so each project keeps its own selection per key;
        // for example, projectIndex 2 reads PREFERENCE_EVENT_RECOGNIZE2.
        VoiceIndexDialog indexSave=new VoiceIndexDialog(context,"PREFERENCE_EVENT_RECOGNIZE"+projectIndex);
        this.indexId=indexSave.getIntKeyInMAP(keySpId);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=layoutInflater.inflate(R.layout.adapter_dialog_event_iden, parent, false);
        ViewHolder viewHolder=new ViewHolder(view);
        viewHolder.mImageView=view.findViewById(R.id.dialog_event_img_select);
        viewHolder.mEventText=view.findViewById(R.id.dialog_event_text);
        viewHolder.mAlDialogSelect=view.findViewById(R.id.al_dialog_select);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.mEventText.setText(roles.get(position).getNamed());
        AssetManager am = SteamApplication.getApp().getResources().getAssets();
        InputStream is = null;
        try {
            // Rows whose gender equals this literal get the men icon, and every other value gets
            // the women icon.
            if (roles.get(position).getGender().equals("男")) {
                is = am.open("icons/codeblock_icon_men.png");
            } else {
                is = am.open("icons/codeblock_icon_women.png");
            }
        } catch (IOException e) {
            // If the asset cannot be opened, is stays null and the close step below skips it.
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
        // A saved index of 5 or more, or one past the end of the list, matches no row, so no row
        // is highlighted.
        if (indexId==position){
            viewHolder.mAlDialogSelect.setBackgroundResource(R.drawable.selector_dialog_shadow_press);
            viewHolder.mEventText.setChecked(true);
        }else {
            viewHolder.mAlDialogSelect.setBackgroundResource(R.drawable.selector_dialog_shadow_normal);
            viewHolder.mEventText.setChecked(false);
        }
        // A click handler is attached only if a listener was registered before this row was bound.
        // Rows bound earlier get one only when they are bound again.
        if (mOnItemClickLitener!=null){
            viewHolder.mAlDialogSelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    indexId=viewHolder.getAdapterPosition();
                    mOnItemClickLitener.onItemClick(viewHolder.itemView,viewHolder.getAdapterPosition());
                    // Rebinding every row is what clears the old highlight and sets the new one,
                    // because the highlight is decided only in onBindViewHolder.
                    notifyDataSetChanged();
                    AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Caps the list at five rows: 7 users show 5, 3 users show 3, and an empty list shows
        // none.
        return roles.size()>5?5:roles.size();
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
