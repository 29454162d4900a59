/*
 * Covers the reference-material screens. The first test follows the specifications button into the
 * folder list, and the second shares a personal file into a project folder. Both build
 * ReferenceDataActivity from the recorded Intent, so its extras decide the belong value in the
 * query. They wait until the list holds the two replied entries plus any header and footer rows.
 * In the share flow, the folder picker's result goes back to the first screen, which opens a
 * confirm dialog whose rename field gates the copy request.
 */
package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.base.project.ReferenceDataActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The reference page opens the specification folders, which list what the server holds; a personal file is shared into a project folder. */
public class ReferenceMaterialActivityTest extends AppTest {

    @Test
    public void specificationsListTheServersFolders() throws Exception {
        // Built with no extras; only the tap's started Intent matters here.
        ReferenceMaterialActivity page = Robolectric.buildActivity(ReferenceMaterialActivity.class).setup().get();
        page.findViewById(R.id.iv_guicheng).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ReferenceDataActivity.class.getName(), next.getComponent().getClassName());

        // The reply is registered after the tap but before the list screen is built, because that
        // screen sends its request during setup.
        answer("getDocGuiReference", "{\"errcode\":\"200\",\"msg\":{\"references\":["
                + "{\"reference_id\":\"1\",\"name\":\"建筑规范\",\"is_file\":0},"
                + "{\"reference_id\":\"2\",\"name\":\"验收标准.pdf\",\"is_file\":1,\"url\":\"a.pdf\"}]}}");
        ReferenceDataActivity list = Robolectric.buildActivity(ReferenceDataActivity.class, next).setup().get();
        ListView lv = (ListView) list.findViewById(R.id.slv_base_swipelistview);
        // At least three rows, because the adapter also counts header and footer views around the
        // two entries.
        idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 3);

        // belong 2 comes from the Intent the specifications button started.
        assertEquals("2", api.last("getDocGuiReference").queryParam("belong"));
        // The exact count is the two entries plus the header and footer views, so no entry is
        // dropped or duplicated.
        assertEquals(2 + lv.getHeaderViewsCount() + lv.getFooterViewsCount(), lv.getAdapter().getCount());
    }

    @Test
    public void personalFileIsSharedIntoAProjectFolder() throws Exception {
        answer("getDocGuiReference", "{\"errcode\":\"200\",\"msg\":{\"references\":["
                + "{\"reference_id\":\"1\",\"name\":\"建筑规范\",\"is_file\":0,\"child_folder_count\":0},"
                + "{\"reference_id\":\"2\",\"name\":\"验收标准.pdf\",\"is_file\":1,\"url\":\"a.pdf\"}]}}");
        // Built without extras, this is the personal list that offers the share button.
        ReferenceDataActivity mine = Robolectric.buildActivity(ReferenceDataActivity.class).setup().get();
        ListView lv = (ListView) mine.findViewById(R.id.slv_base_swipelistview);
        idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 3);
        // first is the position of the first entry after any headers, so first + 1 is the file,
        // not the folder.
        int first = lv.getHeaderViewsCount();
        lv.getAdapter().getView(first + 1, null, lv).findViewById(R.id.ll_share_file).performClick();
        Intent pick = shadowOf(mine).getNextStartedActivity();
        // The share button starts this screen again with type 1, so that it lists project folders.
        assertEquals(1, pick.getIntExtra("type", 0));

        ReferenceDataActivity projectFolders = Robolectric.buildActivity(ReferenceDataActivity.class, pick).setup().get();
        ListView folders = (ListView) projectFolders.findViewById(R.id.slv_base_swipelistview);
        // The second screen sends its own request; waiting for two recorded requests keeps the
        // first screen's request from being read as this one.
        idleUntil(() -> api.requests("getDocGuiReference").size() == 2 && folders.getAdapter() != null && folders.getAdapter().getCount() >= 3);
        // belong 1 comes from type 1 in the picker Intent.
        assertEquals("1", api.last("getDocGuiReference").queryParam("belong"));
        // In picker mode, clicking a folder returns it and finishes instead of opening it.
        folders.performItemClick(folders.getAdapter().getView(first, null, folders), first, 0);
        assertTrue(projectFolders.isFinishing());
        // The picker's result goes back to the first screen, which opens the confirm dialog.
        shadowOf(mine).receiveResult(pick, Activity.RESULT_OK, shadowOf(projectFolders).getResultIntent());

        Dialog confirm = ShadowDialog.getLatestDialog();
        // The target folder is shown with a project prefix before its name.
        assertEquals("项目-建筑规范", ((TextView) confirm.findViewById(R.id.tv_folder_name)).getText().toString());
        EditText rename = (EditText) confirm.findViewById(R.id.edt_rename);
        // The rename field starts with the file's current name.
        assertEquals("验收标准.pdf", rename.getText().toString());
        rename.setText("");
        confirm.findViewById(R.id.bt_ok).performClick();
        // An empty name is refused, and no copy request is sent.
        assertEquals("请输入重名名", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("copyDocGuiReference").isEmpty());

        rename.setText("验收标准-项目版.pdf");
        confirm.findViewById(R.id.bt_ok).performClick();
        idleUntil(mine::isFinishing);
        // The body is JSON text checked by substring, so key order does not matter. The checks do
        // need each value written as a quoted string.
        String body = api.last("copyDocGuiReference").bodyText();
        assertTrue(body, body.contains("\"reference_id\":\"2\"") && body.contains("\"folder_reference_id\":\"1\"")
                && body.contains("\"rename\":\"验收标准-项目版.pdf\"") && body.contains("\"copyType\":\"1\""));
    }
}
