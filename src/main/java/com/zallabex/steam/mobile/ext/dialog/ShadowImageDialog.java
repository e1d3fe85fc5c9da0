/*
 * Lets the user pick one image from a grid made of the entries passed in the input JSON, followed
 * by every .jpg file found in Configuration.ROOT_DIRECTORY, and hands the choice back as JSON.
 * parseInputParams decodes the parameters and keeps the key. setDataParams then builds the lists,
 * restores the saved grid position for this project and key, resolves that position to an image
 * name, and wires the adapter and click handling. Clicks update the shared fields IMAGE and pos,
 * and getOutputValue saves pos and serializes type with IMAGE, so parseInputParams must run before
 * getOutputValue.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.bean.DialogParams;
import com.zallabex.steam.mobile.bean.ParamsJson;
import com.zallabex.steam.mobile.painter.config.Configuration;
import com.zallabex.steam.mobile.painter.view.activity.DrawActivity;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ShadowImageDialog extends BaseDialog {
    /**
     * Decoded input parameters. The size of its getIMAGE() list marks where the fixed images end
     * and the local files begin.
     */
    private DialogParams paramsData;
    private List<String> shadowNormalImage;
    @BindView(R.id.recyclerView_shadow)
    RecyclerView mRecyclerViewShadow;
    private ShadowImageAdapter mShadowImageAdapter;
    private List<Integer> shadowPressImage;
    private GridLayoutManager gridLayoutManager;
    /**
     * Grid settings shared by the layout manager and the spacing decoration: five columns, 10 px
     * between them, and no outer margin.
     */
    private int spanCount = 5;
    private int spacing = 10;
    private boolean includeEdge = false;
    private String type = "";
    /**
     * Name returned by getOutputValue: an entry of getIMAGE() for the first positions, or a local
     * file name without its extension for the rest.
     */
    private String IMAGE = "";
    /**
     * Selected position in the combined list of fixed images followed by local files.
     */
    private int pos = 0;
    private VoiceIndexDialog indexSave, indexSavePos;
    /**
     * File names of the local .jpg images, in listFiles order; they occupy the grid after the
     * fixed images.
     */
    private List<String> imagePath;
    private String key, name;

    public ShadowImageDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void parseInputParams(String inputParams, String key) {
        Gson gson = new Gson();
        paramsData = gson.fromJson(inputParams, DialogParams.class);
        this.key = key;
        setDataParams();
    }

    private void setDataParams() {
        // indexSave maps an image file name to the list of project indexes that use it, one store
        // for all projects; indexSavePos is scoped by projectIndex and keeps the selected grid
        // position for each key.
        indexSave = new VoiceIndexDialog(getContext(), "indexImage");
        indexSavePos = new VoiceIndexDialog(getContext(), "PREFERENCE_SHADOW_IMAGE_POSITION" + projectIndex);
        pos = indexSavePos.getIntKeyInMAP(key);
        type = paramsData.getType();
        setTitle(paramsData.getTitle() == null ? "" : paramsData.getTitle());
        ArrayList<String> getlistIndexString = new ArrayList<>();
        ArrayList<String> listIndexString = new ArrayList<>();
        //gets the path of the specified folder
        imagePath = new ArrayList<String>();
        File path = new File(Configuration.ROOT_DIRECTORY);

        //Lists the pictures saved in that folder
        if (path.exists()) {
            File[] files = path.listFiles();
            for (File file : files) {
                if (file.toString().contains(".jpg")) {
                    imagePath.add(file.getName());
                    name = file.getName();
                    // For each listed file, this project's index is put at the front of the list
                    // stored under name, unless it is already there. For example, stored ["2","5"]
                    // with projectIndex 3 becomes ["3","2","5"].
                    getlistIndexString.clear();
                    listIndexString.clear();
                    listIndexString.add("" + projectIndex);
                    getlistIndexString.addAll(indexSave.getDataList(name));
                    if (!getlistIndexString.contains("" + projectIndex)) {
                        listIndexString.addAll(getlistIndexString);
                        indexSave.setDataList(name, listIndexString);
                    }
                }
            }
        } else {
            path.mkdirs();
        }
        shadowNormalImage = new ArrayList<>();
        shadowNormalImage.addAll(paramsData.getIMAGE_VALUE());
        // Fixed entries come first, so positions are split at the size of getIMAGE(). With 3 fixed
        // entries, position 4 is imagePath.get(1).
        shadowNormalImage.addAll(imagePath);
        shadowPressImage = new ArrayList<>(Arrays.asList(R.drawable.dialog_add_normal, R.drawable.dialog_add_press));
        // A saved position past the list, of a local image deleted since, falls back to the first
        // image, also for the adapter's highlight.
        if (pos >= paramsData.getIMAGE().size() + imagePath.size()) {
            pos = 0;
            indexSavePos.putIntKeyInMAP(key, pos);
        }
        if (paramsData.getIMAGE().size() > pos) {
            IMAGE = paramsData.getIMAGE().get(pos);
        } else {
            int index = pos - paramsData.getIMAGE().size();
            String imageName = imagePath.get(index);
            // The name is cut at its first dot, so tree.jpg gives tree and a.b.jpg gives a.
            IMAGE = imageName.substring(0, imageName.indexOf("."));
        }
        mShadowImageAdapter = new ShadowImageAdapter(getContext(), shadowNormalImage, shadowPressImage, projectIndex, key);
        gridLayoutManager = new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false);
        mRecyclerViewShadow.setLayoutManager(gridLayoutManager);
        // Cell offsets come from GridSpacingItemDecoration below, using the same column count as
        // the layout manager.
        mRecyclerViewShadow.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        mRecyclerViewShadow.setAdapter(mShadowImageAdapter);
        mShadowImageAdapter.setOnItemClickLitener(new ShadowImageAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position equal to the image count is the cell just past the last image. That
                // cell opens the drawing screen, unless 9 or more images exist, in which case the
                // limit notice is shown instead.
                if (shadowNormalImage.size() == position) {
                    if (shadowNormalImage.size() >= 9) {
                        enoughDialog();
                    } else {
                        Intent intent = new Intent(getContext(), DrawActivity.class);
                        getContext().startActivity(intent);
                        // Dismissing here leaves pos and IMAGE at their previous values.
                        dismiss();
                    }
                } else {
                    if (paramsData.getIMAGE().size() > position) {
                        IMAGE = paramsData.getIMAGE().get(position);
                    } else {
                        int index = position - paramsData.getIMAGE().size();
                        String imageName = imagePath.get(index);
                        IMAGE = imageName.substring(0, imageName.indexOf("."));
                    }
                    // pos stays in memory only until getOutputValue saves it; IMAGE was already
                    // set from the same position.
                    pos = position;
                }
            }
        });
        mShadowImageAdapter.setOnLongClickLitener(new ShadowImageAdapter.OnLongClickLitener() {
            @Override
            public void onLongClick(View view, int position) {
            }
        });
    }

    /**
     * Gives each grid cell its share of the gaps based on its column, position % spanCount, so
     * every column keeps the same width.
     */
    class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);

            int column = position % spanCount;

            if (includeEdge) {
                // Edge mode: with spacing 10 and 5 columns, column 0 gets left 10 and right 2,
                // column 4 gets left 2 and right 10, and the first row also gets a top gap.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;

                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Inner-only mode, the one this dialog uses: column 0 gets left 0 and right 8, and
                // column 4 gets left 8 and right 0. The right offset of one column plus the left
                // offset of the next always adds up to exactly spacing, and integer division
                // rounds each share down.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                if (position >= spanCount) {
                    // Every row after the first is pushed down by spacing plus 40, which is 50 px
                    // here; the first row gets no top gap.
                    outRect.top = spacing + 40;
                }
            }
        }
    }

    @Override
    public int getCustomView() {
        return R.layout.dialog_shadow_image;
    }

    @Override
    public String getOutputValue() {
        // Saves the position under key in the per-project store, so the next opening for the same
        // key starts on this cell.
        indexSavePos.putIntKeyInMAP(key, pos);
        Gson gson = new Gson();
        ParamsJson dialogParams = new ParamsJson();
        dialogParams.setType(type);
        dialogParams.setIMAGE(IMAGE);
        return gson.toJson(dialogParams);
    }

    private void enoughDialog() {
        // Lays a notice over the dialog's own content view instead of opening another window.
        // Tapping its OK image removes it, and its touch listener consumes every touch so the grid
        // below can't be used meanwhile.
        final ViewGroup content = findViewById(android.R.id.content);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_voice_recording_view, null);
        ImageView tipsImg = view.findViewById(R.id.dialog_voice_img_ok);
        tipsImg.setOnClickListener(v -> content.removeView(view));
        view.setOnTouchListener((v, event) -> true);
        content.addView(view);
    }
}
