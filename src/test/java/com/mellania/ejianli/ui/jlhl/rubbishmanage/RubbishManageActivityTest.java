/*
 * Robolectric tests for the waste-record screens and the hazard-source entry screen, each driving
 * real views and then checking the requests recorded by api. Replies are registered with answer
 * before an activity is built. A screen that another screen starts is built by the test from the
 * Intent its shadow recorded, and pickers, the album and the camera are answered with
 * receiveResult. openAndFillARow builds an AddHazardActivity with one filled row, and two of the
 * sending tests use it. Both keep working on the row it returns, which is the list view's first
 * child.
 */
package com.mellania.ejianli.ui.jlhl.rubbishmanage;

import static com.mellania.ejianli.ScreenRows.filledList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.amap.api.location.AMapLocationClient;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.LocationFix;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.ui.safemanager.AddHazardActivity;
import com.mellania.ejianli.ui.safemanager.HazardRiskTypeActivity;
import com.mellania.ejianli.ui.safemanager.HazardTypeActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.util.Collections;

/**
 * The project's waste records are listed by type; a new disposal is sent with its type and weight; an unfinished
 * hazard-source row is not sent; a full row (type, hazard, risk type, L/E/C scores, work and an album photo) is sent with its
 * grade and photo, and the entry's track posted with the location fix the AMap client hands over; a camera photo is handed
 * to the camera through the app's file provider and sent too; a type's waste records are listed again after the screen
 * is recreated.
 */
public class RubbishManageActivityTest extends AppTest {

    @Test
    public void wasteListAndANewDisposalIsSent() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getGarbageTypes", "{\"errcode\":\"200\",\"msg\":{\"types\":[{\"garbage_type_id\":\"g1\",\"type_name\":\"建筑垃圾\"},{\"garbage_type_id\":\"g2\",\"type_name\":\"生活垃圾\"}]}}");
        answer("getGarbages", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"totalRecorder\":2,\"garbages\":["
                + "{\"garbage_type_id\":\"g1\",\"type_name\":\"建筑垃圾\",\"weight\":\"3.5\",\"title\":\"渣土外运\",\"name\":\"张三\"},"
                + "{\"garbage_type_id\":\"g1\",\"type_name\":\"建筑垃圾\",\"weight\":\"1.2\",\"title\":\"废模板\",\"name\":\"李四\"}]}}");
        answer("garbageAdd", "{\"errcode\":\"200\",\"msg\":{}}");
        RubbishManageActivity activity = Robolectric.buildActivity(RubbishManageActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // filledList returns the RecyclerView once it holds rows, and its two items match the two
        // garbages in the reply.
        idleUntil(() -> filledList(root) != null);
        assertEquals(2, filledList(root).getAdapter().getItemCount());
        assertEquals("pg1", api.last("getGarbages").queryParam("project_group_id"));

        // The more button opens a popup menu, and its tv_handbook entry starts
        // DealRubbishActivity, which the test builds from the recorded Intent.
        activity.findViewById(R.id.iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_handbook).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        DealRubbishActivity deal = Robolectric.buildActivity(DealRubbishActivity.class, next).setup().get();
        GridView types = deal.findViewById(R.id.grid_view);
        // The type grid gets its adapter only when getGarbageTypes is answered.
        idleUntil(() -> types.getAdapter() != null);
        ((EditText) deal.findViewById(R.id.edit_weight)).setText("2.5");
        // A weight alone is not enough: submitting without a chosen type shows a toast and sends
        // no garbageAdd.
        deal.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择垃圾类型！", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("garbageAdd"));

        // Position 1 is the second type in the reply, g2, and the send must carry it as
        // garbage_type_id.
        shadowOf(types).performItemClick(1);
        deal.findViewById(R.id.tv_submit).performClick();
        // The screen finishes once the send is answered, so the sent fields are read after that.
        idleUntil(deal::isFinishing);
        assertEquals("g2", api.last("garbageAdd").formField("garbage_type_id"));
        assertEquals("2.5", api.last("garbageAdd").formField("weight"));
        assertEquals("1", api.last("garbageAdd").formField("status"));
    }

    @Test
    public void aTypesWasteRecordsAreListedAgainAfterTheScreenIsRecreated() throws Exception {
        answer("getGarbageTypes", "{\"errcode\":\"200\",\"msg\":{\"types\":[{\"garbage_type_id\":\"g1\",\"type_name\":\"建筑垃圾\"}]}}");
        answer("getGarbages", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"totalRecorder\":1,\"garbages\":["
                + "{\"garbage_type_id\":\"g1\",\"type_name\":\"建筑垃圾\",\"weight\":\"3.5\",\"name\":\"张三\"}]}}");
        ActivityController<RubbishManageActivity> controller = Robolectric.buildActivity(RubbishManageActivity.class).setup();
        idleUntilAnswered();
        // Requests from the first screen are cleared, so api.last below can return only a request
        // made by the recreated screen.
        api.clearRequests();
        // as after a rotation: the system makes the saved pages again
        controller.recreate();
        idleUntilAnswered();
        assertNotNull(filledList(controller.get().getWindow().getDecorView()));
        // With g1 the only type in the reply, the rebuilt screen must ask for that type's records.
        assertEquals("g1", api.last("getGarbages").queryParam("garbage_type_id"));
    }

    @Test
    public void hazardSourcesWithoutRowsOrWithAnUnfinishedRowAreNotSent() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddHazardActivity.class).putExtra("hazards_type", "1");
        AddHazardActivity add = Robolectric.buildActivity(AddHazardActivity.class, open).setup().get();
        // With no rows the submit is refused with one toast. After one empty row is added it is
        // refused with another toast that names row 1, and neither attempt sends addHazards.
        add.findViewById(R.id.tv_submit).performClick();
        assertEquals("至少添加一个危险源！", ShadowToast.getTextOfLatestToast());
        add.findViewById(R.id.ll_add_item).performClick();
        add.findViewById(R.id.tv_submit).performClick();
        assertEquals("危险源1数据不完整", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("addHazards"));
    }

    /** Opens a new hazard-source entry and fills its row's type, hazard, risk type, L/E/C scores and work through the row's own pickers and fields. */
    private static AddHazardActivity openAndFillARow() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddHazardActivity.class).putExtra("hazards_type", "1");
        AddHazardActivity add = Robolectric.buildActivity(AddHazardActivity.class, open).setup().get();
        add.findViewById(R.id.ll_add_item).performClick();
        // the code finds the row it fills through list_view.getChildAt: let the list lay out its row
        shadowOf(Looper.getMainLooper()).idle();
        ListView rows = add.findViewById(R.id.list_view);
        // The same row view is kept for every picker below, so each result must land in this first
        // row.
        View row = rows.getChildAt(0);
        row.findViewById(R.id.rl_type).performClick();
        Intent type = shadowOf(add).getNextStartedActivity();
        assertEquals(HazardTypeActivity.class.getName(), type.getComponent().getClassName());
        // The type picker returns id t1, which the hazard picker then receives as its parent_id.
        shadowOf(add).receiveResult(type, Activity.RESULT_OK, new Intent().putExtra("id", "t1").putExtra("name", "起重吊装"));
        row.findViewById(R.id.ll_hazard_type).performClick();
        Intent hazard = shadowOf(add).getNextStartedActivity();
        assertEquals("t1", hazard.getStringExtra("parent_id"));
        shadowOf(add).receiveResult(hazard, Activity.RESULT_OK, new Intent().putExtra("id", "z9").putExtra("name", "吊物坠落"));
        row.findViewById(R.id.rl_risk_type).performClick();
        Intent risk = shadowOf(add).getNextStartedActivity();
        assertEquals(HazardRiskTypeActivity.class.getName(), risk.getComponent().getClassName());
        // The risk-type picker answers under its own keys, hazards_type_id and hazards_type_name,
        // not under id and name.
        shadowOf(add).receiveResult(risk, Activity.RESULT_OK, new Intent().putExtra("hazards_type_id", "r2").putExtra("hazards_type_name", "物体打击"));
        ((EditText) row.findViewById(R.id.edit_l_score)).setText("3");
        ((EditText) row.findViewById(R.id.edit_e_score)).setText("6");
        ((EditText) row.findViewById(R.id.edit_c_score)).setText("7");
        ((EditText) row.findViewById(R.id.edit_content)).setText("塔吊吊装钢筋");
        return add;
    }

    @Test
    public void aFullHazardSourceRowIsSentWithItsGradeAndPhoto() throws Exception {
        // Storage permissions are granted before the photo dialog is used, so the album branch
        // runs with them in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        // The addHazards reply carries its msg as a JSON string, and the hazards_manage_id h5
        // inside it must later come back as the track's module_id.
        answer("addHazards", "{\"errcode\":\"200\",\"msg\":\"{\\\"hazards_manage_id\\\":\\\"h5\\\"}\"}");
        answer("addPathV2", "{\"errcode\":\"200\",\"msg\":\"\"}");
        AddHazardActivity add = openAndFillARow();
        View row = ((ListView) add.findViewById(R.id.list_view)).getChildAt(0);
        row.findViewById(R.id.iv_take_photo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The dialog's negative button chooses the album: the started Intent is ACTION_PICK, and
        // it is answered with the file URI of crane.jpg.
        Intent album = shadowOf(add).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File photo = folder.newFile("crane.jpg");
        shadowOf(add).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // The chosen hazard's name appears in the held row, which shows the picks reached that
        // row.
        assertEquals("吊物坠落", ((TextView) row.findViewById(R.id.tv_hazard_type)).getText().toString());

        // The location client held before submit is remembered, so the wait below ends only once
        // the submit has set a new one.
        AMapLocationClient earlier = AddTrackUtils.INSTANCE.mlocationClient;
        add.findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> AddTrackUtils.INSTANCE.mlocationClient != null && AddTrackUtils.INSTANCE.mlocationClient != earlier);
        assertEquals("1", api.last("addHazards").formField("hazards_type"));
        // hazards_manage_list is a JSON array sent as a form field, and its first object is the
        // filled row.
        JSONObject sent = new JSONArray(api.last("addHazards").formField("hazards_manage_list")).getJSONObject(0);
        assertEquals("z9", sent.getString("hazards_id"));
        assertEquals("r2", sent.getString("hazards_type_id"));
        // The L, E and C fields hold 3, 6 and 7, and 3 × 6 × 7 is 126; the row carries that as
        // sum_score "126.0".
        assertEquals("126.0", sent.getString("sum_score"));
        assertEquals("3", sent.getString("grade"));
        assertEquals("塔吊吊装钢筋", sent.getString("operation"));
        // file_name names the multipart key, files1, under which the album file crane.jpg is
        // uploaded.
        assertEquals("files1", sent.getString("file_name"));
        assertEquals("crane.jpg", api.last("addHazards").files.get("files1").get(0));
        // LocationFix.hand is retried until it hands the new client a fix at 29.56, 106.55. After
        // that the test waits for the screen to finish with RESULT_OK and then reads the track.
        idleUntil(() -> LocationFix.hand(AddTrackUtils.INSTANCE.mlocationClient, Collections.emptyList(), LocationFix.at(29.56, 106.55)));
        idleUntil(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // The track request's body is JSON, and its module_id must equal the h5 that addHazards
        // returned.
        JSONObject track = new JSONObject(api.last("addPathV2").bodyText());
        assertEquals("26", track.getString("module"));
        assertEquals("h5", track.getString("module_id"));
    }

    @Test
    public void aRowsCameraPhotoIsHandedOutThroughTheFileProviderAndSent() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // External storage is reported mounted, because the photo is written under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the app's folder, where the watermarked photo goes; its downloads and drawings make it on a phone
        new File(Environment.getExternalStorageDirectory(), "dhyt/file").mkdirs();
        answer("addHazards", "{\"errcode\":\"200\",\"msg\":\"{\\\"hazards_manage_id\\\":\\\"h5\\\"}\"}");
        AddHazardActivity add = openAndFillARow();
        View row = ((ListView) add.findViewById(R.id.list_view)).getChildAt(0);
        row.findViewById(R.id.iv_take_photo).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's positive button starts the camera with ACTION_IMAGE_CAPTURE. Its
        // EXTRA_OUTPUT is a content URI from the app's file provider, not a file URI.
        Intent camera = shadowOf(add).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertEquals("com.mellania.fileprovider", output.getAuthority());
        // the camera app writes its picture through the URI it was handed
        try (OutputStream picture = add.getContentResolver().openOutputStream(output)) {
            // An 8 × 8 bitmap compressed as JPEG gives the output URI real image data to read
            // back.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, picture);
        }
        // The camera's result Intent is empty, because the picture exists only at the output URI.
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, new Intent());
        // The row's photo view turns visible only after the picture is handled, so the submit
        // waits for that.
        idleUntil(() -> row.findViewById(R.id.iv_photo).getVisibility() == View.VISIBLE);
        add.findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> api.last("addHazards") != null);
        // The uploaded files1 part is named after the output URI's last path segment.
        assertEquals(output.getLastPathSegment(), api.last("addHazards").files.get("files1").get(0));
    }

    @Test
    public void theStatisticsAreSearchedWhenNoWasteTypeCame() throws Exception {
        // The types reply is empty, so there is no waste type to ask records for.
        answer("getGarbageTypes", "{\"errcode\":\"200\",\"msg\":{\"types\":[]}}");
        RubbishManageActivity activity = Robolectric.buildActivity(RubbishManageActivity.class).setup().get();
        idleUntilAnswered();
        activity.findViewById(R.id.iv_more).performClick();
        // The popup's tv_group entry starts RubbishDataCountActivity, and its iv_condition starts
        // RubbishSearchActivity; the test builds each one from the recorded Intent.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_group).performClick();
        RubbishDataCountActivity count = Robolectric.buildActivity(RubbishDataCountActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        count.findViewById(R.id.iv_condition).performClick();
        RubbishSearchActivity search = Robolectric.buildActivity(RubbishSearchActivity.class, shadowOf(count).getNextStartedActivity()).setup().get();
        // Searching with no waste types loaded must still close the search screen with RESULT_OK.
        search.findViewById(R.id.tv_search).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
    }
}
