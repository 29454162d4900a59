/*
 * Covers the change sign-off screens: the task list, executing a child task, editing a step's
 * fields and approval flows, and picking approvers for a new task. Each test registers the
 * server's answer, builds the screen with Robolectric and waits until the answer shows on screen.
 * It then clicks, and checks either the request recorded by api or the result the screen returns.
 * execute is shared by the two execution tests. It opens a child task whose only executor is the
 * saved user, fills the remark and taps submit without waiting, so each caller decides what to
 * wait for.
 */
package com.mellania.ejianli.ui.dailymanager.changeagreementsign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.ui.ProjectUnitPersonActivity;
import com.mellania.ejianli.bean.cas.ChangeAgreeSignStepDetailBean;
import com.mellania.ejianli.bean.cas.ChangeAgreeSignStepListBean;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import standin.ApiStandIn;

/** The change sign-off page lists the sign-off tasks; an assignee executes his task with a remark. */
public class ChangeAgreementSignTaskListActivityTest extends AppTest {

    @Test
    public void listsTheSignOffTasks() throws Exception {
        // The list request must carry this stored project as projectGroupId=88.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getBqqaTaskList", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"taskList\":["
                + "{\"bqqaTaskId\":\"k1\",\"name\":\"基坑支护变更签认\",\"insertUnitName\":\"一建\",\"type\":\"1\",\"expectFinishTime\":\"1800000000\"},"
                + "{\"bqqaTaskId\":\"k2\",\"name\":\"电缆桥架变更签认\",\"insertUnitName\":\"二建\",\"type\":\"1\",\"expectFinishTime\":\"1800000000\"}]}}");
        ChangeAgreementSignTaskListActivity page = Robolectric.buildActivity(ChangeAgreementSignTaskListActivity.class).setup().get();
        // ScreenRows.of gives one string that the checks search for row text. Waiting until the
        // second task appears shows the whole answer has been drawn.
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("电缆桥架变更签认"));

        String rows = ScreenRows.of(page.getWindow().getDecorView());
        // A row shows the starting unit with the 发起公司： prefix, not the bare name.
        assertTrue(rows, rows.contains("基坑支护变更签认") && rows.contains("发起公司：一建"));
        assertTrue(api.last("getBqqaTaskList").query.contains("projectGroupId=88"));
    }

    private ChangeAgreementSignChildTaskDetailActivity execute(String result) throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "u4");
        // The saved user u4 is the only listed executor, with status "1". The test expects
        // tv_submit to be visible for this task.
        answer("getBqqaTaskChildDetails", "{\"errcode\":\"200\",\"msg\":{\"taskDetails\":{\"name\":\"核对签证工程量\",\"description\":\"现场复核\","
                + "\"status\":\"1\",\"executeUserList\":[{\"userId\":\"u4\",\"status\":\"1\"}]}}}");
        ChangeAgreementSignChildTaskDetailActivity page = Robolectric.buildActivity(ChangeAgreementSignChildTaskDetailActivity.class,
                new Intent().putExtra("taskId", "c7")).setup().get();
        TextView name = page.findViewById(R.id.edit_task_name);
        // The task name appearing marks the detail answer as applied. Only after that does the
        // submit button's visibility reflect it.
        idleUntil(() -> "核对签证工程量".equals(name.getText().toString()));
        View submit = page.findViewById(R.id.tv_submit);
        assertEquals(View.VISIBLE, submit.getVisibility());
        ((EditText) page.findViewById(R.id.edit_info)).setText(result);
        submit.performClick();
        return page;
    }

    @Test
    public void anAssigneeExecutesHisSignOffTask() throws Exception {
        ChangeAgreementSignChildTaskDetailActivity page = execute("工程量已复核无误");
        // The page finishes after a successful execution, so finishing serves as the wait
        // condition.
        idleUntil(page::isFinishing);

        ApiStandIn.Request sent = api.last("executeBqqaTaskChild");
        // The task id comes from the taskId extra; it is sent with the remark as form fields.
        assertEquals("c7", sent.formField("taskId"));
        assertEquals("工程量已复核无误", sent.formField("executeResult"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void anExecutionWithoutARemarkIsNotSent() throws Exception {
        // An empty remark must be stopped on the page: a 请输入备注 toast, and no executeBqqaTaskChild
        // request at all.
        execute("");
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("请输入备注", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(api.requests("executeBqqaTaskChild").isEmpty());
    }

    @Test
    public void aFieldAfterAPresetOneIsDeletedFromTheStep() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "11");
        // Of the three fields only the first carries a stepMsgItemId. The other two are 原因 (type
        // "2") and 面积 (type "8"). Deleting the row at index 1 on the update screen must leave 原因
        // as the only row.
        answer("getBqqaStepDetails", "{\"errcode\":\"200\",\"msg\":{\"stepName\":\"审核\",\"approveType\":\"0\",\"stepMsgList\":["
                + "{\"stepMsgItemId\":\"p1\",\"stepMsgItemName\":\"变更金额\"},"
                + "{\"stepMsgName\":\"原因\",\"type\":\"2\"},{\"stepMsgName\":\"面积\",\"type\":\"8\"}],"
                + "\"stepApproveList\":[{\"approveList\":[{\"postName\":\"监理审核\",\"type\":\"1\"}]}]}}");
        ChangeAgreeSignStepListBean.StepItemBean item = new ChangeAgreeSignStepListBean.StepItemBean();
        item.stepId = "s1";
        item.stepName = "审核";
        Bundle bundle = new Bundle();
        // The step arrives as a Serializable extra under stepItemBean, alongside the bqqaId and
        // name strings.
        bundle.putSerializable("stepItemBean", item);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeAgreeSignGroupManageStepActivity.class)
                .putExtra("bqqaId", "b1").putExtra("name", item.stepName).putExtras(bundle);
        ChangeAgreeSignGroupManageStepActivity step = Robolectric.buildActivity(ChangeAgreeSignGroupManageStepActivity.class, intent).setup().get();
        LinearLayout groups = step.findViewById(R.id.ll_person_list);
        // One approval group row means the step details have loaded, and tv_update can open the
        // editor.
        idleUntil(() -> groups.getChildCount() == 1);
        step.findViewById(R.id.tv_update).performClick();
        // The editor is started for a result, and its intent is reused to build the update screen
        // directly.
        Intent toUpdate = shadowOf(step).getNextStartedActivityForResult().intent;
        ChangeAgreeSignGroupManageStepUpdateActivity update = Robolectric.buildActivity(ChangeAgreeSignGroupManageStepUpdateActivity.class, toUpdate).setup().get();

        LinearLayout fields = update.findViewById(R.id.ll_field_list);
        assertEquals(2, fields.getChildCount());
        fields.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        assertEquals(1, fields.getChildCount());
        assertEquals("原因", ((TextView) fields.getChildAt(0).findViewById(R.id.edit_info)).getText().toString());
    }

    @Test
    public void aStepWithoutFieldsIsApprovedByItsExecutor() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "u4");
        // The saved user u4 is both the step's executor and the sole approver of post tp1, and the
        // step has no fields.
        answer("getBqqaStepDetails", "{\"errcode\":\"200\",\"msg\":{\"taskStepId\":\"ts1\",\"executorId\":\"u4\",\"executorType\":\"3\","
                + "\"stepApproveList\":[{\"groupName\":\"审批\",\"approveList\":[{\"taskPostId\":\"tp1\",\"postName\":\"监理审核\","
                + "\"type\":\"1\",\"status\":\"1\",\"approveUserList\":[{\"userId\":\"u4\",\"userName\":\"张工\",\"approveUserId\":\"a1\"}]}]}]}}");
        ChangeAgreeSignTaskStepDetailActivity step = Robolectric.buildActivity(ChangeAgreeSignTaskStepDetailActivity.class,
                new Intent().putExtra("taskStepId", "ts1").putExtra("stepName", "审核")).setup().get();
        idleUntilAnswered();

        // Tapping tv_refresh must send updateBqqaTaskStep with the step id and an approveList
        // naming post tp1, then finish the page.
        step.findViewById(R.id.tv_refresh).performClick();
        idleUntil(step::isFinishing);
        ApiStandIn.Request sent = api.last("updateBqqaTaskStep");
        assertEquals("ts1", sent.formField("taskStepId"));
        // approveList is sent as one serialised form field, so only the presence of tp1 is
        // checked, not its exact format.
        assertTrue(sent.formField("approveList"), sent.formField("approveList").contains("tp1"));
    }

    @Test
    public void aFlowWithAPresetPostIsSaved() throws Exception {
        // The flow is built locally with one preset post, p1, so no server answer is involved.
        ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean preset = new ChangeAgreeSignStepDetailBean.StepApproveBean.ApproveBean();
        preset.postItemId = "p1";
        preset.postItemName = "监理审核";
        preset.type = "1";
        ChangeAgreeSignStepDetailBean.StepApproveBean flow = new ChangeAgreeSignStepDetailBean.StepApproveBean();
        flow.groupName = "紧急流程";
        flow.createInfoList = new ArrayList<>();
        flow.approveList = new ArrayList<>();
        flow.approveList.add(preset);
        Bundle bundle = new Bundle();
        bundle.putSerializable("stepApproveBean", flow);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChangeAgreeSignStepUpdateHighPersonActivity.class)
                .putExtra("approveType", "1").putExtra("project_group_id", "11").putExtras(bundle);
        ChangeAgreeSignStepUpdateHighPersonActivity editor = Robolectric.buildActivity(ChangeAgreeSignStepUpdateHighPersonActivity.class, intent).setup().get();
        // The preset post's name fills the person field straight from the extra.
        assertEquals("监理审核", ((TextView) editor.findViewById(R.id.edit_person_info)).getText().toString());

        editor.findViewById(R.id.tv_save).performClick();
        // The latest toast is passed as the message, so a refused save reports the page's reason.
        assertTrue(ShadowToast.getTextOfLatestToast(), editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        // The edited flow comes back as a Serializable result extra and must still hold the preset
        // post p1.
        ChangeAgreeSignStepDetailBean.StepApproveBean saved = (ChangeAgreeSignStepDetailBean.StepApproveBean)
                shadowOf(editor).getResultIntent().getSerializableExtra("stepApproveBean");
        assertEquals("p1", saved.approveList.get(0).postItemId);
    }

    @Test
    public void aPresetApproverRemovedFromANewTaskCanBeChosenAgain() throws Exception {
        // The single post has one preset approver, 李工, whose approveUserId is "0". Removing him
        // must let the post take a new approver.
        answer("getBqqaStepDetails", "{\"errcode\":\"200\",\"msg\":{\"stepId\":\"s1\",\"stepApproveList\":[{\"groupName\":\"审批\",\"approveList\":["
                + "{\"postName\":\"监理审核\",\"type\":\"1\",\"approveUserList\":[{\"userId\":\"u9\",\"userName\":\"李工\",\"approveUserId\":\"0\"}]}]}]}}");
        NewChangeAgreementSignTaskActivity task = Robolectric.buildActivity(NewChangeAgreementSignTaskActivity.class,
                new Intent().putExtra("bqqaItemId", "1")).setup().get();
        LinearLayout posts = task.findViewById(R.id.ll_person_list);
        idleUntil(() -> posts.getChildCount() == 1);
        // Clicking grid cell 0 of this post (with a null view) asks to remove the approver. The
        // confirm dialog's positive button then removes him.
        View post = posts.getChildAt(0);

        ((GridView) post.findViewById(R.id.grid_view_one)).performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // With the approver gone the post's rl_add shows again, and its icon opens
        // ProjectUnitPersonActivity to choose someone anew.
        assertEquals(View.VISIBLE, post.findViewById(R.id.rl_add).getVisibility());
        post.findViewById(R.id.iv_icon).performClick();
        Intent pick = shadowOf(task).getNextStartedActivity();
        assertTrue(pick != null && ProjectUnitPersonActivity.class.getName().equals(pick.getComponent().getClassName()));
    }
}
