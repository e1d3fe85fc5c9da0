/*
 * Adapts a list of picture names for a RecyclerView grid and lets the user pick, add or delete
 * pictures. Names containing "image" are decoded from files under Configuration.ROOT_DIRECTORY;
 * other names are read from the "icons/" assets. The selected position starts from a value stored
 * per project and key, moves when the user taps an item or the trailing add tile, and is drawn
 * with a pressed background. A long press switches to delete mode, where delete buttons appear and
 * a picture's file can be removed when only this project references it. Tap, add and delete
 * handlers are attached at bind time only if an item click listener is already set.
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
import android.widget.ImageView;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.SteamApplication;
import com.zallabex.steam.mobile.painter.config.Configuration;
import com.zallabex.steam.mobile.utils.AudioPlayUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class ShadowImageAdapter extends RecyclerView.Adapter<ShadowImageAdapter.ViewHolder> {
    /**
     * Position drawn with the pressed background; read from storage at construction, set by a tap
     * or the add tile, and reset to 0 by a long press.
     */
    private int indexId = 0;
    /**
     * Holds the caller's list itself, so a deletion's remove also changes that list.
     */
    private List<String> shadowNormalImage;
    private List<Integer> shadowPressImage ;
    private LayoutInflater layoutInflater;
    private boolean deleteMode=false;
    /**
     * Scratch list refilled on every delete with the projects that reference the picture being
     * deleted.
     */
    ArrayList<String> listIndexString = new ArrayList<>();
    private Context context;
    /**
     * Used in the stored-position preference name and compared with each picture's reference list
     * before a file is deleted.
     */
    private int projectIndex;


    public ShadowImageAdapter(Context context, List<String> shadowNormalImage, List<Integer> shadowPressImage,int projectIndex,String key) {
        layoutInflater = LayoutInflater.from(context);
        this.shadowNormalImage = shadowNormalImage;
        this.shadowPressImage=shadowPressImage;
        this.context=context;
        this.projectIndex=projectIndex;
        // The preference name carries the project number, for example project 3 reads from
        // "PREFERENCE_SHADOW_IMAGE_POSITION3", so each project keeps its own selected position.
        VoiceIndexDialog indexSave = new VoiceIndexDialog(context,"PREFERENCE_SHADOW_IMAGE_POSITION"+projectIndex);
        indexId = indexSave.getIntKeyInMAP(key);


    }

    /**
     * The three image views are filled in by onCreateViewHolder, not by this constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mImageView;
        ImageView mImageViewAdd;
        ImageView mImageViewDel;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private OnItemClickLitener mOnItemClickLitener;
    private  OnLongClickLitener mOnLongItemClickLitener;

    public void setOnLongClickLitener(OnLongClickLitener mOnLongItemClickLitener) {
        this.mOnLongItemClickLitener = mOnLongItemClickLitener;
    }


    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    public interface OnLongClickLitener {
        void onLongClick(View view, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself.
        View view = layoutInflater.inflate(R.layout.adapter_dialog_shadow_img, parent, false);
        final ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImageView = view.findViewById(R.id.dialog_shadow_img_select);
        viewHolder.mImageViewAdd = view.findViewById(R.id.dialog_shadow_img_add);
        viewHolder.mImageViewDel = view.findViewById(R.id.dialog_voice_img_del);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        // The cell after the pictures is the add tile, through which the dialog opens the painter.
        boolean addTile = position == getItemCount() - 1;
        viewHolder.mImageView.setVisibility(addTile ? View.GONE : View.VISIBLE);
        viewHolder.mImageViewAdd.setVisibility(addTile ? View.VISIBLE : View.GONE);

        // Only the cell whose position equals indexId is drawn pressed; after the add tile is
        // tapped, that is the add tile's position.
        if (indexId == position) {
            viewHolder.mImageView.setBackgroundResource(R.drawable.selector_dialog_shadow_press);
        } else {
            viewHolder.mImageView.setBackgroundResource(R.drawable.selector_dialog_shadow_normal);

        }
        if(deleteMode && !addTile){
            viewHolder.mImageViewDel.setVisibility(View.VISIBLE);
        }else {
            viewHolder.mImageViewDel.setVisibility(View.GONE);
        }
        if (addTile) {
            // Clears any bitmap left from an earlier picture when a recycled holder becomes the
            // add tile.
            viewHolder.mImageView.setImageBitmap(null);
        } else if (shadowNormalImage.get(position).contains("image")){
            Bitmap bm = BitmapFactory.decodeFile(Configuration.ROOT_DIRECTORY + "/" + shadowNormalImage.get(position));
            viewHolder.mImageView.setImageBitmap(bm);
        }else {
            AssetManager am = SteamApplication.getApp().getResources().getAssets();
            InputStream is = null;
            try {
                is = am.open("icons/" + shadowNormalImage.get(position));
            } catch (IOException e) {
                e.printStackTrace();
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
            viewHolder.mImageView.setImageBitmap(bitmap);
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Without an item click listener, tap, add and delete handlers stay unset, so listeners
        // must be set before items are bound.
        if (mOnItemClickLitener != null) {

           if(!deleteMode){
               viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                       // The holder's current adapter position is used instead of the bound
                       // position, which can be stale after items move; NO_POSITION means the item
                       // is leaving the list and the tap is ignored.
                       indexId = viewHolder.getAdapterPosition();
                       if (indexId != RecyclerView.NO_POSITION) {
                           mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                           // Redraws every cell so the pressed background moves to the newly
                           // selected one.
                           notifyDataSetChanged();
                           AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
                       }
                   }
               });
           } else {
               // In delete mode a tap selects nothing, on items bound before it too.
               viewHolder.mImageView.setOnClickListener(null);
           }


            viewHolder.mImageViewAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the add tile leaves delete mode and selects the tile, whose position
                    // getItemCount()-1 is passed to the listener.
                    deleteMode=false;
                    indexId = viewHolder.getAdapterPosition();
                    mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());

                    notifyDataSetChanged();
                    AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
                }
            });

            viewHolder.mImageViewDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // pos is the holder's current position and is the index the name is removed
                    // at.
                    int pos = viewHolder.getAdapterPosition();
                    String recordName = shadowNormalImage.get(position);
                    File path = new File(Configuration.ROOT_DIRECTORY);

                    if(shadowNormalImage.get(position).contains("image")){
                        listIndexString.clear();
                        VoiceIndexDialog indexSave = new VoiceIndexDialog(context,"indexImage");
                        listIndexString.addAll(indexSave.getDataList(recordName));
                        // Deletion proceeds only when the reference list is exactly this project:
                        // project 2 with ["2"] deletes, while ["2","5"] or ["5"] shows a toast
                        // instead.
                        if(!listIndexString.contains(projectIndex+"") || listIndexString.size()!=1){
                            ToastUtils.showShort("外引用文件不可删除!");

                        }else {
                               // Each file in the root directory whose name equals the picture
                               // name is deleted, and its entry is removed from the list.
                               if (path.exists()) {
                            File[] files = path.listFiles();
                            for (File file : files) {
                                if (recordName.equals(file.getName())) {
                                    file.delete();
                                    shadowNormalImage.remove(pos);
                                }
                            }
                        }
                    }

                    }else {
                        // Names without "image" come from assets, which are never deleted; a toast
                        // is shown instead.
                        ToastUtils.showShort("默认图片不可删除不可删除!");
                    }
                    // Redraws after either outcome, so a removed picture disappears and the cells
                    // after it shift.
                    notifyDataSetChanged();
                }
            });
        }

        if (mOnLongItemClickLitener != null) {
            viewHolder.mImageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Enters delete mode and resets the selection to the first cell, then redraws
                    // so every picture cell shows its delete button and loses its tap handler.
                    deleteMode=true;
                    indexId = 0;
                    notifyDataSetChanged();
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The list is shown capped at nine items, then the add tile. For example, 12 names give 10
        // cells and 5 names give 6.
        int length = shadowNormalImage.size() > 9 ? 9 : shadowNormalImage.size();
        return length + 1;
    }

}
