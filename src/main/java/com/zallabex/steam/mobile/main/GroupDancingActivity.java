/*
 * Shows a row of four dance background images and lets the user pick one, with the adapter drawing
 * the selection highlight. onCreate builds the image list, hands it to GroupDancingAdapter and
 * attaches a horizontal layout manager that refuses scrolling in both directions, so only the
 * items that fit the width are reachable. Setting an item listener is what lets the adapter react
 * to taps. The exit button closes the screen.
 */
package com.zallabex.steam.mobile.main;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.OnClick;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.base.SteamBaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 群舞界面
 *
 */
public class GroupDancingActivity extends SteamBaseActivity {

    private RecyclerView mRecyclerView;
    private GroupDancingAdapter mGroupDancingAdapter;
    private List<Integer> groupDanceImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_dancing);
        mRecyclerView = findViewById(R.id.recyclerView);
        // Wrapping the list in an ArrayList makes it resizable, since Arrays.asList alone is
        // fixed-size. The order fixes the positions 0 to 3, and position 0 is highlighted first
        // because the adapter's selection starts at 0.
        groupDanceImage = new ArrayList<>(Arrays.asList(R.drawable.dance_bg_happy, R.drawable.dance_bg_hip_hop, R.drawable.dance_bg_twist, R.drawable.dance_bg_look_around));
        mGroupDancingAdapter = new GroupDancingAdapter(this, groupDanceImage);
        //设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false) {
            // Both overrides return false, so the row can't be dragged in either direction, and
            // items past the screen width stay out of view.
            @Override
            public boolean canScrollVertically() {

                return false;
            }

            @Override
            public boolean canScrollHorizontally() {

                return false;
            }
        };
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mGroupDancingAdapter);
        //RecycleView item点击监听
        mGroupDancingAdapter.setOnItemClickLitener(new GroupDancingAdapter.OnItemClickLitener() {
            // The adapter attaches item click handlers only while a listener is set, so even this
            // empty callback is needed for taps to move the highlight and play the click sound.
            @Override
            public void onItemClick(View view, int position) {
            }
        });

    }

    @OnClick({R.id.iv_exit, R.id.iv_logo})
    public void onViewClicked(View view) {
        // Of the two bound views, only iv_exit has a branch here, and it finishes this activity.
        switch (view.getId()) {
            case R.id.iv_exit:
                finish();
                break;
        }
    }

}
