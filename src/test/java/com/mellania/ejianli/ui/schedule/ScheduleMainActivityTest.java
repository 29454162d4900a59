/*
 * Tests the schedule-management screens under Robolectric: plan lists, plan and node creation,
 * task execution and assignment, dependency picking, delay alarms and comparative analysis. Each
 * test sets canned replies with answer, builds a screen from an intent with the extras its callers
 * pass, and drives it through clicks on views, dialogs and popup windows. Flows over several
 * screens build the next activity from the intent the previous one started and feed results back
 * with receiveResult. Outcomes are read from ScreenRows text, toasts, result codes and the query,
 * form or JSON body of the last recorded request.
 */
package com.mellania.ejianli.ui.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.mellania.R;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.XListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The schedule page lists the project's plans the server holds; a new plan goes to the server with its name and dates; the executor completes a task with its result;
 * a node is added below another with a dependency on a third; delay warnings show the late files and their nodes and the chosen ones are closed;
 * a comparison lists its analyses and one of them gets a task; a node submitted at no progress opens its progress again;
 * a task reply without a task list shows no tasks; the delay alarm pages list the delayed tasks.
 */
public class ScheduleMainActivityTest extends AppTest {

    @Test
    public void listsThePlans() throws Exception {
        // The group id is saved in SpUtils and also passed in the intent, and the list request is
        // expected to carry 88.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getSmFileLists", "{\"errcode\":\"200\",\"msg\":{\"fileLists\":["
                + "{\"file_id\":\"f1\",\"file_name\":\"主体结构总控计划\",\"type\":\"8\",\"is_standard\":\"0\",\"user_name\":\"张工\",\"insert_time\":\"1700000000\"},"
                + "{\"file_id\":\"f2\",\"file_name\":\"装修阶段计划\",\"type\":\"8\",\"is_standard\":\"0\",\"user_name\":\"李工\",\"insert_time\":\"1700000000\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleMainActivity.class)
                .putExtra("project_group_id", "88").putExtra("authority", "1");
        ScheduleMainActivity page = Robolectric.buildActivity(ScheduleMainActivity.class, intent).setup().get();
        // Waiting for the second plan's name shows the reply has been rendered.
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("装修阶段计划"));

        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).contains("主体结构总控计划"));
        // Checks the raw query string rather than a parsed parameter.
        assertTrue(api.last("getSmFileLists").query.contains("project_group_id=88"));
    }

    @Test
    public void taskCountsReachTheShownTabAfterTheScreenIsRecreated() throws Exception {
        // An empty task list lets the tab pages load with no rows.
        answer("getSmFileTask", "{\"errcode\":\"200\",\"msg\":{\"tasks\":[]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleMyTaskMainActivity.class)
                .putExtra("file_type", "0").putExtra("file_module", 0);
        ActivityController<ScheduleMyTaskMainActivity> controller = Robolectric.buildActivity(ScheduleMyTaskMainActivity.class, intent).setup();
        idleUntilAnswered();

        // as after a rotation: the system makes the saved tab pages again and the counts come anew
        answer("getSmFileTaskCount", "{\"errcode\":\"200\",\"msg\":{\"countList\":[{\"count\":\"7\",\"task_status\":1}]}}");
        // The count reply is set just before this, so only loads after recreation can receive the
        // 7.
        controller.recreate();
        idleUntilAnswered();
        // btn_execute switches to the execute tab, whose fragment is looked up below among the
        // recreated fragments.
        controller.get().findViewById(R.id.btn_execute).performClick();
        idleUntilAnswered();
        View execute = null;
        // If several MyExecuteFragment instances are present, the last one in the manager's list
        // is used.
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyExecuteFragment) {
                execute = fragment.getView();
            }
        }
        // 7 is the count given for task_status 1, expected on the to-be-executed number.
        assertEquals("7", ((TextView) execute.findViewById(R.id.tv_tobe_executed_num)).getText().toString());
    }

    @Test
    public void theAllTabShowsItsTitlesAndAsksForTheFirstList() throws Exception {
        answer("getSmFileTask", "{\"errcode\":\"200\",\"msg\":{\"tasks\":[]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleMyTaskMainActivity.class)
                .putExtra("file_type", "0").putExtra("file_module", 0);
        ScheduleMyTaskMainActivity page = Robolectric.buildActivity(ScheduleMyTaskMainActivity.class, intent).setup().get();
        // btn_all shows the all-tasks tab.
        page.findViewById(R.id.btn_all).performClick();
        idleUntilAnswered();
        View all = null;
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AllTaskFragment) {
                all = fragment.getView();
            }
        }
        // Each title is a group whose first child holds its text, and the texts are joined with a
        // space after each one.
        ViewGroup titles = all.findViewById(R.id.ll_title);
        String shown = "";
        for (int i = 0; i < titles.getChildCount(); i++) {
            shown += ((TextView) ((ViewGroup) titles.getChildAt(i)).getChildAt(0)).getText() + " ";
        }
        assertEquals("待执行 待确认 已驳回 已确认 ", shown);
        // The first title starts selected.
        assertTrue(titles.getChildAt(0).isSelected());
        // The first list is expected to be requested with type 2 and status 8.
        assertTrue(api.requests("getSmFileTask").stream().anyMatch(r -> "2".equals(r.queryParam("type")) && "8".equals(r.queryParam("status"))));
    }

    @Test
    public void aTaskReplyWithoutATaskListShowsNoTasks() throws Exception {
        // msg has no tasks key at all, which is not the same as an empty array.
        answer("getSmFileTask", "{\"errcode\":\"200\",\"msg\":{}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleMyTaskMainActivity.class)
                .putExtra("file_type", "0").putExtra("file_module", 0);
        ScheduleMyTaskMainActivity page = Robolectric.buildActivity(ScheduleMyTaskMainActivity.class, intent).setup().get();
        idleUntilAnswered();
        View tasks = null;
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MyExecuteFragment) {
                // The task list is the first child fragment of the execute tab.
                tasks = fragment.getChildFragmentManager().getFragments().get(0).getView();
            }
        }
        // The no-data view must be visible when the reply has no task list.
        assertTrue(tasks.findViewById(R.id.tv_load_no_data).isShown());
    }

    @Test
    public void delayAlarmsListTheDelayedTasks() throws Exception {
        // number 2.3 and task_name feed the row, and the number is expected in brackets before the
        // name.
        answer("getSmDelayTask", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":1,\"totalPage\":1,\"curPage\":1,\"fileList\":["
                + "{\"sm_id\":\"n4\",\"task_name\":\"二层梁板\",\"number\":\"2.3\",\"befor_day\":\"3\",\"file_id\":\"11\",\"file_name\":\"主体结构总控计划\",\"type\":\"8\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YanShiJingBaoActivity.class)
                .putExtra("authority", "1").putExtra("file_type", "0").putExtra("file_module", 0);
        YanShiJingBaoActivity page = Robolectric.buildActivity(YanShiJingBaoActivity.class, intent).setup().get();
        idleUntilAnswered();
        // ScreenRows.of gathers the text on screen, so both the node name and the file name are
        // searched in it.
        String rows = ScreenRows.of(page.getWindow().getDecorView());
        assertTrue(rows, rows.contains("(2.3)二层梁板") && rows.contains("主体结构总控计划"));
    }

    @Test
    public void newPlanIsSentWithItsNameAndDates() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddSchedulePlanActivity.class).putExtra("project_group_id", "88");
        AddSchedulePlanActivity add = Robolectric.buildActivity(AddSchedulePlanActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.et_plan_name)).setText("三号楼主体计划");
        // Only the name is set, so the date check refuses and nothing is sent.
        add.findViewById(R.id.btn_complete).performClick();
        assertEquals("预计时间不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addSmFile2").isEmpty());

        ((EditText) add.findViewById(R.id.et_notes)).setText("含地下室");
        add.findViewById(R.id.tv_start_date).performClick();
        // pickedTime confirms the picker with its preset date, so the test does not know the exact
        // date.
        pickedTime();
        add.findViewById(R.id.tv_end_date).performClick();
        pickedTime();
        // Ticking the baseline box is expected to send is_standard 1.
        add.findViewById(R.id.iv_is_baseline_plan).performClick();
        add.findViewById(R.id.btn_complete).performClick();
        idleUntil(add::isFinishing);

        standin.ApiStandIn.Request sent = api.last("addSmFile2");
        assertEquals("三号楼主体计划", sent.formField("file_name"));
        assertEquals("含地下室", sent.formField("notes"));
        assertEquals("88", sent.formField("project_group_id"));
        // type 8 is not entered by the user; the screen sends it itself.
        assertEquals("8", sent.formField("type"));
        assertEquals("1", sent.formField("is_standard"));
        // Both dates are expected as exactly ten digits.
        assertTrue(sent.formField("start_date").matches("\\d{10}") && sent.formField("end_date").matches("\\d{10}"));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    /** Confirms the date picker the last tap opened. */
    private static void pickedTime() {
        // Takes the newest popup known to the application, which is the one the preceding tap
        // opened.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void executorCompletesATaskWithItsResult() throws Exception {
        // The reply carries sm_task_user_id, which the execute request must send back.
        answer("getSmTaskOfNode", "{\"errcode\":\"200\",\"msg\":{\"sm_task_user_id\":\"tu5\",\"task_name\":\"二层顶板浇筑\",\"node_name\":\"主体结构\","
                + "\"file_name\":\"三号楼主体计划\",\"assign_user_name\":\"张工\",\"excute_user_name\":\"李工\",\"excute_type\":\"1\",\"expect_end_time\":\"1700000000\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExecuteScheduleActivity.class)
                .putExtra("sm_task_id", "t5").putExtra("type", 1).putExtra("status", 1);
        ExecuteScheduleActivity task = Robolectric.buildActivity(ExecuteScheduleActivity.class, intent).setup().get();
        TextView name = task.findViewById(R.id.tv_task_name);
        idleUntil(() -> "二层顶板浇筑".equals(name.getText().toString()));
        // The task id t5 is part of the recorded path, not a query parameter.
        assertTrue(api.last("getSmTaskOfNode/t5") != null);

        // tv_execute opens a dialog whose choices sit in a SuperRecyclerView.
        task.findViewById(R.id.tv_execute).performClick();
        Dialog choices = ShadowDialog.getLatestDialog();
        RecyclerView options = ((SuperRecyclerView) choices.findViewById(R.id.super_recycler_view)).getRecyclerView();
        // The recycler has no size in the test window, so it is measured and laid out by hand;
        // without this findViewHolderForAdapterPosition would find no row.
        options.measure(0, 0);
        options.layout(0, 0, 480, 800);
        // The choice at position 1 needs a result, so with an empty result field it is refused and
        // no request goes out.
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("结果不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("SmExcuteTask").isEmpty());

        ((EditText) task.findViewById(R.id.et_result)).setText("顶板已浇筑完成，养护中");
        // The same choice after a result is typed sends status 3 and finishes the screen.
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        idleUntil(task::isFinishing);
        standin.ApiStandIn.Request sent = api.last("SmExcuteTask");
        assertEquals("tu5", sent.formField("sm_task_user_id"));
        assertEquals("3", sent.formField("status"));
        assertEquals("顶板已浇筑完成，养护中", sent.formField("result"));
        assertEquals(Activity.RESULT_OK, shadowOf(task).getResultCode());
    }
    @Test
    public void aTaskOfANodeGoesToThePickedExecutor() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssignScheduleTaskActivity.class)
                .putExtra("sm_id", "n5").putExtra("task_name", "主体结构").putExtra("file_name", "总进度计划").putExtra("file_id", "f1");
        AssignScheduleTaskActivity page = Robolectric.buildActivity(AssignScheduleTaskActivity.class, intent).setup().get();
        ((android.widget.EditText) page.findViewById(R.id.et_task_name)).setText("三层梁板浇筑");
        ((android.widget.EditText) page.findViewById(R.id.et_notes)).setText("商砼提前一天预约");
        // Completing with no expected end time is refused first.
        page.findViewById(R.id.tv_complete).performClick();
        assertEquals("预计完成时间不能为空!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // tv_submit on the page is expected to set the end time that appears in the body as
        // expect_end_time.
        page.findViewById(R.id.tv_submit).performClick();
        page.findViewById(R.id.iv_choose_leader).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(AssignSchedulePersonActivity.class.getName(), pick.getComponent().getClassName());
        // The picker's result gives leader u12, and choosing alone must not send anything.
        shadowOf(page).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("leader", "u12").putExtra("leader_name", "赵工"));
        assertTrue(api.requests("addSmTaskOfNode").isEmpty());
        page.findViewById(R.id.tv_complete).performClick();
        idleUntil(page::isFinishing);

        String body = api.last("addSmTaskOfNode").bodyText();
        // The body is checked by substrings, so the order of its keys does not matter.
        assertTrue(body, body.contains("\"sm_id\":\"n5\"") && body.contains("\"task_name\":\"三层梁板浇筑\"")
                && body.contains("\"notes\":\"商砼提前一天预约\"") && body.contains("\"leader\":\"u12\"")
                && body.contains("\"expect_end_time\":\""));
    }

    @Test
    public void aNodeIsAddedBelowWithADependencyOnAnother() throws Exception {
        // sm_id n2 with outline_level 2 is the current node, and the new node is placed relative
        // to it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddNoteActivity.class).putExtra("type", "2")
                .putExtra("file_id", "f1").putExtra("sm_id", "n2").putExtra("task_name", "主体结构").putExtra("outline_level", "2");
        AddNoteActivity add = Robolectric.buildActivity(AddNoteActivity.class, intent).setup().get();
        assertEquals("当前节点:主体结构", ((TextView) add.findViewById(R.id.tv_current_note)).getText().toString());
        ((EditText) add.findViewById(R.id.et_note_name)).setText("三层梁板");
        ((EditText) add.findViewById(R.id.et_notes)).setText("含后浇带");
        // Without a placement chosen, completing is refused.
        add.findViewById(R.id.tv_complete).performClick();
        assertEquals("类型不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("updateSmFileNode").isEmpty());
        // This placement is expected to be sent as add_type 3.
        add.findViewById(R.id.ll_same_level_bottom).performClick();
        add.findViewById(R.id.tv_start_date).performClick();
        pickedTime();
        ((EditText) add.findViewById(R.id.et_days)).setText("5");

        // Reply for the dependency screen: n1, and n2, which is the current node itself.
        answer("getSmFile", "{\"errcode\":\"200\",\"msg\":{\"file\":["
                + "{\"sm_id\":\"n1\",\"parent_seq\":\"0\",\"task_name\":\"基础工程\",\"number\":\"1\",\"before_number\":\"1\",\"ahead_or_lag\":\"2\",\"percentage_work_complete\":\"100\"},"
                + "{\"sm_id\":\"n2\",\"parent_seq\":\"0\",\"task_name\":\"主体结构\",\"number\":\"2\",\"before_number\":\"2\",\"ahead_or_lag\":\"0\",\"percentage_work_complete\":\"0\"}]}}");
        add.findViewById(R.id.iv_add_note).performClick();
        Intent toDependency = shadowOf(add).getNextStartedActivityForResult().intent;
        AddDependencyActivity dependency = Robolectric.buildActivity(AddDependencyActivity.class, toDependency).setup().get();
        ListView nodes = dependency.findViewById(R.id.lv_schedule_node);
        idleUntil(() -> nodes.getAdapter().getCount() == 2);
        assertEquals("f1", api.last("getSmFile").queryParam("file_id"));
        // Row 1 is n2, the current node, so choosing it is refused.
        nodes.getAdapter().getView(1, null, nodes).findViewById(R.id.ll_item_content).performClick();
        assertEquals("不可依赖同一节点", ShadowToast.getTextOfLatestToast());
        View first = nodes.getAdapter().getView(0, null, nodes);
        assertEquals("基础工程", ((TextView) first.findViewById(R.id.tv_task_name)).getText().toString());
        // Row 0 ticks n1 as the dependency, and its change button opens the relation popup.
        first.findViewById(R.id.ll_item_content).performClick();
        first.findViewById(R.id.tv_change_data).performClick();
        View relation = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // tv_ss picks the SS relation.
        relation.findViewById(R.id.tv_ss).performClick();
        ((EditText) relation.findViewById(R.id.et_delayed_days)).setText("2");
        // iv_add raises the typed delay of 2 by one, so the row shows 3 days and the body sends
        // day 3.
        relation.findViewById(R.id.iv_add).performClick();
        relation.findViewById(R.id.tv_submit).performClick();
        assertEquals("3天", ((TextView) first.findViewById(R.id.tv_day)).getText().toString());
        // The right title button finishes the screen with the picked dependencies in its result
        // intent.
        dependency.findViewById(R.id.tv_base_right1).performClick();
        assertTrue(dependency.isFinishing());
        // The dependency screen's result intent is handed back to the add screen by hand.
        shadowOf(add).receiveResult(toDependency, Activity.RESULT_OK, shadowOf(dependency).getResultIntent());
        String before = ScreenRows.of(add.findViewById(R.id.lv_before_task));
        assertTrue(before, before.contains("基础工程") && before.contains("SS") && before.contains("3天"));

        add.findViewById(R.id.tv_complete).performClick();
        idleUntil(add::isFinishing);
        String body = api.last("updateSmFileNode").bodyText();
        // before_task must hold exactly one entry: seq 1 on n1, type SS, 3 days.
        assertTrue(body, body.contains("\"add_type\":\"3\"") && body.contains("\"task_name\":\"三层梁板\"") && body.contains("\"notes\":\"含后浇带\"")
                && body.contains("\"sm_id\":\"n2\"") && body.contains("\"file_id\":\"f1\"") && body.contains("\"type\":\"2\"")
                && body.contains("\"before_task\":[{\"seq\":\"1\",\"day\":\"3\",\"depend_sm_id\":\"n1\",\"task_type\":\"SS\"}]"));
        // start_date and end_date are taken out of the body with a regular expression.
        long start = Long.parseLong(body.replaceAll(".*\"start_date\":\"(\\d+)\".*", "$1"));
        long end = Long.parseLong(body.replaceAll(".*\"end_date\":\"(\\d+)\".*", "$1"));
        // 5 days ending four days after the start give 4 * 86400, so the dates are in seconds and
        // the start day counts as day one.
        assertEquals(4 * 86400, end - start);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void aDependencyTickedOffAndOnAgainIsNotSavedWithoutItsType() throws Exception {
        // A single node, which is not the current n2.
        answer("getSmFile", "{\"errcode\":\"200\",\"msg\":{\"file\":[{\"sm_id\":\"n1\",\"parent_seq\":\"0\",\"task_name\":\"基础工程\",\"ahead_or_lag\":\"2\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddDependencyActivity.class).putExtra("file_id", "f1").putExtra("sm_id", "n2");
        AddDependencyActivity dependency = Robolectric.buildActivity(AddDependencyActivity.class, intent).setup().get();
        ListView nodes = dependency.findViewById(R.id.lv_schedule_node);
        idleUntil(() -> nodes.getAdapter().getCount() == 1);
        View row = nodes.getAdapter().getView(0, null, nodes).findViewById(R.id.ll_item_content);
        // Three clicks tick, untick and tick again; the node ends ticked but with no relation
        // type, so confirming is refused and the screen stays open.
        row.performClick();
        row.performClick();
        row.performClick();
        dependency.findViewById(R.id.tv_base_right1).performClick();
        assertEquals("请选择依赖节点", ShadowToast.getTextOfLatestToast());
        assertTrue(!dependency.isFinishing());
    }

    @Test
    public void theBatchPickerReturnsThePeopleWhenAUnitHasNone() throws Exception {
        // The first unit has no users key at all.
        answer("getSmAssignUser", "{\"errcode\":\"200\",\"msg\":{\"assignUsers\":[{\"name\":\"监理部\"},{\"name\":\"施工部\",\"users\":[{\"user_id\":\"u1\",\"user_name\":\"赵工\"}]}]}}");
        // isSingle false opens the picker for several people.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssignSchedulePersonActivity.class).putExtra("isSingle", false).putExtra("file_id", "f1");
        AssignSchedulePersonActivity pick = Robolectric.buildActivity(AssignSchedulePersonActivity.class, intent).setup().get();
        idleUntilAnswered();
        // Confirming must still finish with RESULT_OK even though one unit has no users.
        pick.findViewById(R.id.tv_base_right1).performClick();
        assertTrue(pick.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
    }

    @Test
    public void delayWarningsShowTheLateFilesAndTheChosenOnesAreClosed() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        // Two late files, ids 11 and 12.
        answer("getSmDelayTaskFileList", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"totalPage\":1,\"curPage\":1,\"fileList\":["
                + "{\"fileId\":\"11\",\"fileName\":\"主体结构总控计划\",\"userName\":\"张工\",\"insertTime\":\"1700000000\",\"startDate\":\"1700000000\",\"endDate\":\"1710000000\",\"unitName\":\"总包\",\"warningCount\":\"3\",\"type\":\"8\"},"
                + "{\"fileId\":\"12\",\"fileName\":\"装修阶段计划\",\"userName\":\"李工\",\"insertTime\":\"1700000000\",\"startDate\":\"1700000000\",\"endDate\":\"1710000000\",\"unitName\":\"总包\",\"warningCount\":\"1\",\"type\":\"8\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), YanShiJingBaoTwoActivity.class)
                .putExtra("authority", "1").putExtra("file_type", "0").putExtra("file_module", 0);
        YanShiJingBaoTwoActivity page = Robolectric.buildActivity(YanShiJingBaoTwoActivity.class, intent).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("装修阶段计划"));
        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).contains("主体结构总控计划"));
        ListView files = null;
        // The fragment whose is_private argument is 0 holds the file list used below.
        for (Fragment fragment : page.getSupportFragmentManager().getFragments()) {
            if ("0".equals(fragment.getArguments().getString("is_private"))) {
                files = fragment.getView().findViewById(R.id.slv_schedule_task);
            }
        }
        assertEquals("88", api.last("getSmDelayTaskFileList").queryParam("project_group_id"));

        // a tap on a file shows its late nodes
        files.performItemClick(null, 1, 0);
        // Position 1 opened file 11, so the first data row sits at position 1 and position 2 is
        // file 12.
        Intent toNodes = shadowOf(page).getNextStartedActivity();
        assertEquals("11", toNodes.getStringExtra("fileId"));
        // n4 with is_warning 1 is expected as overdue by 3 days and n5 with 0 as due in 2 days,
        // each taking its day count from beforDay.
        answer("getSmDelayTask", "{\"errcode\":\"200\",\"msg\":{\"delayNodeList\":["
                + "{\"smId\":\"n4\",\"fileId\":\"11\",\"fileName\":\"主体结构总控计划\",\"taskName\":\"二层梁板\",\"number\":\"2.3\",\"beforDay\":\"3\",\"endDate\":\"1700000000\",\"is_warning\":1,\"type\":\"8\"},"
                + "{\"smId\":\"n5\",\"fileId\":\"11\",\"fileName\":\"主体结构总控计划\",\"taskName\":\"三层梁板\",\"number\":\"2.4\",\"beforDay\":\"2\",\"endDate\":\"1700000000\",\"is_warning\":0,\"type\":\"8\"}]}}");
        YanShiJingBaoCodeActivity late = Robolectric.buildActivity(YanShiJingBaoCodeActivity.class, toNodes).setup().get();
        idleUntil(() -> ScreenRows.of(late.getWindow().getDecorView()).contains("(2.4)三层梁板"));
        String rows = ScreenRows.of(late.getWindow().getDecorView());
        assertTrue(rows, rows.contains("(2.3)二层梁板") && rows.contains("超时3天") && rows.contains("还有2天到期"));
        assertEquals("11", api.last("getSmDelayTask").queryParam("fileId"));

        // Closing takes two steps: the first tap opens a dialog whose choice turns the button into
        // a confirm button.
        TextView close = page.findViewById(R.id.tv_close_delay);
        close.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_close_alarm).performClick();
        assertEquals("确认关闭", close.getText().toString());
        // Confirming with nothing chosen is refused.
        close.performClick();
        assertEquals("请选择需要关闭的计划", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("updateSmDealyFiles").isEmpty());
        // In close mode, position 2 chooses file 12.
        files.performItemClick(null, 2, 0);
        close.performClick();
        idleUntil(page::isFinishing);
        String body = api.last("updateSmDealyFiles").bodyText();
        // close_file_ids is sent as a string holding the bracketed ids, while file_module is sent
        // as a number.
        assertTrue(body, body.contains("\"close_file_ids\":\"[12]\"") && body.contains("\"file_module\":0") && body.contains("\"project_group_id\":\"88\""));
        assertEquals("确定成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aComparisonListsItsAnalysesAndOneGetsATask() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        // Types 8 and 9 are expected to be shown as two different plan kinds.
        answer("getSmAnalyzeLists", "{\"errcode\":\"200\",\"msg\":{\"analyzeLists\":["
                + "{\"sm_analyze_id\":\"a1\",\"analyze_name\":\"三月进度对比\",\"file_id\":\"f1\",\"type\":\"8\",\"user_name\":\"张工\",\"user_type\":\"监理\",\"insert_time\":\"1700000000\",\"my_task\":1},"
                + "{\"sm_analyze_id\":\"a2\",\"analyze_name\":\"四月进度对比\",\"file_id\":\"f1\",\"type\":\"9\",\"user_name\":\"李工\",\"user_type\":\"施工\",\"insert_time\":\"1700000000\",\"my_task\":0}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComparativeAnalysisActivity.class).putExtra("file_id", "f1").putExtra("is_private", "0");
        ComparativeAnalysisActivity page = Robolectric.buildActivity(ComparativeAnalysisActivity.class, intent).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("四月进度对比"));
        String rows = ScreenRows.of(page.getWindow().getDecorView());
        assertTrue(rows, rows.contains("三月进度对比") && rows.contains("总控计划") && rows.contains("关键工序计划"));
        assertEquals("f1", api.last("getSmAnalyzeLists").queryParam("file_id"));

        XListView list = page.findViewById(R.id.xlv_base);
        // Position 2 is the second analysis, a2, whose id the task body must carry.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 2, 0);
        // The long-press popup's assign entry opens the task screen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_task_assign).performClick();
        Intent toAssign = shadowOf(page).getNextStartedActivity();
        AssignComparativeAnalysisTaskActivity assign = Robolectric.buildActivity(AssignComparativeAnalysisTaskActivity.class, toAssign).setup().get();
        ((EditText) assign.findViewById(R.id.et_task_name)).setText("追回四月滞后工期");
        ((EditText) assign.findViewById(R.id.et_notes)).setText("增加夜班");
        assign.findViewById(R.id.tv_start_date).performClick();
        pickedTime();
        assign.findViewById(R.id.tv_end_date).performClick();
        pickedTime();
        // Names and dates are set but no leader, so completing is refused.
        assign.findViewById(R.id.tv_complete).performClick();
        assertEquals("主责人不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addSmFileAnalyzeTask").isEmpty());
        assign.findViewById(R.id.iv_choose_leader).performClick();
        Intent pick = shadowOf(assign).getNextStartedActivity();
        // The picker's result gives leader u12.
        shadowOf(assign).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("leader", "u12").putExtra("leader_name", "赵工"));
        assign.findViewById(R.id.tv_complete).performClick();
        idleUntil(assign::isFinishing);

        String body = api.last("addSmFileAnalyzeTask").bodyText();
        assertTrue(body, body.contains("\"sm_analyze_id\":\"a2\"") && body.contains("\"task_name\":\"追回四月滞后工期\"")
                && body.contains("\"notes\":\"增加夜班\"") && body.contains("\"leader\":\"u12\"") && body.contains("\"file_id\":\"f1\"")
                && body.contains("\"project_group_id\":\"88\"") && body.matches(".*\"expect_start_time\":\"\\d{10}\".*"));
    }

    @Test
    public void aNodeSubmittedAtNoProgressOpensItsProgressAgain() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        // u1 matches the node's user_id.
        sp.save("token", "tk");
        sp.save("user_id", "u1");
        answer("getSmFile", "{\"errcode\":\"200\",\"msg\":{\"fileDes\":{\"is_private\":0,\"type\":1},\"file\":["
                + "{\"sm_id\":\"n1\",\"parent_seq\":\"0\",\"task_name\":\"基础工程\",\"number\":\"1\",\"outline_level\":\"1\","
                + "\"ahead_or_lag\":\"0\",\"percentage_work_complete\":\"0\",\"user_id\":\"u1\"}]}}");
        // as the BIM plan list opens it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleTaskDetailActivity.class).putExtra("file_id", "f1")
                .putExtra("pager_type", 1).putExtra("file_name", "总控计划").putExtra("is_standard", "0").putExtra("is_private", "0")
                .putExtra("authority", "0").putExtra("task_type", 6);
        ScheduleTaskDetailActivity detail = Robolectric.buildActivity(ScheduleTaskDetailActivity.class, intent).setup().get();
        ListView nodes = detail.findViewById(R.id.lv_schedule_task_detail);
        idleUntil(() -> nodes.getAdapter().getCount() == 1);
        // Picks the first item of the more menu before the node is tapped.
        detail.findViewById(R.id.iv_more).performClick();
        ViewGroup menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_parent_base_popup);
        menu.getChildAt(0).performClick();

        // Tapping the node opens a progress popup, which is submitted at the node's 0 percent.
        nodes.getAdapter().getView(0, null, nodes).findViewById(R.id.ll_content).performClick();
        PopupWindow progress = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        progress.getContentView().findViewById(R.id.tv_submit).performClick();
        // A second tap must open a new popup that is showing, not reuse the submitted one.
        nodes.getAdapter().getView(0, null, nodes).findViewById(R.id.ll_content).performClick();
        PopupWindow again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(again != progress && again.isShowing());
    }

    @Test
    public void aNodeSentAgainAfterAnErrorKeepsOneDependency() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "u1");
        // The node starts with one dependency, n1.
        answer("getSmFileNode", "{\"errcode\":\"200\",\"msg\":{\"sm_id\":\"5\",\"file_id\":\"f1\",\"type\":\"8\",\"user_id\":\"u1\",\"task_name\":\"三层梁板\","
                + "\"beforeTasks\":[{\"seq\":\"1\",\"sm_id\":\"n1\",\"task_name\":\"基础工程\",\"task_type\":\"FS\",\"day\":\"0\"}]}}");
        // Every save of the node gets errcode 500.
        answer("compileSmFileNode", "{\"errcode\":\"500\",\"msg\":\"节点已锁定\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NodeDetailActivity.class).putExtra("sm_id", "5");
        NodeDetailActivity node = Robolectric.buildActivity(NodeDetailActivity.class, intent).setup().get();
        idleUntil(() -> "三层梁板".equals(((EditText) node.findViewById(R.id.et_note_name)).getText().toString()));
        node.findViewById(R.id.iv_base_right1).performClick();
        node.findViewById(R.id.tv_complete).performClick();
        // Waits for the first failing save and its handling before the retry.
        idleUntil(() -> api.requests("compileSmFileNode").size() == 1);
        idleUntilAnswered();
        node.findViewById(R.id.tv_complete).performClick();
        idleUntil(() -> api.requests("compileSmFileNode").size() == 2);

        String body = api.last("compileSmFileNode").bodyText();
        // indexOf and lastIndexOf agree only when depend_sm_id occurs once, so the retried body
        // must list n1 a single time.
        assertTrue(body, body.contains("\"depend_sm_id\":\"n1\"") && body.indexOf("depend_sm_id") == body.lastIndexOf("depend_sm_id"));
    }
}
