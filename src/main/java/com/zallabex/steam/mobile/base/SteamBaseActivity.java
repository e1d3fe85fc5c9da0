/*
 * Gives every screen a shared lifecycle. onCreate registers the activity with AppActivityManager
 * and with the default EventBus. Each setContentView call binds ButterKnife fields right after the
 * content is set. onDestroy undoes both registrations. onPostCreate runs after the subclass's own
 * onCreate, so views bound by its setContentView are ready when initView runs.
 */
package com.zallabex.steam.mobile.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zallabex.steam.common.base.AppActivityManager;
import com.zallabex.steam.mobile.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import butterknife.ButterKnife;

/**
 * Base of every screen: binds ButterKnife views with the content, calls initView once after
 * onCreate, and receives EventBus messages from onCreate to onDestroy.
 */
public class SteamBaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivityManager.getInstance().addActivity(this);
        // EventBus register throws for a class with no @Subscribe method; the empty onMessageEvent
        // below gives every subclass one.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // A screen that finished in onCreate has no views to set up.
        if (!isFinishing()) {
            initView();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
    }

    /**
     * Sets up the views once the content is there.
     */
    public void initView() {
    }

    /**
     * Called on the main thread for each MessageEvent posted while the screen is registered;
     * subclasses override it to react.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy keeps events from reaching a screen that is being
        // torn down.
        EventBus.getDefault().unregister(this);
        AppActivityManager.getInstance().finishActivity(this);
        super.onDestroy();
    }
}
