/*
 * Shows a five-column grid of single-choice shadow effect options and turns the chosen one into
 * JSON. parseInputParams parses the Gson input and restores the last chosen index from a
 * VoiceIndexDialog store named from the project index. It then builds one ShadowModel per
 * EFFECT_VALUE entry and wires the adapter. onItemClick moves the check mark and updates pos and
 * text, and getOutputValue saves pos back and serializes type plus the chosen EFFECT string.
 * parseInputParams must run before the other two methods, since it sets paramsData, indexSave and
 * the models they use.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;

import butterknife.BindView;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.bean.DialogParams;
import com.zallabex.steam.mobile.bean.ParamsJson;
import com.google.gson.Gson;

public class ShadowDialog extends BaseDialog implements AdapterView.OnItemClickListener {

    @BindView(R.id.gv_dialog_shadow)
    GridView mGvDialogShadow;//阴影效果所有选项

    private ShadowAdapter shadowAdapter;
    private ShadowModel selectedModel;
    private ShadowModel[] shadowModels;
    private String type = "";
    /**
     * Index of the chosen option: it indexes both shadowModels and the EFFECT list, and is the
     * value saved through indexSave under key.
     */
    private int pos = 0;
    /**
     * EFFECT string at pos, which getOutputValue writes into the result.
     */
    private String text;
    private DialogParams paramsData;
    private VoiceIndexDialog indexSave;
    private String key;

    public ShadowDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getCustomView() {
        return R.layout.dialog_shadow;
    }

    //获取点击的条目position
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedModel = shadowModels[position];
        // Clicking the already checked item changes no flags; otherwise every flag is cleared
        // first, so exactly one model stays checked.
        if (!selectedModel.ischeck) {
            for (ShadowModel shadowModel : shadowModels) {
                shadowModel.ischeck = false;
            }
            selectedModel.ischeck = true;
        }
        pos = position;
        // EFFECT and EFFECT_VALUE are used as parallel lists: the grid shows the EFFECT_VALUE
        // labels, while the output takes the EFFECT entry at the same index.
        text = paramsData.getEFFECT().get(position);
        shadowAdapter.notifyDataSetChanged();
    }


    @Override
    public String getOutputValue() {
        // Saves the index under the same key parseInputParams read, so reopening the dialog
        // preselects this option.
        indexSave.putIntKeyInMAP(key, pos);
        Gson gson = new Gson();
        ParamsJson dialogParams = new ParamsJson();
        dialogParams.setType(type);
        dialogParams.setEFFECT(text);
        return gson.toJson(dialogParams);
    }

    @Override
    public void parseInputParams(String inputParams, String key) {
        this.key = key;
        // The store name joins a fixed prefix with projectIndex, so each project keeps its own
        // saved choices.
        indexSave = new VoiceIndexDialog(getContext(), "PREFERENCE_SHADOW_EFFECT" + projectIndex);
        pos = indexSave.getIntKeyInMAP(key);
        Gson gson = new Gson();
        paramsData = gson.fromJson(inputParams, DialogParams.class);
        // The grid size comes from EFFECT_VALUE. A stored pos at or beyond this size, saved while
        // the list was longer, falls back to the first item.
        if (pos >= paramsData.getEFFECT_VALUE().size()) {
            pos = 0;
        }
        shadowModels = new ShadowModel[paramsData.getEFFECT_VALUE().size()];
        for (int i = 0; i < paramsData.getEFFECT_VALUE().size(); i++) {
            // Only the restored index starts checked; for example, pos 2 in a five-item list gives
            // the flags false, false, true, false, false.
            if (i == pos) {
                shadowModels[i] = new ShadowModel(paramsData.getEFFECT_VALUE().get(i), true);
            } else {
                shadowModels[i] = new ShadowModel(paramsData.getEFFECT_VALUE().get(i));
            }
        }
        type = paramsData.getType();
        setTitle(paramsData.getTitle() == null ? "" : paramsData.getTitle());
        shadowAdapter = new ShadowAdapter();
        mGvDialogShadow.setAdapter(shadowAdapter);
        mGvDialogShadow.setOnItemClickListener(this);
        selectedModel = shadowModels[pos];
        //动态生成一个5列的GridView
        mGvDialogShadow.setNumColumns(5);
        text = paramsData.getEFFECT().get(pos);
    }

    class ShadowAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return shadowModels.length;
        }

        @Override
        public Object getItem(int position) {
            return shadowModels[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder;
            if (convertView == null) {
                // Inflates without a parent, so the item root's own layout params are not applied;
                // the holder caches the CheckBox so recycled views skip findViewById.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.adapter_dialog_shadow, null, false);
                holder = new Holder();
                holder.checkBox = convertView.findViewById(R.id.adapter_shadow_name);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            ShadowModel model = shadowModels[position];
            holder.checkBox.setText(model.mShadowName);
            // The checked state is always reset from the model, because a recycled view may still
            // show another row's state.
            holder.checkBox.setChecked(model.ischeck);

            return convertView;
        }
    }

    class Holder {
        public CheckBox checkBox;
    }

    class ShadowModel {
        public String mShadowName;
        public boolean ischeck;

        public ShadowModel(String mShadowName) {
            this.mShadowName = mShadowName;
        }

        public ShadowModel(String mShadowName, boolean ischeck) {
            this.mShadowName = mShadowName;
            this.ischeck = ischeck;
        }
    }

}
