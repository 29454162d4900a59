/*
 * Exercises the accident list and the hot-work permit screens against scripted server replies.
 * unit_type and project_group_id are saved in SpUtils before each screen is built. unit_type
 * decides whether the add button is shown, and project_group_id is echoed in the JSON bodies sent.
 * The adapter of a PullToRefreshListView also counts header and footer views, so row counts are
 * taken only after subtracting them. A permit detail screen loads by the hot_work_id in its
 * intent, and each action is checked through its toast, its request body or query, and a following
 * reload or finish.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/**
 * The contractor sees the project's safety accidents and records a new one; it opens a hot-work permit from the
 * permit list, which the supervisor's unit can only read, and reports the permit filled in; a photo picked from the album is
 * uploaded to the permit (a vanished one is refused).
 */
public class SafetyAccidentListActivityTest extends AppTest {

    @Test
    public void accidentsListAndANewOneIsRecorded() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "pg1");
        sp.save("unit_type", "2");
        answer("getSafetyAcciLists", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalRecorder\":2,\"totalPage\":1,\"acciLists\":["
                + "{\"status\":1,\"insert_time\":\"1700000000\",\"accidents_id\":\"a1\",\"title\":\"高处坠落\",\"des\":\"轻伤\",\"insert_user_name\":\"张三\"},"
                + "{\"status\":2,\"insert_time\":\"1700000000\",\"accidents_id\":\"a2\",\"title\":\"物体打击\",\"des\":\"无伤\",\"insert_user_name\":\"李四\"}]}}");
        answer("addSafetyAcci", "{\"errcode\":\"200\",\"msg\":{\"accidents_id\":\"a3\"}}");
        SafetyAccidentListActivity activity = Robolectric.buildActivity(SafetyAccidentListActivity.class).setup().get();
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) activity.findViewById(R.id.ptr_lv)).getRefreshableView();
        // The raw count includes the header and footer views. It only goes past 2 once the two
        // scripted rows have been added to them.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        activity.findViewById(R.id.tv_add).performClick();
        // Add opens a dialog, not a new activity, so its fields are reached through the latest
        // dialog.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_title)).setText("触电");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // A title without details is refused with this toast, and no addSafetyAcci request is
        // made.
        assertEquals("事故详情不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("addSafetyAcci"));

        ((EditText) dialog.findViewById(R.id.et_content)).setText("临时用电漏电");
        dialog.findViewById(R.id.tv_confirm).performClick();
        // The success toast comes only after the reply, so the request body is read after it has
        // been recorded.
        idleUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sent = new JSONObject(api.last("addSafetyAcci").bodyText());
        assertEquals("触电", sent.getString("title"));
        assertEquals("临时用电漏电", sent.getString("des"));
        assertEquals("pg1", sent.getString("project_group_id"));
    }

    @Test
    public void contractorOpensAHotWorkPermitOthersOnlyRead() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "pg1");
        sp.save("unit_type", "4");
        answer("getHotWorks", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"totalRecorder\":2,\"works\":["
                + "{\"hot_work_id\":\"h1\",\"insert_time\":\"1700000000\",\"insert_user_name\":\"张三\",\"status\":2},"
                + "{\"hot_work_id\":\"h2\",\"insert_time\":\"1700000000\",\"insert_user_name\":\"李四\",\"status\":4}]}}");
        // With unit_type 4 the add button is hidden, so this instance can only list permits.
        DhListActivity supervisor = Robolectric.buildActivity(DhListActivity.class).setup().get();
        assertEquals(View.GONE, supervisor.findViewById(R.id.tv_add).getVisibility());

        sp.save("unit_type", "2");
        answer("addHotWork", "{\"errcode\":\"200\",\"msg\":{\"hot_work_id\":9}}");
        // unit_type is changed to 2 in preferences before this second instance is built, and here
        // the add button works.
        DhListActivity activity = Robolectric.buildActivity(DhListActivity.class).setup().get();
        ListView list = ((com.handmark.pulltorefresh.library.PullToRefreshListView) activity.findViewById(R.id.ptr_lv)).getRefreshableView();
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        // The list requests made so far are counted. The final wait can then prove that a fresh
        // load follows the add.
        int listed = api.requests("getHotWorks").size();
        // Add posts addHotWork straight away, with no form in between. The body's project_group_id
        // pg1 comes from preferences.
        activity.findViewById(R.id.tv_add).performClick();
        idleUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("pg1", new JSONObject(api.last("addHotWork").bodyText()).getString("project_group_id"));
        idleUntil(() -> api.requests("getHotWorks").size() > listed);
    }

    @Test
    public void filledInHotWorkPermitMovesToChecking() throws Exception {
        // The file's mime URL is built from api.baseUrl, so fetching the image stays within the
        // scripted server.
        answer("getHotWork/h1", "{\"errcode\":\"200\",\"msg\":{\"work\":{\"hot_work_id\":\"h1\",\"status\":1,\"insert_user_name\":\"张三\","
                + "\"insert_time\":\"1700000000\",\"informant_time\":\"1700000000\",\"files\":["
                + "{\"hot_work_mime_id\":\"f1\",\"name\":\"动火证.jpg\",\"mime\":\"" + api.baseUrl() + "/f1.jpg\",\"type\":1,\"status\":1,\"insert_time\":\"1700000000\"}]}}}");
        answer("updateHotWorkStatus", "{\"errcode\":\"200\",\"msg\":\"\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DhDetailsActivity.class).putExtra("hot_work_id", "h1");
        DhDetailsActivity permit = Robolectric.buildActivity(DhDetailsActivity.class, open).setup().get();
        TextView done = permit.findViewById(R.id.bt);
        // The button's text is empty until the details reply with status 1 is shown. The click
        // waits for that label so it acts on the loaded permit.
        idleUntil(() -> "填报完毕".equals(done.getText().toString()));
        done.performClick();
        idleUntil(permit::isFinishing);
        assertEquals("更改状态成功", ShadowToast.getTextOfLatestToast());
        JSONObject sent = new JSONObject(api.last("updateHotWorkStatus").bodyText());
        assertEquals("h1", sent.getString("hot_work_id"));
        // Pressing the button sends the permit's id with status 2. The screen then shows the
        // success toast and finishes.
        assertEquals("2", sent.getString("status"));
    }

    @Test
    public void albumPhotoIsUploadedToTheHotWorkPermit() throws Exception {
        // The storage permissions are granted up front, so the album path can run without a
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        answer("getHotWork/h1", "{\"errcode\":\"200\",\"msg\":{\"work\":{\"hot_work_id\":\"h1\",\"status\":1,\"insert_user_name\":\"张三\","
                + "\"insert_time\":\"1700000000\",\"informant_time\":\"1700000000\",\"files\":[]}}}");
        answer("uploadHotWorkMimes", "{\"errcode\":\"200\",\"msg\":\"\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DhDetailsActivity.class).putExtra("hot_work_id", "h1");
        DhDetailsActivity permit = Robolectric.buildActivity(DhDetailsActivity.class, open).setup().get();
        TextView add = permit.findViewById(R.id.tv_add_pic);
        // The add-picture button becomes visible only after the details load.
        idleUntil(() -> add.getVisibility() == View.VISIBLE);
        add.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent album = shadowOf(permit).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // gone.jpg is never created, so the returned uri points at no file. The screen refuses it
        // with a toast and uploads nothing.
        shadowOf(permit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(folder.getRoot(), "gone.jpg"))));
        assertEquals("当前文件不存在或者无效", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("uploadHotWorkMimes").isEmpty());

        add.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        album = shadowOf(permit).getNextStartedActivity();
        // This time folder.newFile creates the file, so the picked uri resolves.
        shadowOf(permit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(folder.newFile("fire.jpg"))));
        // no marking: the photo goes up as picked
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        // hot_work_id travels as a query parameter, and the photo travels as the multipart part
        // file.
        assertEquals("h1", api.last("uploadHotWorkMimes").queryParam("hot_work_id"));
        assertEquals("fire.jpg", api.last("uploadHotWorkMimes").files.get("file").get(0));
        // A second details request shows that the permit reloads after a successful upload.
        idleUntil(() -> api.requests("getHotWork/h1").size() == 2);
    }
}
