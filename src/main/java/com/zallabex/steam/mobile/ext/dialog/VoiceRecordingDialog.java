/*
 * Shows a grid of audio entries so the user can pick one, and returns the pick as JSON.
 * parseInputParams reads the input and tags each file in the cache audio directory with the
 * current project index. It then builds the entry list from the input's AUDIO_VALUE names followed
 * by those file names. Tapping an entry stores its name up to the first dot in AUDIO. Tapping the
 * add tile opens the recorder, or shows a blocking notice once nine entries exist. getOutputValue
 * serializes type, TYPE and AUDIO, and mRecyclerViewShadow must be bound before parseInputParams
 * runs.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.content.Context;
import android.content.ContextWrapper;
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
import com.zallabex.steam.mobile.utils.AudioPlayUtils;
import com.zallabex.steam.mobile.utils.LogUtils;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class VoiceRecordingDialog extends BaseDialog {
    private GridLayoutManager gridLayoutManager;
    private VoiceRecordingAdapter mVoiceAdapter;
    /**
     * Five columns with a 12 px base gap and no outer edge spacing. Both the layout manager and
     * the item decoration use these values.
     */
    private int spanCount = 5;
    private int spacing = 12;
    private boolean includeEdge = false;

    /**
     * Entries shown in the grid, with input names first and cache file names after. The adapter
     * holds this same list object.
     */
    private List<String> shadowNormalImage;
    private List<Integer> shadowPressImage;

    private DialogParams paramsData;

    @BindView(R.id.recyclerView_shadow)
    RecyclerView mRecyclerViewShadow;
    /**
     * Name of the chosen audio without its extension. setDataParams sets a default, and each entry
     * tap overwrites it.
     */
    private  String AUDIO;
    private String TYPE;
    private String type="";
    /**
     * File names found in the cache audio directory by the latest setDataParams run.
     */
    private List<String> recordPath;

    public VoiceRecordingDialog(@NonNull Context context) {
        super(context);
    }



    /**
     * strParam must be JSON for DialogParams, and its AUDIO_VALUE list must be non-null, because
     * setDataParams adds it with addAll.
     */
    @Override
    public void parseInputParams(String strParam, String codeName) {
        // 获取传入参数
        Gson gson = new Gson();
        paramsData = gson.fromJson(strParam, DialogParams.class);
        setDataParams();
    }

    private void setDataParams(){
        ArrayList<String> getlistIndexString = new ArrayList<>();
        ArrayList<String> listIndexString = new ArrayList<>();

        VoiceIndexDialog indexSave = new VoiceIndexDialog(getContext(), "indexAudio");
        recordPath = new ArrayList<>();
        File path = new File( getContext().getExternalCacheDir()+"/Code-Res/AUDIO/");
        if (path.exists() ){
            File[] files = path.listFiles();// 获取目录下的所有文件或文件夹
            for (File f : files) {// 遍历目录下所有的文件
                String name = f.getName();
                recordPath.add(name);
                getlistIndexString.clear();
                listIndexString.clear();
                listIndexString.add(""+projectIndex);
                getlistIndexString.addAll(indexSave.getDataList(name));
                // When a file's stored list lacks projectIndex, a new list is stored with
                // projectIndex first and the old values after. For project 3, ["5"] becomes
                // ["3","5"]. Lists that already hold the index are left as they are.
                if (!getlistIndexString.contains(""+projectIndex)){
                    listIndexString.addAll(getlistIndexString);
                    indexSave.setDataList(name,listIndexString);
                }

            }
        }
        // Defaults that getOutputValue returns if no entry is tapped.
        AUDIO = "hello";
        TYPE = ".MP3";
        // The input type passes through unchanged to the output.
        type = paramsData.getType();
        setTitle(paramsData.getTitle() == null ? "" : paramsData.getTitle());
        shadowNormalImage = new ArrayList<>();
        // Input entries come first, so when AUDIO_VALUE is non-empty its first name fills the cell
        // the adapter refuses to delete.
        shadowNormalImage.addAll(paramsData.getAUDIO_VALUE());
        shadowNormalImage.addAll(recordPath);

        shadowPressImage = new ArrayList<>(
                Arrays.asList(R.drawable.dialog_add_normal,R.drawable.dialog_add_press
                ));
        mVoiceAdapter = new VoiceRecordingAdapter(getContext(), shadowNormalImage, shadowPressImage,projectIndex);
        //参数1代表在网格中横跨的个数。它跟spanSizeLookup有关
        //参数2用于指定布局方向，GridLayoutManager.VERTICAL表示竖直布局，GridLayoutManager.HORIZONTAL表示水平布局；
        //参数3取值为true时表示反向布局，即数据从底部开始排列。
        gridLayoutManager = new GridLayoutManager(getContext(), spanCount, GridLayoutManager.VERTICAL, false);
        mRecyclerViewShadow.setLayoutManager(gridLayoutManager);
        mRecyclerViewShadow.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, includeEdge));
        mRecyclerViewShadow.setAdapter(mVoiceAdapter);
        //实现RecycleViewItem的点击事件
        mVoiceAdapter.setOnItemClickLitener(new VoiceRecordingAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                LogUtils.i("onItemClick");
                // The add tile sits at index size, so this branch matches it. With 4 entries the
                // tile is at 4 and opens the recorder, and with 9 entries it shows the limit
                // notice.
                if (shadowNormalImage.size() == position){
                    if (shadowNormalImage.size()>=9){
                        enoughDialog();
                    }else{
                        // BaseDialog needs the Activity, which the dialog's themed context wraps.
                        VoiceAudioRecordDialog recordDialog = new VoiceAudioRecordDialog(((ContextWrapper) getContext()).getBaseContext());
                        recordDialog.show();
                    }
                }else {
                    String name = shadowNormalImage.get(position);
                    LogUtils.i("onItemClick name="+name);
                    // For example, "voice3.mp3" gives "voice3".
                    AUDIO = name.substring(0, name.indexOf("."));//截取文件名中第一个"."之前的部分
                    LogUtils.i("onItemClick AUDIO="+AUDIO);
                }
            }
        });

        // Empty listener whose only job is to make the adapter enable its long press into delete
        // mode.
        mVoiceAdapter.setOnLongClickLitener(new VoiceRecordingAdapter.OnLongClickLitener() {
            @Override
            public void onLongClick(View view, int pos) {
            }
        });
    }

    @Override
    public int getCustomView() {
        return R.layout.dialog_voice_effect_image;
    }

    private void enoughDialog(){
        // The overlay is added to the dialog's own content frame, above the grid.
        ViewGroup content = findViewById(android.R.id.content);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_voice_recording_view,null);
        ImageView tipsImg = view.findViewById(R.id.dialog_voice_img_ok);


        tipsImg.setOnClickListener(v -> {
            AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
            // Tapping the OK image removes the overlay and restores access to the grid.
            content.removeView(view);
        });
        // Consuming every touch stops taps from reaching the grid underneath.
        view.setOnTouchListener((v, ev) -> {
            //assigned to true the touch option is disabled
            return true;
        });
        content.addView(view);
    }

    @Override
    public String getOutputValue() {
        Gson gson = new Gson();
        // The output JSON carries the input type, the ".MP3" extension and the chosen name.
        ParamsJson dialogParams = new ParamsJson();
        dialogParams.setType(type);
        dialogParams.setTYPE(TYPE);
        dialogParams.setAUDIO(AUDIO);
        LogUtils.i("type="+type+" AUDIO="+AUDIO);
        return gson.toJson(dialogParams);
    }

    //Item间的间隔线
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
            //当前item的位置
            int position = parent.getChildAdapterPosition(view);
            //当前item的列
            int column = position % spanCount;
            if (includeEdge) {
                // With edges, the gaps sit outside the columns too. For 5 columns and 12 px,
                // column 0 gets 12 left and 2 right, and the first row also gets top spacing.
                outRect.left = spacing - column * spacing / spanCount;
                outRect.right = (column + 1) * spacing / spanCount;
                if (position < spanCount) {
                    outRect.top = spacing;
                }
                outRect.bottom = spacing;
            } else {
                // Right and left of neighbouring cells add up to spacing. With 5 columns and 12
                // px, column 0 gets 0 and 10, column 1 gets 2 and 8, and column 4 gets 9 and 0.
                outRect.left = column * spacing / spanCount;
                outRect.right = spacing - (column + 1) * spacing / spanCount;
                // Every row after the first gets 52 px above it (12 + 40), and the first row gets
                // none.
                if (position >= spanCount) {
                    //itemView竖直方向上的间隔
                    outRect.top = spacing + 40;
                }
            }
        }
    }
}
