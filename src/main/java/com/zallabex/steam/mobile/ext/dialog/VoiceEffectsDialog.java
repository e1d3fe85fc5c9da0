/*
 * Builds a dialog that shows a non-scrolling five-column grid of effect images and returns the
 * chosen effect as JSON. parseInputParams reads DialogParams from the JSON and then calls
 * setDataParams. setDataParams restores the last chosen position from a per-project preferences
 * file, fills the adapter and wires a click listener that updates EFFECT and pos. getOutputValue
 * saves pos under the same key and serializes type and EFFECT. A clicked adapter position is used
 * as an index into the EFFECT list, so that list has to line up with the lists given to the
 * adapter.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.bean.DialogParams;
import com.zallabex.steam.mobile.bean.ParamsJson;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 声音特效
 */
public class VoiceEffectsDialog extends BaseDialog {
    @BindView(R.id.recyclerView_shadow)
    RecyclerView mRecyclerViewShadow;
    private DialogParams paramsData;
    /**
     * Layout values passed to GridSpacingItemDecoration: five columns, a 20 px gap, and no spacing
     * on the outer edges.
     */
    private int spanCount = 5;
    private int spacing = 20;
    private boolean includeEdge = false;
    /**
     * Starts as the EFFECT entry at the restored position and then follows each click;
     * getOutputValue sends it out.
     */
    private String EFFECT;//声音特效
    private List<String> eventText;
    private List<String> shadowNormalImage;
    private VoiceEffectsAdapter mVoiceAdapter;
    private String type = "";
    private String key;
    /**
     * Index of the current choice; it is 0 when nothing has been saved for key, because
     * getIntKeyInMAP defaults to 0.
     */
    private int pos = 0;
    private VoiceIndexDialog indexSave;

    public VoiceEffectsDialog(@NonNull Context context) {
        super(context);
    }


    @Override
    public void parseInputParams(String inputParams, String key) {
        Gson gson = new Gson();
        // inputParams must be non-empty JSON, because setDataParams reads paramsData straight
        // away.
        paramsData = gson.fromJson(inputParams, DialogParams.class);
        this.key = key;
        setDataParams();
    }

    private void setDataParams() {
        // One preferences file per project, for example projectIndex 2 gives
        // PREFERENCE_VOICE_EFFECT2; each key stores its own index inside it.
        indexSave = new VoiceIndexDialog(getContext(), "PREFERENCE_VOICE_EFFECT" + projectIndex);
        type = paramsData.getType();
        pos = indexSave.getIntKeyInMAP(key);
        // The saved index must be within the EFFECT list, or List.get throws.
        EFFECT = paramsData.getEFFECT().get(pos);
        setTitle((paramsData.getTitle() == null ? "" : paramsData.getTitle()));
        eventText = new ArrayList<>();
        shadowNormalImage = new ArrayList<>();
        // Copies the lists so the adapter holds its own ArrayLists rather than the ones inside
        // paramsData.
        eventText.addAll(paramsData.getEFFECT_VALUE());
        shadowNormalImage.addAll(paramsData.getIMAGE_VALUE());
        mVoiceAdapter = new VoiceEffectsAdapter(getContext(), shadowNormalImage, eventText, projectIndex, key);
        // Scrolling is off in both directions, so every effect cell has to fit inside the dialog.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        mRecyclerViewShadow.setLayoutManager(gridLayoutManager);
        mRecyclerViewShadow.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        mRecyclerViewShadow.setAdapter(mVoiceAdapter);
        // Clicks only change fields; nothing is saved until getOutputValue runs.
        mVoiceAdapter.setOnItemClickLitener(new VoiceEffectsAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                EFFECT = paramsData.getEFFECT().get(position);
                pos = position;
            }
        });
    }

    @Override
    public int getCustomView() {
        return R.layout.dialog_voice_effect_image;
    }

    @Override
    public String getOutputValue() {
        // Saving pos here is what lets setDataParams restore this choice the next time the dialog
        // opens for this key.
        indexSave.putIntKeyInMAP(key, pos);
        Gson gson = new Gson();
        ParamsJson dialogParams = new ParamsJson();
        dialogParams.setType(type);
        dialogParams.setEFFECT(EFFECT);
        return gson.toJson(dialogParams);
    }

    /**
     * Divides spacing between neighbouring cells so that each gap between columns is spacing wide
     * and every cell gives up the same width.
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
            int position = parent.getChildAdapterPosition(view); // item position
            // Row-major order, so position 7 with five columns falls in column 2.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With spanCount 5 and spacing 20, column c gets left 20 - 4c and right 4(c + 1).
                // Column 0 gets 20 and 4, column 4 gets 4 and 20, and each inner gap is 4(c + 1) +
                // 20 - 4(c + 1) = 20.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // With spanCount 5 and spacing 20, column 0 gets left 0 and right 16, column 2
                // gets 8 and 8, and column 4 gets 16 and 0. The right of column c plus the left of
                // column c + 1 is 16 - 4c + 4(c + 1) = 20.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                // Rows after the first get a top gap of spacing plus 40, which is 60 with the
                // values here; the first row gets no top offset.
                if (position >= spanCount) {
                    outRect.top = spacing + 40;// item top
                }
            }
        }
    }
}
