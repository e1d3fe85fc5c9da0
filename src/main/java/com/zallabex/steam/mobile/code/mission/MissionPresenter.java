/*
 * Finds the mission for a level by scanning the missions JSON asset for the first record whose
 * taskId text equals the level. It stores that record in the public field and then notifies the
 * view, which can read the field.
 */
package com.zallabex.steam.mobile.code.mission;

import com.zallabex.steam.mobile.bean.Mission;
import com.zallabex.steam.mobile.utils.JsonUtils;
import com.zallabex.steam.mobile.utils.LogUtils;
import com.zallabex.steam.mobile.utils.SteamUtils;

/**
 * Loads one level's mission from the missions asset, a JSON list of Mission records whose taskId
 * is the level number.
 */
public class MissionPresenter implements MissionContract.Presenter {
    public static final String MISSIONS_ASSET = "steam-mission/missions.json";

    /**
     * The mission of the last loadMission call, or null when the asset has no record for that
     * level.
     */
    public Mission mission;
    private MissionContract.View mView;

    public MissionPresenter(MissionContract.View view) {
        this.mView = view;
    }

    /**
     * Reads the asset on the calling thread, keeps the level's mission, then tells the view.
     */
    @Override
    public void loadMission(int level) {
        LogUtils.i("loadMission,level=" + level);
        // Cleared first, so a level absent from the asset does not leave the previous level's
        // mission behind.
        mission = null;
        String json = SteamUtils.getJsonFromAssets(MISSIONS_ASSET);
        if (json != null) {
            for (Mission item : JsonUtils.getDataList(json, Mission[].class)) {
                // The comparison is on text, so a taskId of "07" would not match level 7.
                if (String.valueOf(level).equals(item.getTaskId())) {
                    mission = item;
                    break;
                }
            }
        }
        // Called even when the asset is missing or has no matching record, so the view must cope
        // with a null mission.
        mView.onLoadComplete();
    }
}
