/*
 * Exercises the site highlight screens and the inspection screens linked to them. The list test
 * saves group pg1, unit type 5 and a token, approves the first of two returned highlights through
 * its row popup, and reads the PUT body. The recreate test collects every kind and status pair
 * requested afterwards. The add tests drive AddLightActivity from its validation toasts to
 * choosing a photo, once from the album and once from a camera result with no data. The last two
 * tests cover NewInspectionCheckActivity's question form and its header icon.
 */
package com.mellania.ejianli.ui.qhj.locallight;

import static com.mellania.ejianli.ScreenRows.filledList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.ui.qhj.inspectioncheck.AddCheckQuestionActivity;
import com.mellania.ejianli.ui.qhj.inspectioncheck.NewInspectionCheckActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import standin.ApiStandIn;

/** The quality-station user sees the site highlights of the project and approves a pending one, and both kinds' lists load them again after the screen is recreated; a highlight is added with its photo; a scored safety question asks for its type first; the inspection screen shows the project icon. */
public class LocalLightActivityTest extends AppTest {

    @Test
    public void highlightsListAndApprovalSendsTheStatus() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "pg1");
        sp.save("unit_type", "5");
        sp.save("token", "tk");
        answer("getHighlights", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"highlights\":["
                + "{\"highlight_id\":\"h1\",\"title\":\"样板间\",\"status\":\"1\",\"img\":\"http://127.0.0.1/a.png\",\"insert_time\":\"1600000000000\"},"
                + "{\"highlight_id\":\"h2\",\"title\":\"文明工地\",\"status\":\"2\",\"img\":\"http://127.0.0.1/b.png\",\"insert_time\":\"1600000000000\"}]}}");
        answer("updateHilight", "{\"errcode\":\"200\",\"msg\":{}}");
        LocalLightActivity activity = Robolectric.buildActivity(LocalLightActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // The list is read only once filledList finds it, because the rows arrive after the reply
        // is handled.
        idleUntil(() -> filledList(root) != null);

        RecyclerView list = filledList(root);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("pg1", api.last("getHighlights").queryParam("project_group_id"));
        // Row 0 is bound by hand to get a view holder for h1, whose status is 1, so that its
        // setting button can be clicked.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.rl_setting).performClick();
        PopupWindow pop = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The wait needs both the update request and the success toast, so the assertions below
        // see a finished call.
        pop.getContentView().findViewById(R.id.tv_through).performClick();
        idleUntil(() -> api.last("updateHilight") != null && "审核成功".equals(ShadowToast.getTextOfLatestToast()));

        JSONObject sent = new JSONObject(api.last("updateHilight").bodyText());
        // Approval moves h1 from status 1 to 2 and is sent as a JSON body with PUT.
        assertEquals("2", sent.getString("status"));
        assertEquals("h1", sent.getString("highlight_id"));
        assertTrue(api.last("updateHilight").method.equals("PUT"));
    }

    @Test
    public void bothKindsOfHighlightsLoadTheProjectsListsAgainAfterTheScreenIsRecreated() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getHighlights", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":1,\"highlights\":["
                + "{\"highlight_id\":\"h1\",\"title\":\"样板间\",\"status\":\"1\",\"img\":\"http://127.0.0.1/a.png\",\"insert_time\":\"1600000000000\"}]}}");
        ActivityController<LocalLightActivity> controller = Robolectric.buildActivity(LocalLightActivity.class).setup();
        idleUntilAnswered();
        // Clearing the log keeps only the requests sent by the recreated screen.
        api.clearRequests();
        controller.recreate();
        idleUntilAnswered();

        // Each request is keyed as kind/status, so the four expected keys cover two kinds and two
        // tabs no matter how often each was asked.
        Set<String> pages = new HashSet<>();
        for (ApiStandIn.Request highlights : api.requests("getHighlights")) {
            assertEquals("pg1", highlights.queryParam("project_group_id"));
            pages.add(highlights.queryParam("kind") + "/" + highlights.queryParam("status"));
        }
        // each kind's "全部" tab and the one beside it
        assertEquals(Set.of("1/0", "1/1", "2/0", "2/1"), pages);
        RecyclerView list = filledList(controller.get().getWindow().getDecorView());
        // The one-highlight reply gives exactly one row in the list shown.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void aHighlightIsSentWithTitleKindAndPhoto() throws Exception {
        // the image loader MyApplication.agreeInitData sets up after the user's consent
        MyApplication.getInstance().agreeInitData();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddLightActivity.class).putExtra("project_group_id", "pg1");
        AddLightActivity add = Robolectric.buildActivity(AddLightActivity.class, open).setup().get();
        // With nothing filled, sending stops at the title check first; with a title but no photo,
        // it stops at the photo check; neither attempt sends addHighlight.
        add.findViewById(R.id.tv_send).performClick();
        assertEquals("标题不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.edt_desc)).setText("钢筋绑扎样板");
        add.findViewById(R.id.tv_send).performClick();
        assertEquals("请上传一张图片！", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addHighlight").isEmpty());

        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        add.findViewById(R.id.iv_take_photo).performClick();
        // The dialog's negative button starts the album pick for a result, which is answered with
        // the URI of a file made in folder.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Intent album = shadowOf(add).getNextStartedActivityForResult().intent;
        File photo = folder.newFile("light.jpg");
        shadowOf(add).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // tv_safe picks the kind that is sent as 2.
        add.findViewById(R.id.tv_safe).performClick();
        add.findViewById(R.id.tv_send).performClick();
        // The screen finishing marks a completed send; the multipart form is then checked field by
        // field, and the img part must hold the picked file's name.
        idleUntil(add::isFinishing);

        assertEquals("pg1", api.last("addHighlight").formField("project_group_id"));
        assertEquals("钢筋绑扎样板", api.last("addHighlight").formField("title"));
        assertEquals("2", api.last("addHighlight").formField("kind"));
        assertEquals(Collections.singletonList("light.jpg"), api.last("addHighlight").files.get("img"));
    }

    @Test
    public void aPhotoTheCameraDidNotSaveCrashesNothing() throws Exception {
        MyApplication.getInstance().agreeInitData();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddLightActivity.class).putExtra("project_group_id", "pg1");
        AddLightActivity add = Robolectric.buildActivity(AddLightActivity.class, open).setup().get();
        shadowOf(add.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The camera path is reached with camera permission granted and external storage reported
        // as mounted; the positive dialog button then starts the camera for a result.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        add.findViewById(R.id.iv_take_photo).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent camera = shadowOf(add).getNextStartedActivityForResult().intent;
        // Threads alive before the result are remembered, so only the ones started while handling
        // it are joined below.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // The result carries no data intent, as when the camera returned no photo.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        // the watermark runs on a thread of its own; a crash there is written to files/crash by the app's handler
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
                // Each new thread named Thread- gets up to 30 seconds to end before the crash
                // folder is read.
                thread.join(30000);
            }
        }
        String[] crashes = new File(add.getFilesDir(), "crash").list();
        // A missing crash folder and an empty one both count as no crash.
        assertTrue(crashes == null || crashes.length == 0);
    }

    @Test
    public void aScoredSafetyQuestionWithoutItsTypeAsksForTheType() throws Exception {
        NewInspectionCheckActivity check = Robolectric.buildActivity(NewInspectionCheckActivity.class).setup().get();
        check.findViewById(R.id.rb_safe).performClick();
        check.findViewById(R.id.tv_add_question).performClick();
        // The question form is built from the intent the inspection screen started after the
        // safety type was chosen and a question was added.
        AddCheckQuestionActivity question = Robolectric.buildActivity(AddCheckQuestionActivity.class,
                shadowOf(check).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) question.findViewById(R.id.edt_score)).setText("8");
        ((EditText) question.findViewById(R.id.edt_desc)).setText("脚手架未挂安全网");
        // Score and description are filled but no problem type is picked, so sending must show the
        // type toast and leave the form open.
        question.findViewById(R.id.tv_send).performClick();
        assertEquals("请选择问题类型！", ShadowToast.getTextOfLatestToast());
        assertFalse(question.isFinishing());
    }

    @Test
    public void theInspectionScreenShowsTheProjectIconInPlaceOfAMissingProjectImage() throws Exception {
        // An empty saved project image is expected to leave iv_icon showing the
        // project_details_top resource.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_img", "");
        NewInspectionCheckActivity check = Robolectric.buildActivity(NewInspectionCheckActivity.class).setup().get();
        Drawable icon = ((ImageView) check.findViewById(R.id.iv_icon)).getDrawable();
        assertNotNull(icon);
        // getCreatedFromResId reports which resource the shown drawable was loaded from.
        assertEquals(R.drawable.project_details_top, shadowOf(icon).getCreatedFromResId());
    }
}
