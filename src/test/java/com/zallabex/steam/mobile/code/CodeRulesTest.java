/*
 * Three separate tests, each starting from fresh app state, check one rule each. The first covers
 * how project indexes are chosen, stored and listed. The second covers which exported workspaces
 * the coding screen accepts for sending. The third covers how CodePresenter merges stored dialog
 * output, or type defaults, into block XML. No page is loaded: XML is passed straight to the
 * bridge or the presenter in the form the page would export it. NS is shared with CodeFlowTest.
 */
package com.zallabex.steam.mobile.code;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zallabex.steam.mobile.R;
import com.zallabex.steam.mobile.bean.Root;
import com.zallabex.steam.mobile.code.sonic.SonicWebActivity;
import com.zallabex.steam.mobile.utils.SteamUtils;
import com.blankj.utilcode.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the project list and the coding screen rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class CodeRulesTest {
    /**
     * Opening tag every test workspace starts with; each string closes it with "</xml>" itself.
     */
    static final String NS = "<xml xmlns=\"https://developers.google.com/blockly/xml\">";

    @Test
    public void newProjectTakesLowestFreeIndexAndListShowsAscending() {
        // Stored out of order and with a space, which the list still reads as 1, 3 and 5.
        SPUtils.getInstance("data_code").put("project_indexs", "3, 1,5");
        ActivityController<ProjectListActivity> c = Robolectric.buildActivity(ProjectListActivity.class).setup();
        ProjectListActivity list = c.get();
        // Position 0 is the add tile, which has no index.
        assertNull(list.projectList.get(0).index);
        assertEquals("[1, 3, 5]", shown(list));
        // 2 is the lowest index not in use.
        assertEquals(2, list.getNextIndex());

        // Position 0 starts a new project with the next index. The stored string becomes
        // "5,3,1,2": the old indexes from highest down, with the new one appended, while the list
        // still shows them in ascending order.
        list.goCodeBlock(0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(2, open.getIntExtra("projectIndex", 0));
        // With 1, 2, 3 and 5 taken, the lowest free index is 4.
        assertEquals(4, list.getNextIndex());
        assertEquals("5,3,1,2", SPUtils.getInstance("data_code").getString("project_indexs"));
        // The new tile shows in its place.
        assertEquals("[1, 2, 3, 5]", shown(list));
        shadowOf(Looper.getMainLooper()).idle();
        // Five children: the add tile and four projects.
        assertEquals(5, ((RecyclerView) list.findViewById(R.id.rv_project_list)).getChildCount());

        // Back on the list, the screenshot broadcast reloads it.
        c.pause().resume();
        SPUtils.getInstance("data_code").put("project_indexs", "4");
        list.sendBroadcast(new Intent(CodeActivity.SCREENSHOT_DID_SAVE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[4]", shown(list));
        c.destroy();
    }

    /** The indexes of the tiles after the add tile, in their order. */
    private static String shown(ProjectListActivity list) {
        List<String> shown = new ArrayList<>();
        // Starts at 1 to skip the add tile.
        for (int i = 1; i < list.projectList.size(); i++) {
            shown.add(list.projectList.get(i).index);
        }
        return shown.toString();
    }

    @Test
    public void onlyOneTopLevelStackIsSaved() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
        ActivityController<CodeActivity> c = Robolectric.buildActivity(CodeActivity.class,
                new Intent().putExtra("projectIndex", 1)).setup();
        CodeActivity code = c.get();
        // The bridge is registered during setup, so no page-finished step is needed.
        shadowOf(Looper.getMainLooper()).idle();
        SonicWebActivity.JsBridge bridge = (SonicWebActivity.JsBridge) shadowOf(code.getWebView())
                .getJavascriptInterface(SonicWebActivity.BRIDGE_NAME);
        ViewGroup content = code.findViewById(android.R.id.content);
        int views = content.getChildCount();
        // This directory appears only once a workspace has been accepted, which the checks below
        // rely on.
        File project = new File(code.getExternalCacheDir(), "project");

        // Empty workspace and a loop holding a block are both no reason for the overlay.
        bridge.onExportXml(NS + "</xml>", true);
        assertEquals(views, content.getChildCount());

        // Two top-level blocks: the overlay shows and nothing is written.
        bridge.onExportXml(NS + "<block type=\"Trigger_start\" x=\"1\" y=\"1\"></block>"
                + "<block type=\"Motion_forward\" x=\"1\" y=\"90\"></block></xml>", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(views + 1, content.getChildCount());
        TextView tips = content.getChildAt(views).findViewById(R.id.tv_content_tips);
        assertEquals(code.getString(R.string.code_num_tips), tips.getText().toString());
        assertFalse(project.exists());
        // The OK button removes the overlay.
        content.getChildAt(views).findViewById(R.id.dialog_voice_img_ok).performClick();
        assertEquals(views, content.getChildCount());

        // The block inside the loop's DO statement is part of the loop's stack, so there is one
        // top-level stack and the workspace is saved.
        bridge.onExportXml(NS + "<block type=\"Control_loop\" x=\"1\" y=\"1\"><statement name=\"DO\">"
                + "<block type=\"Motion_forward\"></block></statement></block></xml>", true);
        File zip = new File(code.getExternalCacheDir(), "project.zip");
        // The zip is written off the main thread, so this polls for it.
        CodeFlowTest.await(zip::exists);
        assertTrue(new File(project, "code_blocks.xml").exists() && zip.exists());
        c.pause().stop().destroy();
    }

    @Test
    public void handleXmlAddFieldsMergesOutputOrDefaults() {
        String xml = NS + "<block type=\"Trigger_start\" id=\"t1\" x=\"20\" y=\"30\"><next>"
                + "<block type=\"Control_loop\" id=\"c1\"><statement name=\"DO\">"
                + "<block type=\"Motion_backward\" id=\"b1\"></block></statement><next>"
                + "<block type=\"Motion_forward\" id=\"m1\"></block></next></block></next></block></xml>";
        CodePresenter presenter = new CodePresenter();
        // Key "type@-@-@id"; the value is the dialog's JSON output for that block.
        presenter.outputFields.put("Motion_forward@-@-@m1", "{\"type\":\"Motion_forward\",\"NUM\":\"3\",\"SPEED\":\"slow\"}");

        // The XML is parsed into Root and written back with field elements added to every block.
        String withIds = presenter.handleXmlAddFields(SteamUtils.xmlToObject(xml, Root.class));
        // The dialog's output replaces the defaults; "type" is no field.
        assertTrue(withIds.contains("id=\"m1\""));
        assertTrue(withIds.contains("x=\"20\" y=\"30\""));
        String forward = block(withIds, "m1");
        assertTrue(forward.contains("<field name=\"NUM\">3</field>"));
        assertTrue(forward.contains("<field name=\"SPEED\">slow</field>"));
        assertFalse(forward.contains("quick") || forward.contains("name=\"type\""));
        // Blocks without output get their type's defaults, inside statements too.
        assertTrue(withIds.contains("<field name=\"NUM\">1</field>"));
        assertTrue(block(withIds, "b1").contains("<field name=\"SPEED\">quick</field>"));

        // The overload given true also drops id, x and y from the output.
        String withoutIds = presenter.handleXmlAddFields(SteamUtils.xmlToObject(xml, Root.class), true);
        assertFalse(withoutIds.contains("id=") || withoutIds.contains("x=") || withoutIds.contains("y="));
        // The output is looked up before the id is cleared.
        assertTrue(withoutIds.contains("<field name=\"SPEED\">slow</field>"));
        // Equal field counts show that dropping ids removes no fields.
        assertEquals(withIds.split("<field").length, withoutIds.split("<field").length);
    }

    /** The text of a block that holds no other block. */
    private static String block(String xml, String id) {
        // Cuts from the id attribute to the next "</block>"; throws if the id is absent, because
        // indexOf then returns -1.
        int at = xml.indexOf("id=\"" + id + "\"");
        return xml.substring(at, xml.indexOf("</block>", at));
    }
}
