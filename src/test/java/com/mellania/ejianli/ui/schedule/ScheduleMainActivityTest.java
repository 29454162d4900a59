package com.mellania.ejianli.ui.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.mellania.R;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 102: the schedule page lists the project's plans the server holds; a new plan goes to the server with its name and dates; the executor completes a task with its result. */
public class ScheduleMainActivityTest extends AppTest {

    @Test
    public void listsThePlans() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getSmFileLists", "{\"errcode\":\"200\",\"msg\":{\"fileLists\":["
                + "{\"file_id\":\"f1\",\"file_name\":\"主体结构总控计划\",\"type\":\"8\",\"is_standard\":\"0\",\"user_name\":\"张工\",\"insert_time\":\"1700000000\"},"
                + "{\"file_id\":\"f2\",\"file_name\":\"装修阶段计划\",\"type\":\"8\",\"is_standard\":\"0\",\"user_name\":\"李工\",\"insert_time\":\"1700000000\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleMainActivity.class)
                .putExtra("project_group_id", "88").putExtra("authority", "1");
        ScheduleMainActivity page = Robolectric.buildActivity(ScheduleMainActivity.class, intent).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("装修阶段计划"));

        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).contains("主体结构总控计划"));
        assertTrue(api.last("getSmFileLists").query.contains("project_group_id=88"));
    }

    @Test
    public void newPlanIsSentWithItsNameAndDates() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddSchedulePlanActivity.class).putExtra("project_group_id", "88");
        AddSchedulePlanActivity add = Robolectric.buildActivity(AddSchedulePlanActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.et_plan_name)).setText("三号楼主体计划");
        add.findViewById(R.id.btn_complete).performClick();
        assertEquals("预计时间不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addSmFile2").isEmpty());

        ((EditText) add.findViewById(R.id.et_notes)).setText("含地下室");
        add.findViewById(R.id.tv_start_date).performClick();
        pickedTime();
        add.findViewById(R.id.tv_end_date).performClick();
        pickedTime();
        add.findViewById(R.id.iv_is_baseline_plan).performClick();
        add.findViewById(R.id.btn_complete).performClick();
        idleUntil(add::isFinishing);

        standin.ApiStandIn.Request sent = api.last("addSmFile2");
        assertEquals("三号楼主体计划", sent.formField("file_name"));
        assertEquals("含地下室", sent.formField("notes"));
        assertEquals("88", sent.formField("project_group_id"));
        assertEquals("8", sent.formField("type"));
        assertEquals("1", sent.formField("is_standard"));
        assertTrue(sent.formField("start_date").matches("\\d{10}") && sent.formField("end_date").matches("\\d{10}"));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    /** Confirms the date picker the last tap opened. */
    private static void pickedTime() {
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.tv_submit).performClick();
    }

    @Test
    public void executorCompletesATaskWithItsResult() throws Exception {
        answer("getSmTaskOfNode", "{\"errcode\":\"200\",\"msg\":{\"sm_task_user_id\":\"tu5\",\"task_name\":\"二层顶板浇筑\",\"node_name\":\"主体结构\","
                + "\"file_name\":\"三号楼主体计划\",\"assign_user_name\":\"张工\",\"excute_user_name\":\"李工\",\"excute_type\":\"1\",\"expect_end_time\":\"1700000000\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExecuteScheduleActivity.class)
                .putExtra("sm_task_id", "t5").putExtra("type", 1).putExtra("status", 1);
        ExecuteScheduleActivity task = Robolectric.buildActivity(ExecuteScheduleActivity.class, intent).setup().get();
        TextView name = task.findViewById(R.id.tv_task_name);
        idleUntil(() -> "二层顶板浇筑".equals(name.getText().toString()));
        assertTrue(api.last("getSmTaskOfNode/t5") != null);

        task.findViewById(R.id.tv_execute).performClick();
        Dialog choices = ShadowDialog.getLatestDialog();
        RecyclerView options = ((SuperRecyclerView) choices.findViewById(R.id.super_recycler_view)).getRecyclerView();
        options.measure(0, 0);
        options.layout(0, 0, 480, 800);
        options.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("结果不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("SmExcuteTask").isEmpty());

        ((EditText) task.findViewById(R.id.et_result)).setText("顶板已浇筑完成，养护中");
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
        page.findViewById(R.id.tv_complete).performClick();
        assertEquals("预计完成时间不能为空!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        page.findViewById(R.id.tv_submit).performClick();
        page.findViewById(R.id.iv_choose_leader).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(AssignSchedulePersonActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(page).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("leader", "u12").putExtra("leader_name", "赵工"));
        assertTrue(api.requests("addSmTaskOfNode").isEmpty());
        page.findViewById(R.id.tv_complete).performClick();
        idleUntil(page::isFinishing);

        String body = api.last("addSmTaskOfNode").bodyText();
        assertTrue(body, body.contains("\"sm_id\":\"n5\"") && body.contains("\"task_name\":\"三层梁板浇筑\"")
                && body.contains("\"notes\":\"商砼提前一天预约\"") && body.contains("\"leader\":\"u12\"")
                && body.contains("\"expect_end_time\":\""));
    }
}
