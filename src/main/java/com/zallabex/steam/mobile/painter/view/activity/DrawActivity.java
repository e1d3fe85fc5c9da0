/*
 * Connects the painter's buttons to a DrawView. Mode buttons pick a drawing mode by their position
 * in MODE_BUTTONS, and action buttons undo, redo, reset, save or leave. Every tap first plays the
 * click sound, and a save that succeeds closes the screen.
 */
package com.zallabex.steam.mobile.painter.view.activity;

import android.os.Bundle;
import android.view.View;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.base.SteamBaseActivity;
import com.zallabex.steam.mobile.painter.config.Configuration;
import com.zallabex.steam.mobile.painter.view.widget.DrawView;
import com.zallabex.steam.mobile.utils.AudioPlayUtils;

/**
 * Painter screen, opened from the picture dialog: draws in the DrawView and saves the drawing
 * into Configuration.ROOT_DIRECTORY, where the dialog lists it.
 */
public class DrawActivity extends SteamBaseActivity implements View.OnClickListener {

    /**
     * Mode buttons, each at the index of its Configuration.MODE_ value.
     */
    private static final int[] MODE_BUTTONS = {R.id.draw_btn_path, R.id.draw_btn_line, R.id.draw_btn_rect,
            R.id.draw_btn_circle, R.id.draw_btn_shear, R.id.draw_btn_eraser};
    /**
     * Buttons handled by the switch in onClick; none of them selects a mode.
     */
    private static final int[] ACTION_BUTTONS = {R.id.draw_btn_undo, R.id.draw_btn_redo, R.id.draw_btn_reset,
            R.id.draw_btn_save, R.id.draw_btn_back};

    private DrawView drawView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_draw);
        drawView = findViewById(R.id.draw_view);
        // Both lists share this activity as their listener, so onClick tells the buttons apart by
        // view id.
        for (int id : MODE_BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
        for (int id : ACTION_BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
        for (int mode = 0; mode < MODE_BUTTONS.length; mode++) {
            // The index is the mode: draw_btn_rect sits at index 2 and selects mode 2. A mode
            // button then passes through the switch below without matching any case.
            if (MODE_BUTTONS[mode] == view.getId()) {
                drawView.onSelectMode(mode);
            }
        }
        switch (view.getId()) {
            case R.id.draw_btn_undo:
                drawView.undo();
                break;
            case R.id.draw_btn_redo:
                drawView.redo();
                break;
            case R.id.draw_btn_reset:
                drawView.reset();
                break;
            case R.id.draw_btn_save:
                // The picture dialog reads a file from ROOT_DIRECTORY only if its name contains
                // "image"; the time keeps each name new.
                if (drawView.save(Configuration.ROOT_DIRECTORY, "image" + System.currentTimeMillis()) != null) {
                    // A failed save returns null, so the screen stays open with the drawing kept.
                    finish();
                }
                break;
            case R.id.draw_btn_back:
                // Leaves without saving, so an unsaved drawing is lost.
                finish();
                break;
        }
    }
}
