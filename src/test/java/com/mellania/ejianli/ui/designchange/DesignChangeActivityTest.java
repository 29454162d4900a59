/*
 * Covers the design change screens in Robolectric: the task list and its counts, the audit and
 * acceptance steps, the new-change form, viewer permissions and people picking. Each test
 * registers the replies a screen fetches with answer, sometimes with the task id in the endpoint
 * path, and saves the user and unit through SpUtils. It then drives clicks and checks the JSON
 * body, form fields or query recorded by api. Forms that pick values on other screens capture the
 * started intent and return a result with receiveResult, as the picker would. Waits use idleUntil,
 * often for text found through ScreenRows or for isFinishing after a send.
 */
package com.mellania.ejianli.ui.designchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.Flavour;
import com.mellania.ejianli.ModuleTiles;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.Wheels;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.TimePickerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

/** Design change lists the change tasks, also with their counts after the screen is recreated; the first reviewer confirms a critical change; the paid-module gate holds in the AI flavour. */
public class DesignChangeActivityTest extends AppTest {

    @Test
    public void listsTheChangeTasks() throws Exception {
        answer("getBqqMainTasks", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"totalPage\":1,\"curPage\":1,\"tasks\":["
                + "{\"bqq_main_task_id\":\"m1\",\"name\":\"地下室防水变更\",\"unit_name\":\"一建\",\"status\":\"1\",\"critical\":\"0\"},"
                + "{\"bqq_main_task_id\":\"m2\",\"name\":\"屋面构造洽商\",\"unit_name\":\"一建\",\"status\":\"1\",\"critical\":\"0\"}]}}");
        answer("getBqqManager", "{\"errcode\":\"200\",\"msg\":{\"manager\":{\"manager_user_id\":\"u9\",\"name\":\"周经理\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DesignChangeActivity.class)
                .putExtra("project_group_id", "88").putExtra("unit_id", "u1");
        // unit_type is saved before the build, so the screen reads it from its first lifecycle
        // step on.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("unit_type", "1");
        ActivityController<DesignChangeActivity> controller = Robolectric.buildActivity(DesignChangeActivity.class, intent).create();
        // on a device the pager lays out its pages on the first frame, long before the server answers the counts
        DesignChangeActivity page = controller.start().postCreate(null).visible().resume().get();
        // The list fills asynchronously; the wait ends once the second task's name is on screen.
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("屋面构造洽商"));

        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).contains("地下室防水变更"));
        // The list request takes project_group_id from the intent extra "88".
        assertEquals("88", api.last("getBqqMainTasks").queryParam("project_group_id"));
    }

    @Test
    public void theChangesAndTheirCountsShowAfterTheScreenIsRecreated() throws Exception {
        // Only the status3 count is returned, and it must land in tv_count2.
        answer("getBqqMainTasks", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":1,\"tasks\":["
                + "{\"bqq_main_task_id\":\"m1\",\"name\":\"地下室防水变更\",\"status\":\"3\",\"critical\":\"0\"}]}}");
        answer("getBqqMainTasksCount", "{\"errcode\":\"200\",\"msg\":{\"status3\":7}}");
        answer("getBqqManager", "{\"errcode\":\"200\",\"msg\":{\"manager\":{\"manager_user_id\":\"u9\",\"name\":\"周经理\"}}}");
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("unit_type", "1");
        // setup runs to resume before recreate, so the new instance has to fetch and show the list
        // and counts again.
        ActivityController<DesignChangeActivity> controller = Robolectric.buildActivity(DesignChangeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DesignChangeActivity.class).putExtra("project_group_id", "88")).setup();
        // as after a rotation: the system makes the saved pages again
        controller.recreate();
        // get() after recreate returns the new activity, so every lookup below goes to it.
        DesignChangeActivity page = controller.get();
        // The status3 value 7 shows as "7" in tv_count2 once the count reply is handled.
        idleUntil(() -> "7".equals(((TextView) page.findViewById(R.id.tv_count2)).getText().toString()));

        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).contains("地下室防水变更"));
        assertEquals("88", api.last("getBqqMainTasks").queryParam("project_group_id"));
    }

    /**
     * Opens audit task b1 as user u1, who is the task's post1, types the given opinion and presses
     * confirm. Waiting for the send is left to the caller.
     */
    private AuditAndCostActivity reviewStep(String opinion) throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "u1");
        // The task id from the bqq_task_id extra becomes part of the endpoint path.
        answer("getBqqSeq1Task/b1", "{\"errcode\":\"200\",\"msg\":{\"task\":{\"bqq_task_id\":\"b1\",\"bqq_main_task_id\":\"m1\",\"name\":\"审核\","
                + "\"main_name\":\"地下室防水变更\",\"critical\":\"1\",\"post1\":\"u1\",\"status\":\"1\",\"replys\":[]}}}");
        AuditAndCostActivity page = Robolectric.buildActivity(AuditAndCostActivity.class, new Intent()
                .putExtra("bqq_task_id", "b1").putExtra("finish_post", "0").putExtra("pager_name", "审核")).setup().get();
        EditText content = (EditText) page.findViewById(R.id.et_content);
        // the task is shown (its history list filled in) with the opinion field open to its first reviewer
        idleUntil(() -> ((ListView) page.findViewById(R.id.mlv_history)).getAdapter() != null);
        assertTrue(content.isEnabled());
        content.setText(opinion);
        page.findViewById(R.id.tv_confirm).performClick();
        return page;
    }

    @Test
    public void theFirstReviewerConfirmsACriticalChange() throws Exception {
        AuditAndCostActivity page = reviewStep("同意变更，按图施工");
        // A sent opinion finishes the screen, so the wait is on isFinishing.
        idleUntil(page::isFinishing);

        // The step is sent as a JSON body holding task b1, opt "2" and the typed opinion as
        // content.
        JSONObject sent = new JSONObject(api.last("executeBqqSeq1Task").bodyText());
        assertEquals("b1", sent.getString("bqq_task_id"));
        assertEquals("2", sent.getString("opt"));
        assertEquals("同意变更，按图施工", sent.getString("content"));
    }

    @Test
    public void aReviewWithoutAnOpinionIsNotSent() throws Exception {
        // An empty opinion is refused on the click itself, so the toast can be checked with no
        // wait, and no request is recorded.
        reviewStep("");

        assertEquals("原因不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("executeBqqSeq1Task").isEmpty());
    }

    @Test
    public void designChangeIsPaidUseInTheAiFlavourForContractTypeOne() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "88");
        sp.save("unit_id", "u1");
        sp.save("contract_type", "1");
        // The single module 设计变更 in the reply becomes tile 0.
        answer("getModuleMyMoudelList", "{\"errcode\":\"200\",\"msg\":{\"moudelList\":[{\"dhytMoudelId\":\"101\",\"name\":\"设计变更\",\"sequence\":\"1\"}]}}");
        ModuleTiles modules = ModuleTiles.open(this, 1);
        View tile = modules.tile(0);
        // Earlier toasts are cleared, so the check below sees only the one from this click.
        ShadowToast.reset();
        // As com.mellania.txy with contract_type "1", the tile only toasts 付费使用 and starts
        // nothing.
        Flavour.as("com.mellania.txy", modules.page, tile::performClick);
        assertEquals("付费使用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(modules.page).getNextStartedActivity());

        // As the app itself, the tile opens DesignChangeActivity with the saved project "88".
        tile.performClick();
        Intent opened = shadowOf(modules.page).getNextStartedActivity();
        assertEquals(DesignChangeActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("88", opened.getStringExtra("project_group_id"));
    }

    /** The new-change form (SetUpChangeActivity without bqq_main_task_id), opened with the extras its fetchIntent reads. */
    private SetUpChangeActivity newChange() {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("unit_type", "1");
        sp.save("unit_id", "u1");
        return Robolectric.buildActivity(SetUpChangeActivity.class, new Intent()
                .putExtra("project_group_id", "88").putExtra("unit_id", "u1").putExtra("unit_kind", "1")).setup().get();
    }

    /**
     * Clicks an input row, fills the dialog it opens and confirms it, so the form keeps the text
     * for that row.
     */
    private static void typeInto(SetUpChangeActivity page, int row, String text) {
        page.findViewById(row).performClick();
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_content)).setText(text);
        input.findViewById(R.id.bt_ok).performClick();
    }

    @Test
    public void aNewChangeSendsThePickedSpecialtyReasonApproverAndTime() throws Exception {
        answer("addBqqMainTask", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        SetUpChangeActivity page = newChange();
        // Each picker is opened for a result, and receiveResult hands back the choice a user would
        // make there.
        page.findViewById(R.id.rl_choose_major).performClick();
        Intent toMajor = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ChooseMajorActivity.class.getName(), toMajor.getComponent().getClassName());
        // The specialty id s12 is what the request carries, as checked below.
        shadowOf(page).receiveResult(toMajor, Activity.RESULT_OK, new Intent().putExtra("specialty", "s12").putExtra("specialty_name", "01建筑-02结构"));
        page.findViewById(R.id.rl_reasonn).performClick();
        Intent toReason = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ReasonActivity.class.getName(), toReason.getComponent().getClassName());
        shadowOf(page).receiveResult(toReason, Activity.RESULT_OK, new Intent().putExtra("reason", "图纸错误"));
        typeInto(page, R.id.rl_input_name, "地下室防水变更");
        typeInto(page, R.id.rl_input_describe, "改用卷材防水");
        // The switch marks the change as critical, which is sent as critical "1".
        page.findViewById(R.id.iv_switch_setup_change).performClick();
        // The expected-time picker is opened and moved a year later, so except_time must come
        // after now.
        page.findViewById(R.id.tv_eapandtime_setup).performClick();
        Wheels.dragYearLater((TimePickerView) page.findViewById(R.id.tpv_expandtime_setup));
        page.findViewById(R.id.rl_choose_leader).performClick();
        Intent toPeople = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ChooseGroupUserListActivity.class.getName(), toPeople.getComponent().getClassName());
        // The people picker is given the project "88".
        assertEquals("88", toPeople.getStringExtra("project_group_id"));
        shadowOf(page).receiveResult(toPeople, Activity.RESULT_OK, new Intent()
                .putExtra("to_user_id", "u7").putExtra("to_user_name", "周经理").putExtra("to_user_unit_id", "u1"));
        page.findViewById(R.id.btn_submit_setup_change).performClick();
        // A successful submit finishes the form.
        idleUntil(page::isFinishing);

        ApiStandIn.Request sent = api.last("addBqqMainTask");
        assertEquals("88", sent.formField("project_group_id"));
        assertEquals("1", sent.formField("type"));
        assertEquals("s12", sent.formField("specialty"));
        assertEquals("图纸错误", sent.formField("cause"));
        assertEquals("地下室防水变更", sent.formField("name"));
        assertEquals("改用卷材防水", sent.formField("desc"));
        assertEquals("1", sent.formField("critical"));
        assertEquals("u7", sent.formField("approver_id"));
        // except_time is in seconds, so it is compared with the current millis divided by 1000;
        // the field's value serves as the failure message.
        assertTrue(sent.formField("except_time"), Long.parseLong(sent.formField("except_time")) > System.currentTimeMillis() / 1000);
        // The form returns RESULT_OK with changeType "1", the same value as the type field.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("1", shadowOf(page).getResultIntent().getStringExtra("changeType"));
    }

    @Test
    public void theAcceptorCompletesTheLastAcceptanceStep() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        // User id 2 is saved both on its own and inside userinfo, and it equals the task's post2.
        sp.save("user_id", "2");
        sp.save("userinfo", "{\"msg\":{\"user\":{\"user_id\":2}}}");
        answer("getBqqSeq1Task/b1", "{\"errcode\":\"200\",\"msg\":{\"task\":{\"bqq_task_id\":\"b1\",\"bqq_main_task_id\":\"m1\",\"name\":\"验收\","
                + "\"main_name\":\"地下室防水变更\",\"critical\":\"1\",\"post1\":\"1\",\"post2\":\"2\",\"status\":\"1\",\"task_assign\":\"1\",\"replys\":[]}}}");
        answer("getBqqTaskUsers", "{\"errcode\":\"200\",\"msg\":{\"taskUsers\":[{\"bqq_task_user_id\":\"t1\",\"executor_name\":\"王工\","
                + "\"executor_title\":\"项目经理\",\"is_finish\":\"1\",\"finish_time\":\"1700000000\"}]}}");
        // finish_post "1" with the page name 验收 opens the acceptance step for task b1.
        AuditAndCostActivity step = Robolectric.buildActivity(AuditAndCostActivity.class, new Intent()
                .putExtra("bqq_task_id", "b1").putExtra("finish_post", "1").putExtra("pager_name", "验收")).setup().get();
        TextView subTasks = step.findViewById(R.id.tv_base_right2);
        // The right title text reads 子任务 once the task is loaded; it opens the sub-task list for a
        // result.
        idleUntil(() -> "子任务".equals(subTasks.getText().toString()));
        subTasks.performClick();
        Intent toList = shadowOf(step).getNextStartedActivityForResult().intent;
        assertEquals(ImplementationDetailsActivity.class.getName(), toList.getComponent().getClassName());
        // The list is built from the captured intent, so it fetches the users of the same task.
        ImplementationDetailsActivity list = Robolectric.buildActivity(ImplementationDetailsActivity.class, toList).setup().get();
        idleUntil(() -> ScreenRows.of(list.getWindow().getDecorView()).contains("王工"));

        // The operation bar is shown to this user, and its complete button confirms the task.
        assertTrue(list.findViewById(R.id.ll_caozuo).isShown());
        list.findViewById(R.id.tv_complete).performClick();
        idleUntil(list::isFinishing);
        ApiStandIn.Request sent = api.last("postConfirmBqqTask");
        assertEquals("b1", sent.formField("bqq_task_id"));
        // The confirmation is sent as form fields: task b1 with is_pause "0".
        assertEquals("0", sent.formField("is_pause"));
    }

    @Test
    public void theViewingModeTheUserPicksIsSent() throws Exception {
        // all_view "0" comes with a named viewer list, so the page shows 周经理.
        answer("getBqqAuthViewers/a1", "{\"errcode\":\"200\",\"msg\":{\"all_view\":\"0\",\"viewers\":[{\"user_id\":\"7\",\"name\":\"周经理\"}]}}");
        PermissionsActivity page = Robolectric.buildActivity(PermissionsActivity.class, new Intent()
                .putExtra("project_group_id", "88").putExtra("bqq_auth_id", "a1")).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("周经理"));
        // Choosing all people sends all_view "1" in the JSON body, together with bqq_auth_id a1.
        page.findViewById(R.id.tv_all_people).performClick();
        page.findViewById(R.id.tv_submit_permission).performClick();
        idleUntil(() -> !api.requests("updateBqqAuthViewers").isEmpty());

        JSONObject sent = new JSONObject(api.last("updateBqqAuthViewers").bodyText());
        assertEquals("1", sent.getString("all_view"));
        assertEquals("a1", sent.getString("bqq_auth_id"));
    }

    @Test
    public void anApproverOfAnotherUnitTypePicksThePeople() throws Exception {
        // With unit_type "4" saved, the add-person button opens ChoosePeopleActivity and passes it
        // the project "88".
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("unit_type", "4");
        MainTaskAssignActivity page = Robolectric.buildActivity(MainTaskAssignActivity.class, new Intent()
                .putExtra("project_group_id", "88").putExtra("task_name", "地下室防水变更").putExtra("bqq_main_task_id", "m1")).setup().get();
        page.findViewById(R.id.iv_add_person).performClick();

        Intent toPeople = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(ChoosePeopleActivity.class.getName(), toPeople.getComponent().getClassName());
        assertEquals("88", toPeople.getStringExtra("project_group_id"));
    }
}
