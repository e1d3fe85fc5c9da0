/*
 * Backs the recording grid. Each bound cell shows a label made from the first digit run in an
 * entry's name, and one add tile comes last. Taps, long presses and delete taps change the shared
 * adapter state: indexId picks the highlighted cell and deleteMode shows the delete icons. Each
 * handler then calls notifyDataSetChanged, so every cell is rebound from that state. A delete tap
 * checks the file's stored index list from VoiceIndexDialog. Only if that check passes does it
 * remove the file from the cache audio directory and the entry from the list. The adapter holds
 * the caller's list object itself, so removals also show in the caller's list.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.utils.AudioPlayUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Grid adapter for the voice entries in shadowNormalImage. A tap selects a row. A long press turns
 * on delete mode (deleteMode true), which shows the delete icons.
 */
public class VoiceRecordingAdapter extends RecyclerView.Adapter<VoiceRecordingAdapter.ViewHolder> {
    /**
     * 布局加载器
     */
    private LayoutInflater layoutInflater;
    /**
     * 录音文件名列表
     */
    private List<String> shadowNormalImage;
    /**
     * 选中图片
     */
    private List<Integer> shadowPressImage;
    /**
     * 用于选中的索引
     */
    private int indexId = 0;
    /**
     * Used for string lookup, the external cache directory and the VoiceIndexDialog built in the
     * delete handler.
     */
    private Context context;
    /**
     * Index of the current project. A file can be deleted only when its stored index list holds
     * this value and nothing else.
     */
    private int projectIndex;
    /**
     * While true, no cell is highlighted, cells show delete icons and taps on the selectable frame
     * do not select.
     */
    private  boolean deleteMode = false;
    /**
     * Scratch list that each delete tap clears and refills with the tapped file's stored index
     * list.
     */
    ArrayList<String> listIndexString = new ArrayList<>();

    /**
     * Stores the given list reference, so the dialog and this adapter read and change the same
     * entries.
     */
    public VoiceRecordingAdapter(Context context, List<String> shadowNormalImage, List<Integer> shadowPressImage,int proIndex) {
        layoutInflater = LayoutInflater.from(context);
        this.shadowNormalImage = shadowNormalImage;
        this.shadowPressImage = shadowPressImage;
        this.context = context;
        this.projectIndex = proIndex;
    }

    //创建View，被LayoutManager所调用
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View mView = layoutInflater.inflate(R.layout.adapter_dialog_voice_recording, viewGroup, false);
        final ViewHolder viewHolder = new ViewHolder(mView);
        viewHolder.mImageView = mView.findViewById(R.id.dialog_voice_img);
        viewHolder.mVoiceText = mView.findViewById(R.id.dialog_voice_text);
        viewHolder.mImageViewDel = mView.findViewById(R.id.dialog_voice_img_del);
        viewHolder.mImageViewAdd = mView.findViewById(R.id.dialog_voice_img_add);
        viewHolder.mAlDialogSelect = mView.findViewById(R.id.al_dialog_select);
        return viewHolder;
    }

    //数据的绑定
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The cell after the recordings is the add tile, through which the dialog opens the recorder.
        boolean addTile = position == getItemCount() - 1;
        //1.将文件名里边的数字获取出来
        Pattern p = Pattern.compile("\\d+");
        //2.利用已匹配好的正则和通过正则创建的匹配器,去匹配字符串.
        Matcher m = p.matcher(addTile ? "0" : shadowNormalImage.get(position));
        //查找第一个与正则表达式匹配的数字串
        m.find();
        viewHolder.mAlDialogSelect.setVisibility(addTile ? View.GONE : View.VISIBLE);
        viewHolder.mImageView.setVisibility(View.VISIBLE);
        viewHolder.mImageViewAdd.setVisibility(addTile ? View.VISIBLE : View.GONE);
        // The label is the string resource plus the first digit run of the name. For example,
        // "rec12_3.mp3" gives "12", and the add tile uses its "0".
        viewHolder.mVoiceText.setText(context.getString(R.string.dialog_voice_recording)+m.group());
        // Only the cell at indexId is highlighted, and none is highlighted while deleteMode is on.
        if (indexId==position&&!deleteMode) {
            viewHolder.mAlDialogSelect.setBackgroundResource(R.drawable.selector_dialog_shadow_press);
            viewHolder.mVoiceText.setChecked(true);
        } else {
            viewHolder.mAlDialogSelect.setBackgroundResource(R.drawable.selector_dialog_shadow_normal);
            viewHolder.mVoiceText.setChecked(false);
        }
        if(deleteMode && !addTile){
            viewHolder.mImageViewDel.setVisibility(View.VISIBLE);
        }else{
            viewHolder.mImageViewDel.setVisibility(View.GONE);
        }
        viewHolder.mImageView.setImageResource(R.drawable.dialog_recording_icon);
        // No tap, add or delete handlers are attached without an item listener, so cells bound
        // before setOnItemClickLitener get none until they are rebound.
        if (mOnItemClickLitener != null) {//如果设置了监听
            if(!deleteMode){
                viewHolder.mAlDialogSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
                        // The position is read at tap time through getAdapterPosition, so the
                        // selection follows the cell if rows have shifted.
                        indexId = viewHolder.getAdapterPosition();
                        mOnItemClickLitener.onItemClick(viewHolder.itemView,viewHolder.getAdapterPosition());
                        // A full rebind moves the highlight off the previously selected cell.
                        notifyDataSetChanged();

                    }
                });
            } else {
                // In delete mode a tap selects nothing, on rows bound before it too.
                viewHolder.mAlDialogSelect.setOnClickListener(null);
            }

            viewHolder.mImageViewAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
                    // Tapping the add tile also ends delete mode.
                    deleteMode = false;
                    indexId = viewHolder.getAdapterPosition();
                    mOnItemClickLitener.onItemClick(viewHolder.itemView,viewHolder.getAdapterPosition());
                    notifyDataSetChanged();
                }
            });

            viewHolder.mImageViewDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
                    int pos = viewHolder.getAdapterPosition();
                    String recordName = shadowNormalImage.get(position);
                    File path = new File(  context.getExternalCacheDir()+"/Code-Res/AUDIO/");
                    listIndexString.clear();
                    VoiceIndexDialog indexSave = new VoiceIndexDialog(context, "indexAudio");
                    listIndexString.addAll(indexSave.getDataList(recordName));
                    // The first entry is never deletable. Otherwise the file's index list must
                    // contain projectIndex and nothing else. With projectIndex 3, the list ["3"]
                    // passes, while ["5"] or ["3","5"] only shows a toast.
                    if (pos == 0){
                        ToastUtils.showShort("不可删除文件!");
                    }else if (!listIndexString.contains(""+projectIndex)){
                        ToastUtils.showShort("外引用文件不可删除!");
                    }else if (listIndexString.contains(""+projectIndex)&&listIndexString.size()>1){
                        ToastUtils.showShort("外引用文件不可删除!");
                    }else {
                        // Deletes the file in the cache audio directory whose name equals the
                        // entry, then drops the entry from the shared list.
                        if (path.exists() ){
                            File[] files = path.listFiles();// 获取目录下的所有文件或文件夹
                            for (File f : files) {// 遍历目录下所有的文件
                                if (recordName.equals(f.getName())) {
                                    f.delete();// 删除文件
                                    shadowNormalImage.remove(pos);
                                }
                            }
                        }
                    }
                    // Rebinds every cell whether or not anything was removed.
                    notifyDataSetChanged();
                }
            });
        }
        // Only the presence of a long-press listener matters here. The press alone switches to
        // delete mode, and the listener is never called.
        if (mOnLongItemClickLitener != null) {
            viewHolder.mAlDialogSelect.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
                    deleteMode = true;
                    // Resets the selection to the first cell, which stays unhighlighted until
                    // delete mode ends.
                    indexId =0;
                    notifyDataSetChanged();
                    return true;
                }
            });
        }
    }

    //需要加载子View的个数
    @Override
    public int getItemCount() {
        // At most 9 rows are shown. Entries past the ninth stay in the list but are never bound.
        // The dialog uses the same limit of 9. The add tile comes after them.
        return (shadowNormalImage.size()>9?9:shadowNormalImage.size()) + 1;
    }

    //自定义的ViewHolder，持有每个Item的控件
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        ImageView mImageViewDel;
        ImageView mImageViewAdd;
        /**
         * Selectable frame of a cell. It carries the highlight background and the tap and
         * long-press handlers.
         */
        LinearLayout mAlDialogSelect;
        CheckBox mVoiceText;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     ***************************************************实现点击事件**********************************************************************
     **/
    private OnItemClickLitener mOnItemClickLitener;        //短按监听

    private OnLongClickLitener mOnLongItemClickLitener;     //长按监听

    //短按监听
    public interface OnItemClickLitener {
        public void onItemClick(View view, int pos);
    }

    //长按监听
    public interface OnLongClickLitener {
        public void onLongClick(View view, int pos);
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Enables long press into delete mode. The given listener's onLongClick is never invoked by
     * this adapter.
     */
    public void setOnLongClickLitener(OnLongClickLitener mOnLongItemClickLitener) {
        this.mOnLongItemClickLitener = mOnLongItemClickLitener;
    }
}
