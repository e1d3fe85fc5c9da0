/*
 * Reads one level's dialogue lines from a text asset and shows them one at a time in a full-screen
 * TextView laid over the activity's content. getLines filters the asset by a "level=" prefix.
 * startNpcDialog builds the overlay and keeps the shown line's index in the view's tag. The click
 * listener advances that index until the overlay removes itself.
 */
package com.zallabex.steam.mobile.code.mission;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.utils.AudioPlayUtils;
import com.zallabex.steam.mobile.utils.LogUtils;
import com.zallabex.steam.mobile.utils.SteamUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The NPC's talk at the start of a mission. A talk file in assets holds one sentence per line as
 * "level=text"; a level's lines are shown in file order.
 */
public class MissionNpcTalk {

    /**
     * Covers the activity's content with the first line of the level. Each tap shows the next
     * line, and the tap on the last one removes the cover. A level without lines shows nothing.
     */
    public static void startNpcDialog(Activity activity, String assetsPath, int level) {
        // The asset is read on the calling thread before any view is made, so a missing asset or a
        // level with no lines never creates the overlay.
        List<String> lines = getLines(assetsPath, level);
        LogUtils.i("startNpcDialog,level=" + level + " lines=" + lines.size());
        if (lines.isEmpty()) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView talkView = new TextView(activity);
        talkView.setBackgroundResource(R.color.colorGuideBg);
        talkView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        talkView.setPadding(48, 48, 48, 96);
        talkView.setTextColor(Color.WHITE);
        talkView.setTextSize(22);
        talkView.setText(lines.get(0));
        // The tag holds the index of the shown line; the listener reads and advances it, so the
        // talk needs no other state.
        talkView.setTag(0);
        talkView.setOnClickListener(v -> {
            AudioPlayUtils.playSoundPoolAudio(R.raw.common_btn_click_defualt);
            int next = (int) talkView.getTag() + 1;
            // With a one-line level, the first tap gives next 1 and size 1, so it goes straight to
            // removal.
            if (next < lines.size()) {
                talkView.setTag(next);
                talkView.setText(lines.get(next));
            } else {
                content.removeView(talkView);
            }
        });
        // Added last and matching the parent, so it draws over the whole content and takes every
        // tap until removed.
        content.addView(talkView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private static List<String> getLines(String assetsPath, int level) {
        List<String> lines = new ArrayList<>();
        InputStream in = SteamUtils.getAssetsInputStream(assetsPath);
        if (in == null) {
            return lines;
        }
        // The equals sign keeps levels apart: with level 1 the prefix is "1=", which "10=Hi" does
        // not start with.
        String prefix = level + "=";
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith(prefix)) {
                    // Only the text after the prefix is kept, so "3=Hello" yields "Hello".
                    lines.add(line.substring(prefix.length()));
                }
            }
        } catch (IOException e) {
            // A read error keeps the lines read up to that point.
            e.printStackTrace();
        }
        return lines;
    }
}
