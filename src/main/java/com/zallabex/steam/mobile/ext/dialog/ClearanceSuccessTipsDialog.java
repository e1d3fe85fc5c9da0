/*
 * Shows a success dialog with two rewards, each as a prop icon next to an "x<count>" label. The
 * constructor sets the title and two button labels from string resources. parseInputParams takes
 * two "name=count" strings. For each name, getReward has getBlock scan the asset
 * steam-mission/props.json for the object whose propId matches and parses that object into a Prop.
 * getResourceId then turns the Prop's path into a drawable id. Closing the dialog also finishes
 * the activity that hosts missionFragment.
 */
package com.zallabex.steam.mobile.ext.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.widget.TextView;

import butterknife.BindView;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.bean.Prop;
import com.zallabex.steam.mobile.code.mission.MissionFragment;
import com.zallabex.steam.mobile.utils.SteamUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.Iterator;

public class ClearanceSuccessTipsDialog extends BaseDialog {

    @BindView(R.id.tv_reward_left)
    TextView tvRewardLeft;
    @BindView(R.id.tv_reward_right)
    TextView tvRewardRight;
    /**
     * Host fragment whose activity is finished when the dialog closes, so it must be set and
     * attached by then.
     */
    MissionFragment missionFragment = null;
    private Context context;

    public ClearanceSuccessTipsDialog(@NonNull Context context, MissionFragment missionFragment) {
        super(context);
        this.missionFragment = missionFragment;
        this.context = context;

        setTitle(context.getString(R.string.dialog_clearance_success));
        setButtonText(context.getString(R.string.dialog_clearance_replay),
                context.getString(R.string.dialog_clearance_sure));
        setTextVisible(true);
    }

    @Override
    public int getCustomView() {
        return R.layout.dialog_clearance_success_tip;
    }

    @Override
    public String getOutputValue() {
        return null;
    }

    @Override
    public void parseInputParams(String inputParams, String key) {
        // Both arguments must contain '='; for "coin=20" index 0 gives "coin" and index 1 gives
        // "20", and anything after a second '=' is dropped. An argument without '=' makes index 1
        // throw ArrayIndexOutOfBoundsException.
        String[] rewardList = inputParams.split("=");
        String reward = rewardList[0];
        String rewardNum = rewardList[1];
        String[] moreRewardList = key.split("=");
        String moreReward = moreRewardList[0];
        String moreRewardNum = moreRewardList[1];
        // Both reward names must exist as a propId in the asset file, because getReward passes on
        // getBlock's null when nothing matches and getPropPath is then called on it.
        Drawable drawable = context.getResources().getDrawable(getResourceId(getReward(reward).getPropPath()));
        // setCompoundDrawables draws nothing for a drawable without bounds, so the bounds are set
        // to its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvRewardLeft.setCompoundDrawables(drawable, null, null, null);
        tvRewardLeft.setText("x" + rewardNum);
        Drawable drawableMore = context.getResources().getDrawable(getResourceId(getReward(moreReward).getPropPath()));
        drawableMore.setBounds(0, 0, drawableMore.getMinimumWidth(), drawableMore.getMinimumHeight());
        tvRewardRight.setCompoundDrawables(drawableMore, null, null, null);
        tvRewardRight.setText("x" + moreRewardNum);
    }

    /**
     * Reads and parses the whole asset on every call and returns the first array element whose
     * "propId" string equals type, re-serialized as JSON text. It returns null when no element
     * matches. Every element scanned must be an object with a propId, or
     * getAsJsonObject/getAsString throws.
     */
    private String getBlock(String type, String jsonName) {
        String inputParams = null;
        String input = SteamUtils.getJsonFromAssets(jsonName);
        Gson gson = new Gson();
        JsonArray arrays = gson.fromJson(input, JsonArray.class);
        Iterator<JsonElement> iterator = arrays.iterator();
        while (iterator.hasNext()) {
            JsonElement element = iterator.next();
            if (type.equals(element.getAsJsonObject().get("propId").getAsString())) {
                inputParams = gson.toJson(element.getAsJsonObject());
                break;
            }
        }
        return inputParams;
    }

    private int getResourceId(String path) {
        return SteamUtils.getIdFromResName(path, "drawable");
    }

    /**
     * Costs two Gson passes per reward, one in getBlock and one here, and the asset is read again
     * for each of the two rewards.
     */
    private Prop getReward(String reward) {
        Gson gson = new Gson();
        return gson.fromJson(getBlock(reward,
                "steam-mission/props.json"), Prop.class);
    }

    @Override
    void close() {
        super.close();
        missionFragment.getActivity().finish();
    }

}
