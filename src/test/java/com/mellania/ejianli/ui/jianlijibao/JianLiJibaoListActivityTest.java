/*
 * Covers the supervision urgent report, from its list through a draft save, a new report and a
 * confirmed submit, and also the quarterly report's save-and-forward path. The @Before method
 * saves the same supervisor profile for every test, including user_id 11 and project_group_id 88.
 * The edit screens compare the user id with insertUser or curUser in the detail reply, and the
 * list and report requests carry the project group id. Each test registers its replies with
 * answer, builds one screen, taps save or submit, and checks the form fields or JSON bodies of the
 * recorded requests.
 */
package com.mellania.ejianli.ui.jianlijibao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowAlertDialog;

import android.app.AlertDialog;
import android.widget.TextView;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;

import com.mellania.ejianli.ui.dailymanager.jianlireport.AddJianliQuarterlyReportActivity;

import static org.robolectric.Shadows.shadowOf;

/** A supervision user sees the urgent reports and saves a draft report with its remark. */
public class JianLiJibaoListActivityTest extends AppTest {

    /**
     * Runs before each test, so every screen is built with this same signed-in supervisor.
     */
    @Before
    public void signedInAsSupervisor() {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("unit_type", "4");
        sp.save("userlevel", "1");
        // user_id 11 equals insertUser or curUser in the detail replies below, so the signed-in
        // user owns those reports.
        sp.save("user_id", "11");
        sp.save("token", "tk");
        // 88 is the project group that the list and init requests must carry.
        sp.save("project_group_id", "88");
    }

    @Test
    public void listShowsTheReportsOfTheProject() throws Exception {
        // The status counts are supplied so the list page can load; only the report list itself is
        // asserted.
        answer("supervisionUrgentReportstatusCounts", "{\"errcode\":\"200\",\"msg\":{\"statusCounts\":["
                + "{\"status\":\"-1\",\"count\":\"2\"},{\"status\":\"1\",\"count\":\"1\"},{\"status\":\"2\",\"count\":\"1\"}]}}");
        answer("supervisionUrgentReportlist", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"reports\":["
                + "{\"supervisionUrgentReportId\":\"r1\",\"title\":\"基坑渗水急报\",\"status\":1,\"insertTime\":\"1700000000\",\"typeName\":\"质量\"},"
                + "{\"supervisionUrgentReportId\":\"r2\",\"title\":\"脚手架急报\",\"status\":2,\"finishTime\":\"1700000000\",\"typeName\":\"安全\"}]}}");
        JianLiJibaoListActivity activity = Robolectric.buildActivity(JianLiJibaoListActivity.class).setup().get();
        // The first attached fragment holds the report list; its SuperRecyclerView is found inside
        // that fragment's view.
        SuperRecyclerView list = (SuperRecyclerView) activity.getSupportFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.super_recycler_view);
        // Two reports in the list reply, so the wait ends once the adapter holds both.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);

        assertEquals("88", api.last("supervisionUrgentReportlist").queryParam("projectGroupId"));
    }

    @Test
    public void savingADraftSendsTheRemark() throws Exception {
        // status 1 with a single template, so the report already has its form and only a remark is
        // missing.
        answer("supervisionUrgentReportdetail", "{\"errcode\":\"200\",\"msg\":{\"report\":{\"insertUser\":11,\"status\":1,"
                + "\"templates\":[{\"mime\":\"http://127.0.0.1/t.html\",\"name\":\"急报表\",\"taskMimeId\":5,\"templateId\":\"7\"}]}}}");
        answer("supervisionUrgentReportupdate", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddJianLiJibaoActivity.class)
                .putExtra("reportId", "r1").putExtra("status", 1);
        AddJianLiJibaoActivity activity = Robolectric.buildActivity(AddJianLiJibaoActivity.class, intent).setup().get();
        idleUntil(() -> api.last("supervisionUrgentReportdetail") != null);

        // With an empty remark, save only shows 请输入备注 and sends no update.
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals("请输入备注", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("supervisionUrgentReportupdate"));

        ((EditText) activity.findViewById(R.id.edit_comment)).setText("基坑东侧渗水，已通知施工方");
        activity.findViewById(R.id.tv_save).performClick();
        idleUntil(activity::isFinishing);
        // The update goes out as form fields: the typed comment, and finish "0" because this is a
        // save.
        assertEquals("基坑东侧渗水，已通知施工方", api.last("supervisionUrgentReportupdate").formField("comment"));
        assertEquals("0", api.last("supervisionUrgentReportupdate").formField("finish"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNewReportGetsItsIdAndFormBeforeItCanBeSent() throws Exception {
        // The new report gets its id r9 from init; that id is then used to fetch the templates.
        answer("supervisionUrgentReportinit", "{\"errcode\":\"200\",\"msg\":{\"supervisionUrgentReportId\":\"r9\"}}");
        answer("canAddTemplatesForModule", "{\"errcode\":\"200\",\"msg\":{\"templates\":["
                + "{\"template_id\":\"7\",\"name\":\"监理急报表\",\"file_url\":\"http://127.0.0.1/t.html\"}]}}");
        // Built without a reportId extra, so this is a new report with no form yet.
        AddJianLiJibaoActivity activity = Robolectric.buildActivity(AddJianLiJibaoActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edit_comment)).setText("塔吊基础沉降");

        // the urgent-report form is not filled yet: the code refuses to send
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请填写监理急报表格", ShadowToast.getTextOfLatestToast());
        // Refused before any request: no update has been sent.
        assertTrue(api.requests("supervisionUrgentReportupdate").isEmpty());

        // For a new report, save first calls init and then fetches the templates; the wait ends
        // when the template name appears.
        activity.findViewById(R.id.tv_save).performClick();
        idleUntil(() -> "监理急报表".equals(((TextView) activity.findViewById(R.id.tv_moban_name)).getText().toString()));
        // init sends a JSON body whose projectGroupId comes from the saved project_group_id 88.
        assertEquals("88", new JSONObject(api.last("supervisionUrgentReportinit").bodyText()).getString("projectGroupId"));
        assertEquals("r9", api.last("canAddTemplatesForModule").queryParam("module_foreign_id"));
        // The templates request names the new report as module_foreign_id r9, along with module_id
        // 112.
        assertEquals("112", api.last("canAddTemplatesForModule").queryParam("module_id"));
    }

    @Test
    public void submittingAsksFirstThenSendsTheReport() throws Exception {
        answer("supervisionUrgentReportdetail", "{\"errcode\":\"200\",\"msg\":{\"report\":{\"insertUser\":11,\"status\":1,"
                + "\"templates\":[{\"mime\":\"http://127.0.0.1/t.html\",\"name\":\"急报表\",\"taskMimeId\":5,\"templateId\":\"7\"}]}}}");
        answer("supervisionUrgentReportupdate", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddJianLiJibaoActivity.class)
                .putExtra("reportId", "r1").putExtra("status", 1);
        AddJianLiJibaoActivity activity = Robolectric.buildActivity(AddJianLiJibaoActivity.class, intent).setup().get();
        idleUntil(() -> api.last("supervisionUrgentReportdetail") != null);
        // Every reply must be handled before submitting, so the screen already has its template.
        idleUntilAnswered();

        ((EditText) activity.findViewById(R.id.edit_comment)).setText("基坑东侧渗水，请即处理");
        activity.findViewById(R.id.tv_submit).performClick();
        // Submit first asks for confirmation, so nothing is sent until the positive button is
        // pressed.
        assertTrue(api.requests("supervisionUrgentReportupdate").isEmpty());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(activity::isFinishing);
        assertEquals("r1", api.last("supervisionUrgentReportupdate").formField("supervisionUrgentReportId"));
        // A confirmed submit sends finish "1", unlike the "0" of a save, with the same report id
        // and comment.
        assertEquals("1", api.last("supervisionUrgentReportupdate").formField("finish"));
        assertEquals("基坑东侧渗水，请即处理", api.last("supervisionUrgentReportupdate").formField("comment"));
    }

    @Test
    public void aQuarterlyReportIsSavedAndPassedOnToTheChief() throws Exception {
        // curUser 11 equals the signed-in user, and the reply's one template fills tv_moban_name,
        // which the test waits on below.
        answer("supervisionQuarterReportdetail", "{\"errcode\":\"200\",\"msg\":{\"report\":{\"curUser\":\"11\",\"status\":1,"
                + "\"templates\":[{\"mime\":\"http://127.0.0.1/q.html\",\"name\":\"监理季报表\",\"taskMimeId\":\"6\",\"templateId\":\"7\"}]}}}");
        answer("supervisionQuarterReportupdate", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        answer("supervisionQuarterReportflow", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddJianliQuarterlyReportActivity.class)
                .putExtra("reportId", "q1").putExtra("status", 1).putExtra("projectGroupId", "88")
                .putExtra("year", 2026).putExtra("quarter", 3).putExtra("title", "2026年第三季度监理季报");
        AddJianliQuarterlyReportActivity activity = Robolectric.buildActivity(AddJianliQuarterlyReportActivity.class, intent).setup().get();
        idleUntil(() -> "监理季报表".equals(((TextView) activity.findViewById(R.id.tv_moban_name)).getText().toString()));
        ((EditText) activity.findViewById(R.id.edit_comment)).setText("本季度质量总体受控");

        // 保存并转签: saved first, then the chosen chief gets it (the location permission request starts first)
        activity.findViewById(R.id.tv_submit).performClick();
        // Tapping tv_hint in the latest dialog carries the submit on to the save and then to the
        // person picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_hint).performClick();
        // One-slot array, because the lambda can only capture an effectively final variable yet
        // has to hand back the Intent.
        Intent[] pick = new Intent[1];
        // Each pass takes one started activity, skipping anything else, until the person picker
        // shows up.
        idleUntil(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().endsWith(".ProjectUnitPersonActivity")) {
                pick[0] = next;
            }
            return pick[0] != null;
        });
        // The report is saved as a draft, finish "0", before it is forwarded.
        assertEquals("0", api.last("supervisionQuarterReportupdate").formField("finish"));
        assertEquals("本季度质量总体受控", api.last("supervisionQuarterReportupdate").formField("comment"));
        assertEquals("q1", api.last("supervisionQuarterReportupdate").formField("supervisionQuarterReportId"));
        // The person picker is started with unitKinds "4".
        assertEquals("4", pick[0].getStringExtra("unitKinds"));
        // The chosen user id 31 is sent as flowToUser in the JSON body of the flow request.
        shadowOf(activity).receiveResult(pick[0], Activity.RESULT_OK, new Intent().putExtra("user_id", "31"));
        idleUntil(() -> api.last("supervisionQuarterReportflow") != null);
        JSONObject flow = new JSONObject(api.last("supervisionQuarterReportflow").bodyText());
        assertEquals("31", flow.getString("flowToUser"));
        assertEquals("q1", flow.getString("supervisionQuarterReportId"));
        Intent[] share = new Intent[1];
        // The same draining loop is used for the share screen started once forwarding has
        // finished.
        idleUntil(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().endsWith(".ShareDetail")) {
                share[0] = next;
            }
            return share[0] != null;
        });
        // The share screen gets the report's title from the original Intent as car_title.
        assertEquals("2026年第三季度监理季报", share[0].getStringExtra("car_title"));
    }
}
