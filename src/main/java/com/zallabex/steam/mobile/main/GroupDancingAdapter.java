/*
 * Binds a list of drawable resource IDs to image items and keeps one selected position in indexId,
 * shown by toggling each item's selection overlay. A tap on an item stores its adapter position in
 * indexId, forwards the tap to the registered listener, rebinds every item so the highlight moves,
 * and plays the click sound. Click handlers are attached during binding, and only while a listener
 * is set.
 */
package com.zallabex.steam.mobile.main;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.utils.AudioPlayUtils;

import java.util.List;

/**
 * 群舞adapter
 *
 */

public class GroupDancingAdapter extends RecyclerView.Adapter<GroupDancingAdapter.ViewHolder> {

    /**
     * Position of the highlighted item, starting at 0 so the first image is marked before any tap;
     * with four items, tapping the third sets it to 2.
     */
    private int indexId = 0;
    private LayoutInflater layoutInflater;
    private List<Integer> shadowNormalImage;
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    //自定义ViewHolder，存储单个条目中的控件
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageViewDance;
        ImageView mImageViewSelect;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Keeps the caller's list reference, and both binding and getItemCount read from it.
     */
    public GroupDancingAdapter(Context context, List<Integer> shadowNormalImage) {
        layoutInflater = LayoutInflater.from(context);
        this.shadowNormalImage = shadowNormalImage;
    }

    //为RecycleView创建一个新的ViewHolder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed so the item's layout params resolve against the RecyclerView, but
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View view = layoutInflater.inflate(R.layout.adapter_group_dancing, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        // Both child views are looked up once here and cached in the holder, so binding does no
        // view lookups.
        viewHolder.mImageViewDance = view.findViewById(R.id.iv_icon);
        viewHolder.mImageViewSelect = view.findViewById(R.id.iv_select);
        return viewHolder;
    }


    //将RecycleView中每一个位置加载ViewHolder逻辑
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // Visibility is set in both branches because holders are reused; a recycled holder that
        // last showed the selected item would otherwise keep its overlay.
        if (position == indexId) {
            viewHolder.mImageViewSelect.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mImageViewSelect.setVisibility(View.GONE);
        }
        viewHolder.mImageViewDance.setImageResource(shadowNormalImage.get(position));
        if (mOnItemClickLitener != null) {
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens rather than captured at bind time,
                    // so it follows the holder's current place in the list.
                    indexId = viewHolder.getAdapterPosition();
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                    // Rebinding every item hides the old overlay and shows the new one; from
                    // indexId 0, tapping item 2 rebinds position 0 as GONE and position 2 as
                    // VISIBLE.
                    notifyDataSetChanged();
                    AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
                }
            });
        }
    }

    //返回RecycleView条目的个数
    @Override
    public int getItemCount() {
        return shadowNormalImage.size();
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int postion);
    }


}
