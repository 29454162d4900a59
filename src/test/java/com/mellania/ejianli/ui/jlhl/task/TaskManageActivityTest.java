/*
 * Drives the supervision task screens through Robolectric against a stubbed server, one user flow
 * per test. Each test seeds the saved login values through SpUtils, registers replies with answer
 * before opening a screen, then taps views and waits with idleUntil or idleUntilAnswered until the
 * awaited request or view state appears. Screens that start other screens are linked by hand: the
 * test takes the next started Intent, builds the target activity from it, and feeds its result
 * back with receiveResult. Checks read the recorded requests on api (body JSON, form fields or
 * query parameters) alongside toasts, popup contents and adapter rows.
 */
package com.mellania.ejianli.ui.jlhl.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.LocationFix;
import com.mellania.ejianli.bean.ZongjianAssignTaskResult;
import com.mellania.ejianli.fragment.ZongjianUnAssignTaskFragment;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.ModuleTiles;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.project.tasklist.JLTaskListActivity;
import com.mellania.ejianli.ShadowAMapLocationClient;
import com.mellania.ejianli.Wheels;
import com.mellania.ejianli.ui.dailymanager.commonmodule.CommonModuleActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;

import com.mellania.ejianli.bean.UnderUserAs;
import com.mellania.ejianli.bean.ZizhixingTaskResult;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;

import android.app.Activity;

/** A chief engineer opens the task overview of the chosen building, sees the pending counts and goes to assign tasks; server files he deletes are sent for removal. */
public class TaskManageActivityTest extends AppTest {

    /**
     * Tile order and counts come from the getJlhlBacklogCount reply; the first tile opens the
     * assignment list with isShow set.
     */
    @Test
    public void chiefEngineerSeesCountsAndOpensAssignment() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("user_id", "11");
        sp.save("userlevel", "2");
        sp.save("project_group_id", "88");
        // The project keys carry the prefix 1188, which is the saved user_id 11 followed by
        // project_group_id 88; the screen must read p5 and the name saved under that prefix for
        // the request path and title checks below to pass.
        sp.save("1188project_id", "p5");
        sp.save("1188project_name", "1号楼");
        answer("getJlhlBacklogCount", "{\"errcode\":\"200\",\"msg\":{\"taskExe\":2,\"taskConfirm\":3,\"taskDocConfirm\":0,\"taskSignCount\":1}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskManageActivity.class).putExtra("moduleId", "1");
        TaskManageActivity activity = Robolectric.buildActivity(TaskManageActivity.class, intent).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gv_base_gv);
        // The count request is awaited before any tile text is read, because the numbers arrive
        // asynchronously after setup.
        idleUntil(() -> api.requests().stream().anyMatch(r -> r.path.endsWith("getJlhlBacklogCount/p5")));
        assertEquals("1号楼", ((TextView) activity.findViewById(R.id.tv_floor_name)).getText().toString());
        // Six tiles are expected even though the reply holds only four counts, so the grid size
        // does not follow the reply's fields.
        assertEquals(6, grid.getAdapter().getCount());
        // Retried until the adapter rebinds: tile 1 must show 任务确认 together with 3, the
        // taskConfirm value from the reply, and the number is only filled once the reply is
        // applied.
        idleUntil(() -> {
            View confirm = grid.getAdapter().getView(1, null, grid);
            return "任务确认".equals(((TextView) confirm.findViewById(R.id.tv_name)).getText().toString())
                    && "3".equals(((TextView) confirm.findViewById(R.id.tv_number)).getText().toString());
        });

        // A click on position 0 needs no view, so null is passed; the started Intent is read back
        // instead of launching the next screen.
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZongjianAssignTaskListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isShow", false));
    }

    /**
     * Validation runs in a fixed order, name first and quality state second, and each refusal
     * leaves the request log empty.
     */
    @Test
    public void chiefEngineerAddsACustomQualityTask() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("project_id", "p5");
        answer("addCustomTask", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZongjianAddCustomTaskActivity.class)
                .putExtra("project_cur_code_id", "c7").putExtra("section_id", "s3");
        ZongjianAddCustomTaskActivity activity = Robolectric.buildActivity(ZongjianAddCustomTaskActivity.class, intent).setup().get();

        // no name, then a quality task with no state: the code refuses both and sends nothing
        activity.findViewById(R.id.bt_add).performClick();
        assertEquals("任务名不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_task_name)).setText("三层梁钢筋复查");
        activity.findViewById(R.id.bt_add).performClick();
        assertEquals("请选择质量状态", ShadowToast.getTextOfLatestToast());
        // Both refused taps must leave no addCustomTask request; a check made only after the
        // successful tap could not tell them apart.
        assertTrue(api.requests("addCustomTask").isEmpty());

        activity.findViewById(R.id.ll_zhiliang_state).performClick();
        // The quality state choices appear in a popup window, so the list is looked up in the
        // latest popup's content view and not in the activity layout.
        ListView states = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_base_listview);
        // Row 1 of the popup is chosen; the label shown carries a trailing space, so the
        // comparison includes it.
        states.performItemClick(null, 1, 0);
        assertEquals("重点检查 ", ((TextView) activity.findViewById(R.id.tv_zhiliang_state)).getText().toString());
        activity.findViewById(R.id.bt_add).performClick();
        // Waiting for finish makes sure the reply was handled before the request body and toast
        // are inspected.
        idleUntil(activity::isFinishing);

        JSONObject body = new JSONObject(api.last("addCustomTask").bodyText());
        assertEquals("三层梁钢筋复查", body.getString("name"));
        // task_kind and task_code_attr_id come from the chosen state and the screen, while
        // project_id comes from the saved value and the code and section ids come from the
        // launching Intent extras.
        assertEquals("2", body.getString("task_kind"));
        assertEquals("1", body.getString("task_code_attr_id"));
        assertEquals("p5", body.getString("project_id"));
        assertEquals("c7", body.getString("project_cur_code_id"));
        assertEquals("s3", body.getString("section_id"));
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = ShadowAMapLocationClient.class)
    public void engineerGrabsTasksForHimself() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("user_name", "李监理");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        answer("assignSelfTask", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        ZizhixingTaskResult result = new ZizhixingTaskResult();
        ArrayList<ZizhixingTaskResult.Task> picked = new ArrayList<>();
        for (String id : new String[] {"3", "7"}) {
            // Task is an inner class, so each instance is created through the outer result object.
            ZizhixingTaskResult.Task task = result.new Task();
            task.project_task_id = id;
            picked.add(task);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZizhuquAssignAcitivity.class)
                .putExtra("isExsitCengduan", false);
        // The first screen is opened without selectTaskList and must refuse to assign.
        ZizhuquAssignAcitivity empty = Robolectric.buildActivity(ZizhuquAssignAcitivity.class, intent).setup().get();
        empty.findViewById(R.id.bt_assign).performClick();
        assertEquals("当前的任务不能为空", ShadowToast.getTextOfLatestToast());

        // putExtra returns the same Intent, so the second screen gets isExsitCengduan false plus
        // the picked list holding ids 3 and 7.
        ZizhuquAssignAcitivity activity = Robolectric.buildActivity(ZizhuquAssignAcitivity.class,
                intent.putExtra("selectTaskList", picked)).setup().get();
        // The leader field shows the saved user_name without any selection step.
        assertEquals("李监理", ((TextView) activity.findViewById(R.id.tv_zhuzeren)).getText().toString());
        ((EditText) activity.findViewById(R.id.et_remark)).setText("本周内完成");
        activity.findViewById(R.id.bt_assign).performClick();
        idleUntil(activity::isFinishing);

        JSONObject body = new JSONObject(api.last("assignSelfTask").bodyText());
        // The picked ids are sent as one comma-joined string: 3 and 7 become "3,7".
        assertEquals("3,7", body.getString("project_task_id"));
        assertEquals("本周内完成", body.getString("assign_comment"));
        assertEquals(ShadowAMapLocationClient.LATITUDE + "," + ShadowAMapLocationClient.LONGITUDE, body.getString("location"));
        assertEquals("分配成功", ShadowToast.getTextOfLatestToast());
        // Exactly one request confirms that the empty screen sent nothing and the tap on the
        // filled screen sent once.
        assertEquals(1, api.requests("assignSelfTask").size());
    }

    @Test
    @Config(shadows = ShadowAMapLocationClient.class)
    public void chiefEngineerAssignsATaskWithLeaderAndDeadline() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_type", "4");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        answer("assignTaskV2", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZongjianTaskAssignActivity.class)
                .putExtra("project_task_id", "t8").putExtra("task_name", "钢筋隐蔽验收");
        ZongjianTaskAssignActivity activity = Robolectric.buildActivity(ZongjianTaskAssignActivity.class, intent).setup().get();

        // no leader yet, then a deadline not after now: the code refuses both and sends nothing
        activity.findViewById(R.id.bt_confirm_assign).performClick();
        assertEquals("主责人不能为空", ShadowToast.getTextOfLatestToast());
        // Tapping the leader row starts the picker; its Intent is consumed by
        // getNextStartedActivity and answered directly with a one-person leader list and an empty
        // assistant list.
        activity.findViewById(R.id.ll_zhuzeren_select).performClick();
        UnderUserAs leader = new UnderUserAs();
        leader.user_id = 21;
        leader.name = "张工";
        ArrayList<UnderUserAs> leaders = new ArrayList<>();
        leaders.add(leader);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("zhuzerenList", leaders).putExtra("xiezhurenList", new ArrayList<UnderUserAs>()));
        assertEquals("张工", ((TextView) activity.findViewById(R.id.tv_zhuzeren_name)).getText().toString());
        activity.findViewById(R.id.bt_confirm_assign).performClick();
        // With a leader set, the next refusal is the deadline, which has not been moved past the
        // current time yet.
        assertEquals("预计完成时间不能早于当前时间", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("assignTaskV2").isEmpty());

        // the deadline picker: a later year, confirmed
        activity.findViewById(R.id.tv_expect_time).performClick();
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The wheel is dragged one year later inside the popup, and tv_submit confirms the choice
        // back to the screen.
        Wheels.dragYearLater((TimePickerView) sheet.findViewById(R.id.tpv_base));
        sheet.findViewById(R.id.tv_submit).performClick();
        ((EditText) activity.findViewById(R.id.et_task_des)).setText("重点检查三层梁");
        activity.findViewById(R.id.bt_confirm_assign).performClick();
        idleUntil(activity::isFinishing);

        assertEquals("t8", api.last("assignTaskV2").formField("project_task_id"));
        assertEquals("21", api.last("assignTaskV2").formField("leader_id"));
        assertEquals("重点检查三层梁", api.last("assignTaskV2").formField("assign_comment"));
        // expected_end_time is in seconds; it must exceed now plus 300 days (300 × 86400 =
        // 25,920,000 s), which a deadline moved a year ahead satisfies.
        assertTrue(Long.parseLong(api.last("assignTaskV2").formField("expected_end_time")) > System.currentTimeMillis() / 1000 + 300 * 86400);
        assertEquals("分配成功", ShadowToast.getTextOfLatestToast());
    }

    /** Opens the chief engineer's assignment list on the last chosen node (主体结构/钢筋工程) with its unassigned and assigned tasks. */
    private ZongjianAssignTaskListActivity openAssignmentList() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("project_group_id", "88");
        sp.save("project_id", "p5");
        sp.save("unit_type", "4");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // assgin_checked is itself a JSON string holding an array, hence the escaped quotes; its
        // last entry c9 is the node whose tasks are requested next.
        answer("getLastCheckedCode/p5", "{\"errcode\":\"200\",\"msg\":{\"last\":{\"assgin_checked\":"
                + "\"[{\\\"project_cur_code_id\\\":\\\"c7\\\",\\\"name\\\":\\\"主体结构\\\"},{\\\"project_cur_code_id\\\":\\\"c9\\\",\\\"name\\\":\\\"钢筋工程\\\"}]\"}}}");
        // Three unassigned quality tasks (31, 32, 33) and one assigned task 27 not yet started,
        // led by 张工 (user 21).
        answer("getAssignedTaskInfo/p5/c9", "{\"errcode\":\"200\",\"msg\":{\"notAssignedTasks\":["
                + "{\"project_task_id\":\"31\",\"name\":\"柱钢筋隐蔽验收\",\"task_code_attr_id\":1},"
                + "{\"project_task_id\":\"32\",\"name\":\"梁钢筋隐蔽验收\",\"task_code_attr_id\":1},"
                + "{\"project_task_id\":\"33\",\"name\":\"板钢筋隐蔽验收\",\"task_code_attr_id\":1}],"
                + "\"assignedTasks\":[{\"project_task_id\":\"27\",\"name\":\"钢筋进场验收\",\"task_code_attr_id\":1,\"is_start\":0,"
                + "\"expected_end_time\":\"1798761600\",\"users\":[{\"user_id\":21,\"name\":\"张工\",\"type\":1}]}]}}");
        answer("isCreateRewordOrder", "{\"errcode\":\"200\",\"msg\":{\"isCreateRewordOrder\":\"0\"}}");
        ZongjianAssignTaskListActivity list = Robolectric.buildActivity(ZongjianAssignTaskListActivity.class,
                new Intent().putExtra("isShow", true)).setup().get();
        // Setup counts as done when the batch icon is visible and both task fragments exist, so
        // tests can start tapping right away.
        idleUntil(() -> list.findViewById(R.id.iv_batch_assign).getVisibility() == View.VISIBLE
                && list.getSupportFragmentManager().getFragments().size() == 2);
        return list;
    }

    /** Works the person picker the caller started: taps the given rows of the project's people and confirms. */
    private void pickPeople(Activity caller, int... rows) throws Exception {
        // The picker loads people of project group 88, the value openAssignmentList saves; the
        // three rows are 21, 22 and 23 in that order.
        answer("getUnderUsersWithOwn/88", "{\"errcode\":\"200\",\"msg\":{\"users\":[{\"user_id\":21,\"name\":\"张工\"},"
                + "{\"user_id\":22,\"name\":\"李工\"},{\"user_id\":23,\"name\":\"王工\"}]}}");
        Intent started = shadowOf(caller).getNextStartedActivity();
        SelectZhuzeOrXiezhuPersonActivity picker = Robolectric.buildActivity(SelectZhuzeOrXiezhuPersonActivity.class, started).setup().get();
        ListView people = (ListView) picker.findViewById(R.id.lv_base_listview);
        // Rows are tapped only after the adapter holds all three people, since the list fills
        // after the reply.
        idleUntil(() -> people.getAdapter() != null && people.getAdapter().getCount() == 3);
        for (int row : rows) {
            people.performItemClick(null, row, 0);
        }
        picker.findViewById(R.id.tv_base_right1).performClick();
        // The picker was built apart from its caller, so its result code and Intent are handed
        // back by hand.
        shadowOf(caller).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    @Config(shadows = ShadowAMapLocationClient.class)
    public void chiefEngineerAssignsSeveralTasksAtOnce() throws Exception {
        ZongjianAssignTaskListActivity list = openAssignmentList();
        list.findViewById(R.id.iv_batch_assign).performClick();
        Intent toBatch = shadowOf(list).getNextStartedActivity();
        ZongjianTaskBatchAssignActivity batch = Robolectric.buildActivity(ZongjianTaskBatchAssignActivity.class, toBatch).setup().get();
        // Running the main looper lets work the batch screen posted during setup finish before the
        // popup is opened.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // two of the three tasks from the drop-down, a leader and two assistants from the project's people
        batch.findViewById(R.id.ll_look_task).performClick();
        ListView tasks = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_base_listview);
        assertEquals(3, tasks.getAdapter().getCount());
        // Rows 0 and 2 choose tasks 31 and 33, skipping 32.
        tasks.performItemClick(null, 0, 0);
        tasks.performItemClick(null, 2, 0);
        batch.findViewById(R.id.ll_zhuzeren_select).performClick();
        pickPeople(batch, 0);
        assertEquals("张工", ((TextView) batch.findViewById(R.id.tv_zhuzeren_name)).getText().toString());
        batch.findViewById(R.id.ll_xiezhuren_select).performClick();
        pickPeople(batch, 1, 2);
        // Two assistants chosen from rows 1 and 2 give two grid cells.
        assertEquals(2, ((GridView) batch.findViewById(R.id.gv_xiezhuren)).getAdapter().getCount());
        Wheels.dragYearLater((TimePickerView) batch.findViewById(R.id.tpv));
        ((EditText) batch.findViewById(R.id.et_task_des)).setText("本月内完成三层钢筋验收");
        batch.findViewById(R.id.bt_confirm_assign).performClick();
        idleUntil(batch::isFinishing);

        JSONObject body = new JSONObject(api.last("assignTasks").bodyText());
        // The chosen ids are sent as numbers in a JSON array, so 31 and 33 show as [31,33] without
        // quotes; assistants 22 and 23 follow the same form.
        assertEquals("[31,33]", body.getJSONArray("project_task_ids").toString());
        assertEquals("21", body.getString("leader_id"));
        assertEquals("[22,23]", body.getJSONArray("assists").toString());
        assertEquals("本月内完成三层钢筋验收", body.getString("assign_comment"));
        assertTrue(Long.parseLong(body.getString("expected_end_time")) > System.currentTimeMillis() / 1000 + 300 * 86400);
        assertEquals(ShadowAMapLocationClient.LATITUDE + "," + ShadowAMapLocationClient.LONGITUDE, body.getString("location"));
        assertEquals("分配成功", ShadowToast.getTextOfLatestToast());

        // back on the list: the tasks reload and the reward order is asked for the first assigned task
        shadowOf(list).receiveResult(toBatch, Activity.RESULT_OK, shadowOf(batch).getResultIntent());
        // Two loads of node c9 means the initial load plus the reload triggered by the returned
        // result.
        idleUntil(() -> api.requests("getAssignedTaskInfo/p5/c9").size() == 2 && api.last("isCreateRewordOrder") != null);
        // foreign_id 31 is the first of the two assigned ids; the group id comes from the saved
        // project_group_id.
        assertEquals("31", api.last("isCreateRewordOrder").queryParam("foreign_id"));
        assertEquals("88", api.last("isCreateRewordOrder").queryParam("project_group_id"));
    }

    @Test
    @Config(shadows = ShadowAMapLocationClient.class)
    public void chiefEngineerRevokesAnAssignmentNotYetStarted() throws Exception {
        // Task 27 is the only assigned row and has is_start 0, so its cancel icon is tapped.
        ZongjianAssignTaskListActivity list = openAssignmentList();
        answer("cancelAssignTask", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        list.findViewById(R.id.btn_assign).performClick();
        // The loop keeps the last fragment of that type; if none were found the cast view lookup
        // below would throw on null.
        com.mellania.ejianli.fragment.ZongjianAssignedTaskFragment assigned = null;
        for (androidx.fragment.app.Fragment f : list.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.mellania.ejianli.fragment.ZongjianAssignedTaskFragment) {
                assigned = (com.mellania.ejianli.fragment.ZongjianAssignedTaskFragment) f;
            }
        }
        ListView rows = (ListView) assigned.getView().findViewById(R.id.lv_zhiliang_task);
        assertEquals(1, rows.getAdapter().getCount());
        View row = rows.getAdapter().getView(0, null, rows);
        // The row labels the leader with the 主责人 prefix taken from the users entry of type 1.
        assertEquals("主责人：张工", ((TextView) row.findViewById(R.id.tv_zhuzeren_name)).getText().toString());
        row.findViewById(R.id.iv_cancel_assign).performClick();
        // The cancel request and a second load of node c9 are awaited together, so the list is
        // known to refresh after the revoke.
        idleUntil(() -> api.last("cancelAssignTask") != null && api.requests("getAssignedTaskInfo/p5/c9").size() == 2);

        JSONObject body = new JSONObject(api.last("cancelAssignTask").bodyText());
        assertEquals("27", body.getString("project_task_id"));
        assertEquals(ShadowAMapLocationClient.LATITUDE + "," + ShadowAMapLocationClient.LONGITUDE, body.getString("location"));
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onceEveryTaskIsAssignedTheUnassignedListSaysItHasNone() throws Exception {
        ZongjianAssignTaskListActivity list = openAssignmentList();
        list.findViewById(R.id.iv_batch_assign).performClick();
        Intent toBatch = shadowOf(list).getNextStartedActivity();
        // the reload after the batch finds no task left to assign
        answer("getAssignedTaskInfo/p5/c9", "{\"errcode\":\"200\",\"msg\":{\"notAssignedTasks\":[],\"assignedTasks\":[]}}");
        // An empty result Intent is enough to make the list reload.
        shadowOf(list).receiveResult(toBatch, Activity.RESULT_OK, new Intent());
        idleUntil(() -> api.requests("getAssignedTaskInfo/p5/c9").size() == 2);
        idleUntilAnswered();

        View unassigned = list.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ZongjianUnAssignTaskFragment).findFirst().get().getView();
        // Both the quality and the safety empty labels must show when the reload returns no tasks.
        assertEquals(View.VISIBLE, unassigned.findViewById(R.id.tv_zhiliang_no_data).getVisibility());
        assertEquals(View.VISIBLE, unassigned.findViewById(R.id.tv_anquan_no_data).getVisibility());
        assertEquals(0, ((ListView) unassigned.findViewById(R.id.lv_zhiliang_task)).getAdapter().getCount());
    }

    @Test
    public void chiefEngineerWithdrawsAConfirmedTask() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("project_id", "p5");
        answer("getEngineerTaskView", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"tasks\":["
                + "{\"project_task_id\":41,\"name\":\"柱钢筋隐蔽验收\",\"code_name\":\"钢筋工程\",\"is_finish\":1,\"real_finish_time\":\"1798761600\"},"
                + "{\"project_task_id\":42,\"name\":\"梁钢筋隐蔽验收\",\"code_name\":\"钢筋工程\",\"is_finish\":1,\"real_finish_time\":\"1798761600\"}]}}");
        answer("revokeConfirmTask", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        CanRevocationTaskListActitivity activity = Robolectric.buildActivity(CanRevocationTaskListActitivity.class).setup().get();
        com.mellania.ejianli.view.XListView rows = (com.mellania.ejianli.view.XListView) activity.findViewById(R.id.xlv_base);
        // The list adds header and footer views to its count, so more than two entries means the
        // two tasks have been bound.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
        assertEquals("p5", api.last("getEngineerTaskView").queryParam("project_id"));
        assertEquals("6", api.last("getEngineerTaskView").queryParam("condition"));

        // The wrapped adapter is used so that position 1 is the second task (42) and not shifted
        // by a header.
        android.widget.ListAdapter adapter = ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
        View second = adapter.getView(1, null, rows);
        assertEquals("梁钢筋隐蔽验收", ((TextView) second.findViewById(R.id.tv_content)).getText().toString());
        second.findViewById(R.id.bt_cance).performClick();
        // The row count falls from 2 to 1 once the withdrawal reply is handled.
        idleUntil(() -> adapter.getCount() == 1);

        assertEquals("42", new JSONObject(api.last("revokeConfirmTask").bodyText()).getString("project_task_id"));
        assertEquals("撤回成功", ShadowToast.getTextOfLatestToast());
        // The caller gets RESULT_OK with canRefresh true so it can reload its own list.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("canRefresh", false));
    }

    @Test
    public void aReturnToTheWithdrawableTasksListsThemFromTheFirstPage() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("project_id", "p5");
        // totalPage 2 allows one more page; each load answers the same two tasks, so a loaded
        // second page gives four rows.
        answer("getEngineerTaskView", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":2,\"tasks\":["
                + "{\"project_task_id\":41,\"name\":\"柱钢筋隐蔽验收\",\"code_name\":\"钢筋工程\",\"is_finish\":1,\"real_finish_time\":\"1798761600\"},"
                + "{\"project_task_id\":42,\"name\":\"梁钢筋隐蔽验收\",\"code_name\":\"钢筋工程\",\"is_finish\":1,\"real_finish_time\":\"1798761600\"}]}}");
        ActivityController<CanRevocationTaskListActitivity> screen = Robolectric.buildActivity(CanRevocationTaskListActitivity.class).setup();
        ListView rows = screen.get().findViewById(R.id.xlv_base);
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
        // the list's footer loads the second and last page, which turns the footer off
        ((ViewGroup) rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows)).getChildAt(0).performClick();
        idleUntil(() -> ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 4);

        // Pausing and resuming must reload from page 1: the rows fall back to 2 and the footer
        // loads page 2 again, bringing 4 rows.
        screen.pause().resume();
        idleUntilAnswered();
        assertEquals(2, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
        ((ViewGroup) rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows)).getChildAt(0).performClick();
        idleUntil(() -> ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 4);
    }

    @Test
    public void aWithdrawalReturnedToTheRecreatedConfirmScreenReloadsTheFinishedList() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("project_id", "p5");
        answer("getEngineerTaskView", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"tasks\":[]}}");
        android.os.Bundle state = new android.os.Bundle();
        // The confirm screen is run through its lifecycle once so its saved state can be used to
        // rebuild it.
        Robolectric.buildActivity(ZongjianTaskConfirmActivity.class).setup().pause().saveInstanceState(state).stop().destroy();
        idleUntilAnswered();
        // the screen comes back under the withdrawal list, so its result arrives before onResume
        ZongjianTaskConfirmActivity screen = Robolectric.buildActivity(ZongjianTaskConfirmActivity.class)
                .create(state).start().restoreInstanceState(state).postCreate(state).get();
        idleUntilAnswered();
        // Loads made so far are counted so the check below needs exactly one more.
        int loads = api.requests("getEngineerTaskView").size();
        // onActivityResult is called directly with canRefresh true; the screen must issue one more
        // finished-task load without going through onResume.
        screen.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("canRefresh", true));
        idleUntil(() -> api.requests("getEngineerTaskView").size() == loads + 1);
    }

    @Test
    public void theTaskListMarksTasksToExecuteAndToConfirm() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("token", "tk");
        answer("getPhoneTasksBySearch", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"tasks\":["
                + "{\"project_task_id\":51,\"name\":\"模板安装检查\",\"code_name\":\"模板工程\",\"is_finish\":0,\"manager_confirmed\":\"0\"},"
                + "{\"project_task_id\":52,\"name\":\"混凝土浇筑旁站\",\"code_name\":\"混凝土工程\",\"is_finish\":1,\"manager_confirmed\":\"0\"}]}}");
        // The list screen is opened for project 21 and shows its tasks inside a view pager.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JLTaskListActivity.class).putExtra("projectId", "21").putExtra("name", "1号楼");
        View pager = Robolectric.buildActivity(JLTaskListActivity.class, intent).setup().get().findViewById(R.id.view_pager);
        // Waits until ScreenRows.filledRows finds a filled adapter inside the pager.
        idleUntil(() -> ScreenRows.filledRows(pager) != null);

        ListAdapter rows = ScreenRows.filledRows(pager);
        // is_finish 0 shows 待执行, while is_finish 1 with manager_confirmed "0" shows 待确认.
        assertEquals("待执行", ((TextView) rows.getView(0, null, (ViewGroup) pager).findViewById(R.id.tv_state)).getText().toString());
        assertEquals("待确认", ((TextView) rows.getView(1, null, (ViewGroup) pager).findViewById(R.id.tv_state)).getText().toString());
    }

    /** Opens "我的模块" and taps its 质量管理 tile (module 1); returns the screen it starts. */
    private Intent tapQualityModule() throws Exception {
        // The only tile returned has dhytMoudelId 1, which the started screen receives as
        // moduleId.
        answer("getModuleMyMoudelList", "{\"errcode\":\"200\",\"msg\":{\"moudelList\":["
                + "{\"dhytMoudelId\":\"1\",\"name\":\"质量管理\",\"sequence\":\"1\"}]}}");
        ModuleTiles tiles = ModuleTiles.open(this, 1);
        CommonModuleActivity modules = tiles.page;
        tiles.tile(0).performClick();
        return shadowOf(modules).getNextStartedActivity();
    }

    @Test
    public void onlySupervisionStaffGoStraightToTaskManagement() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("project_group_id", "88");
        sp.save("project_id", "p5");
        sp.save("unit_type", "4");
        sp.save("userlevel", "3");
        Intent engineer = tapQualityModule();
        assertEquals(TaskManageActivity.class.getName(), engineer.getComponent().getClassName());
        assertEquals("1", engineer.getStringExtra("moduleId"));

        // a contractor is sent to pick a unit project first
        sp.save("unit_type", "2");
        Intent contractor = tapQualityModule();
        assertEquals(ProjectFloorSelectActivity.class.getName(), contractor.getComponent().getClassName());
    }

    @Test
    public void theLastAssistantTakenOffATaskIsSentForRemoval() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        answer("getTaskResult", "{\"errcode\":\"200\",\"msg\":{\"task\":{\"task_name\":\"钢筋验收\",\"assign_comment\":\"按图施工\",\"expected_end_time\":\"1700000000\","
                + "\"users\":[{\"user_id\":\"5\",\"name\":\"主责甲\",\"type\":1},{\"user_id\":\"7\",\"name\":\"协助乙\",\"type\":2}]}}}");
        answer("assignTaskV2", "{\"errcode\":\"200\",\"msg\":\"\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AssignedTaskDetailsActivity.class).putExtra("project_task_id", "t1")
                .putExtra("assignedTask", JsonUtils.ToGson("{\"project_task_id\":\"t1\"}", ZongjianAssignTaskResult.AssignedTask.class));
        AssignedTaskDetailsActivity page = Robolectric.buildActivity(AssignedTaskDetailsActivity.class, open).setup().get();
        idleUntilAnswered();
        // The assistant edit starts the picker; its own zhuzerenList extra is passed back
        // unchanged.
        page.findViewById(R.id.tv_xiezhuren_edit).performClick();
        Intent picker = shadowOf(page).getNextStartedActivity();
        shadowOf(page).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("zhuzerenList", picker.getSerializableExtra("zhuzerenList")).putExtra("xiezhurenList", new ArrayList<UnderUserAs>()));
        page.findViewById(R.id.bt_confirm_assign).performClick();
        // Idles until LocationFix.hand returns true for the page with the position 30.51, 114.41;
        // the assign request is only awaited after that.
        idleUntil(() -> LocationFix.hand(page, LocationFix.at(30.51, 114.41)));
        idleUntil(() -> api.last("assignTaskV2") != null);
        assertTrue(api.last("assignTaskV2").formField("deleteAssists").contains("7"));
    }

    @Test
    public void aServerFileDeletedBeforeAssigningIsSentForRemoval() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        answer("getTaskResult", "{\"errcode\":\"200\",\"msg\":{\"task\":{\"task_name\":\"钢筋验收\",\"assign_comment\":\"按图施工\",\"expected_end_time\":\"1700000000\","
                + "\"users\":[{\"user_id\":\"5\",\"name\":\"主责甲\",\"type\":1}],\"assignMimes\":[{\"type\":\"1\",\"mime\":\"http://f/1.jpg\",\"task_mime_id\":\"31\"}]}}}");
        answer("assignTaskV2", "{\"errcode\":\"200\",\"msg\":\"\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AssignedTaskDetailsActivity.class).putExtra("project_task_id", "t1")
                .putExtra("assignedTask", JsonUtils.ToGson("{\"project_task_id\":\"t1\"}", ZongjianAssignTaskResult.AssignedTask.class));
        AssignedTaskDetailsActivity page = Robolectric.buildActivity(AssignedTaskDetailsActivity.class, open).setup().get();
        idleUntilAnswered();
        ViewGroup photos = page.findViewById(R.id.ll_photo_list);
        // A long press on the photo opens a dialog; its first list item and then its negative
        // button remove the photo from the page.
        photos.getChildAt(0).performLongClick();
        ((ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(0, photos.getChildCount());

        page.findViewById(R.id.bt_confirm_assign).performClick();
        idleUntil(() -> LocationFix.hand(page, LocationFix.at(30.51, 114.41)));
        idleUntil(() -> api.last("assignTaskV2") != null);
        // delFileIds is sent as a JSON array string of the removed ids, here [31].
        assertEquals("[31]", api.last("assignTaskV2").formField("delFileIds"));
    }

    @Test
    public void chiefEngineerSeesTheTasksToLinkTo() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("project_id", "p5");
        answer("getCanLinkTasks", "{\"errcode\":\"200\",\"msg\":{\"tasks\":["
                + "{\"project_task_id\":\"t1\",\"name\":\"主体进度\"},{\"project_task_id\":\"t2\",\"name\":\"安全巡查\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LinkTaskActivity.class)
                .putExtra("code_attr_id", "2").putExtra("task_name", "主体进度");
        LinkTaskActivity activity = Robolectric.buildActivity(LinkTaskActivity.class, intent).setup().get();
        idleUntilAnswered();
        ListView lv = (ListView) activity.findViewById(R.id.lv);
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("安全巡查", ((TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_base_item_tv)).getText().toString());
    }
}
