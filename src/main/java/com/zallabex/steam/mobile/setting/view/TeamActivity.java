/*
 * Team screen that lists member names from a string array resource in a four-column grid. Its back
 * button plays the click sound and closes the screen.
 */
package com.zallabex.steam.mobile.setting.view;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.base.SteamBaseActivity;
import com.zallabex.steam.mobile.setting.adapter.TeamMemberRecyclerAdapter;
import com.zallabex.steam.mobile.utils.AudioPlayUtils;

public class TeamActivity extends SteamBaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team);
        ButterKnife.bind(this);

    }

    @OnClick(R.id.iv_main_back)
    public void onClick() {
        AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
        finish();
    }

    @Override
    public void initView() {
        String[] stringArray = getResources().getStringArray(R.array.team_member_names);

        // The adapter is attached with no names and receives the array only after the grid layout
        // manager is set.
        TeamMemberRecyclerAdapter teamMemberRecyclerAdapter = new TeamMemberRecyclerAdapter(this);
        recyclerView.setAdapter(teamMemberRecyclerAdapter);
        // Four columns per row, so eight names fill two rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        gridLayoutManager.setSmoothScrollbarEnabled(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        teamMemberRecyclerAdapter.setMemberNames(stringArray);
    }

}
