/*
 * Couples a mission screen with a presenter that loads a mission by level.
 */
package com.zallabex.steam.mobile.code.mission;

public class MissionContract {
    public interface View {
        void onLoadComplete();
    }

    public interface Presenter {
        void loadMission(int level);
    }
}
