/*
 * Covers the quality hub, the patrol lists, daily inspection replies and the rectification screen
 * under Robolectric with canned replies. Lists are found with ScreenRows.filledRows, which gives
 * null until a list has rows, so tests wait on it before counting. Recreation tests note how many
 * requests came before controller.recreate() and check only the later ones, so the first load
 * cannot hide a lost parameter.
 */
package com.mellania.ejianli.ui.qualitymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import android.view.View;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.ui.qualitymanager.dailyinspection.DailyInspectionReplyActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.ApiStandIn;

/** The contractor opens quality patrols from the quality hub and sees the patrol tasks, listed again for the same module after the screen is recreated; a task deleted on the recreated patrol list refreshes its page's counts; a daily inspection gets a reply. */
public class QualityManagerActivityTest extends AppTest {

    @Test
    public void patrolTasksAreListedFromTheHub() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        // Both values are read from SpUtils as the screens build.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("unit_type", "2");
        answer("getJtPatrolListByStatus", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"totalRecorder\":2,\"taskLists\":["
                + "{\"patrol_id\":\"q1\",\"describe\":\"墙面空鼓\",\"status\":\"1\",\"patrol_date\":\"1700000000\",\"is_my\":\"1\",\"patrol_type\":\"1\"},"
                + "{\"patrol_id\":\"q2\",\"describe\":\"楼板裂缝\",\"status\":\"2\",\"patrol_date\":\"1700000000\",\"is_my\":\"0\",\"patrol_type\":\"2\"}]}}");
        QualityManagerActivity hub = Robolectric.buildActivity(QualityManagerActivity.class).setup().get();
        GridView tiles = hub.findViewById(R.id.grid_view);
        // Tile 1 must open the patrol list with model 2, and that model is then sent as a query
        // parameter.
        shadowOf(tiles).performItemClick(1);
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(QualityJLSGInspectionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("model"));

        // The list activity is built from the hub's intent, so the extra arrives as the hub set
        // it.
        QualityJLSGInspectionActivity activity = Robolectric.buildActivity(QualityJLSGInspectionActivity.class, next).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> ScreenRows.filledRows(root) != null);
        // The adapter count is the two tasks of the reply.
        assertEquals(2, ScreenRows.filledRows(root).getCount());
        assertEquals("2", api.last("getJtPatrolListByStatus").queryParam("model"));
    }

    @Test
    public void thePatrolTasksAreListedAgainForTheSameModuleAfterTheScreenIsRecreated() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("unit_type", "2");
        answer("getJtPatrolListByStatus", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"totalRecorder\":1,\"taskLists\":["
                + "{\"patrol_id\":\"q1\",\"describe\":\"墙面空鼓\",\"status\":\"1\",\"patrol_date\":\"1700000000\",\"is_my\":\"1\",\"patrol_type\":\"1\"}]}}");
        ActivityController<QualityJLSGInspectionActivity> controller = Robolectric.buildActivity(QualityJLSGInspectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QualityJLSGInspectionActivity.class).putExtra("model", "2")).setup();
        idleUntilAnswered();
        // Counts the first load's requests, so the loop below checks only the loads after
        // recreation.
        int before = api.requests("getJtPatrolListByStatus").size();
        // as after a rotation: the system makes the saved pages again
        controller.recreate();
        View root = controller.get().getWindow().getDecorView();
        idleUntil(() -> ScreenRows.filledRows(root) != null);

        assertEquals(1, ScreenRows.filledRows(root).getCount());
        List<ApiStandIn.Request> sent = api.requests("getJtPatrolListByStatus");
        // Each reload after recreation must still send model 2 from the intent.
        for (ApiStandIn.Request request : sent.subList(before, sent.size())) {
            assertEquals("2", request.queryParam("model"));
        }
    }

    @Test
    public void aTaskDeletedAfterTheScreenIsRecreatedRefreshesItsPagesCounts() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("unit_type", "2");
        // u1 matches the task's insert_user.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "u1");
        answer("getJtPatrolListByStatus", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"totalRecorder\":1,\"taskLists\":["
                + "{\"patrol_id\":\"q1\",\"describe\":\"墙面空鼓\",\"status\":\"1\",\"patrol_date\":\"1700000000\",\"insert_user\":\"u1\"}]}}");
        answer("deleteJtPatrolTask", "{\"errcode\":\"200\",\"msg\":\"删除成功\"}");
        ActivityController<QualityInspectionActivity> controller = Robolectric.buildActivity(QualityInspectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), QualityInspectionActivity.class).putExtra("model", "1")).setup();
        idleUntilAnswered();
        // as after a rotation: the system makes the saved pages again
        controller.recreate();
        QualityInspectionActivity page = controller.get();
        idleUntil(() -> ScreenRows.filledRows(page.getWindow().getDecorView()) != null);
        // The recreated page loads again; waiting for its rows and for every answer keeps those
        // requests out of the baseline count.
        idleUntilAnswered();
        // The wait after the delete needs a backlog count request beyond this number.
        int counts = api.requests("getJtPatrolBacklogCount").size();

        ListView tasks = page.findViewById(R.id.xlv_base);
        // The long click is made through the listener with position and id 1, with no laid-out row
        // view.
        tasks.getOnItemLongClickListener().onItemLongClick(tasks, null, 1, 1);
        // The positive button confirms the delete.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The delete must be followed by a new backlog count request from the recreated page.
        idleUntil(() -> api.requests("getJtPatrolBacklogCount").size() > counts);

        assertEquals("q1", new JSONObject(api.last("deleteJtPatrolTask").bodyText()).getString("patrol_id"));
        // model 1 is the extra from before recreation, and my_task_range 1 is expected on the same
        // count request.
        assertEquals("1", api.last("getJtPatrolBacklogCount").queryParam("model"));
        assertEquals("1", api.last("getJtPatrolBacklogCount").queryParam("my_task_range"));
    }

    @Test
    public void aDailyInspectionReplyIsSavedWithTheOpinion() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DailyInspectionReplyActivity.class)
                .putExtra("safety_environment_inspection_id", "d1").putExtra("pagetype", 3);
        DailyInspectionReplyActivity reply = Robolectric.buildActivity(DailyInspectionReplyActivity.class, open).setup().get();
        // tv_complete checks the opinion and then the signature, so the two toasts come in that
        // order and nothing is sent.
        reply.findViewById(R.id.tv_complete).performClick();
        assertEquals("意见不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) reply.findViewById(R.id.edt_content)).setText("已整改完毕");
        reply.findViewById(R.id.tv_complete).performClick();
        assertEquals("签名不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("jtQualityDailyPin").isEmpty());

        // tv_save sends without a signature.
        reply.findViewById(R.id.tv_save).performClick();
        idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        // jtQualityDailyPin is a form post, so its fields are read with formField, not as JSON.
        assertEquals("d1", api.last("jtQualityDailyPin").formField("safety_environment_inspection_id"));
        assertEquals("3", api.last("jtQualityDailyPin").formField("status"));
        assertEquals("1", api.last("jtQualityDailyPin").formField("type"));
        assertEquals("已整改完毕", api.last("jtQualityDailyPin").formField("opinion"));
    }

    @Test
    public void aRectificationWhosePatrolDidNotLoadOpensNoPersonPicker() throws Exception {
        // A reply that is not JSON makes the detail load fail.
        answer("getJtPatrolDetails", "服务器维护中");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QualityChangeActivity.class).putExtra("patrol_id", "q1");
        QualityChangeActivity change = Robolectric.buildActivity(QualityChangeActivity.class, open).setup().get();
        idleUntilAnswered();
        // With no detail loaded, neither person row may start a picker.
        change.findViewById(R.id.rl_charge_name).performClick();
        change.findViewById(R.id.rl_in_name).performClick();
        assertNull(shadowOf(change).getNextStartedActivity());
    }
}
