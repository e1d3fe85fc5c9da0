/*
 * RecyclerView adapter that shows one eye image per position, using the pressed image at the
 * selected position and the normal image elsewhere. A click stores the new selection in indexId
 * and reports it to the registered listener. It then rebinds every row so only one shows pressed,
 * and plays a click sound.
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

public class ShadowEyeAdapter extends RecyclerView.Adapter<ShadowEyeAdapter.ViewHolder> {
    private LayoutInflater layoutInflater;
    private List<Integer> shadowNormalImage;//正常的眼睛
    private List<Integer> shadowPressImage;//选中的眼睛
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * Selected position; it starts at 0, so the first item shows pressed before any click.
     */
    private int indexId = 0;

    /**
     * Both lists are indexed by position, so shadowPressImage needs at least as many entries as
     * shadowNormalImage, which sets the item count.
     */
    public ShadowEyeAdapter(Context context, List<Integer> shadowNormalImage, List<Integer> shadowPressImage) {
        layoutInflater = LayoutInflater.from(context);
        this.shadowNormalImage = shadowNormalImage;
        this.shadowPressImage = shadowPressImage;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.adapter_dialog_shadow_eye, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImageViewEye = view.findViewById(R.id.dialog_shadow_eye);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        if (indexId == position) {
            viewHolder.mImageViewEye.setImageResource(shadowPressImage.get(position));
        } else {
            viewHolder.mImageViewEye.setImageResource(shadowNormalImage.get(position));
        }
        //添加监听
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays correct after items move.
                    indexId = viewHolder.getAdapterPosition();
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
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

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageViewEye;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * 创建一个回调接口
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
