/*
 * Robolectric tests drive the completion-acceptance screens against replies registered with
 * answer(), then check both the views and the requests recorded in api. Each test first saves the
 * SpUtils keys the screens read, such as project_group_id. It then builds the activity with the
 * extras that screen expects. It waits with idleUntil or idleUntilAnswered before asserting,
 * because lists, dialogs and started screens appear only after the replies are handled.
 * tapCompletionTile holds the setup for the two tests that enter through the module page, and
 * returns once the authorization request is recorded, leaving each caller to wait for its own
 * outcome.
 */
package com.mellania.ejianli.ui.finalacceptance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ModuleTiles;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.ui.dailymanager.commonmodule.CommonModuleActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Completion acceptance opens from "我的模块" only by getComAccAuthorization; its items are listed; its manager adds a custom item; a plan with nothing executing is closed; backing out of the person picker keeps the helpers of a reassigned task. */
public class CompletionAcceptanceActivityTest extends AppTest {

    /**
     * The two items in the list reply become the two adapter rows, and the group id saved to
     * SpUtils comes back as a query parameter, so both directions of the list call are covered.
     */
    @Test
    public void acceptanceItemsAreListed() throws Exception {
        // the image loader MyApplication.agreeInitData sets up after the user's consent
        MyApplication.getInstance().agreeInitData();
        // Saved before the activity is built; the last assertion expects this same value as the
        // project_group_id query parameter.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getComAccLists", "{\"errcode\":\"200\",\"msg\":{\"comAccLists\":["
                + "{\"com_acceptance_id\":\"c1\",\"name\":\"地基与基础\",\"is_custome\":\"0\",\"status\":\"1\",\"image\":\"http://127.0.0.1/i.png\",\"project_group_id\":\"pg1\"},"
                + "{\"com_acceptance_id\":\"c2\",\"name\":\"主体结构\",\"is_custome\":\"0\",\"status\":\"1\",\"image\":\"http://127.0.0.1/i.png\",\"project_group_id\":\"pg1\"}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CompletionAcceptanceActivity.class).putExtra("authorization", 3);
        CompletionAcceptanceActivity activity = Robolectric.buildActivity(CompletionAcceptanceActivity.class, open).setup().get();
        RecyclerView list = ((SuperRecyclerView) activity.findViewById(R.id.super_recycler_view)).getRecyclerView();
        // The adapter is checked for null first, so the item count is read only once the reply has
        // been bound.
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // On this screen the list is requested with type "1".
        assertEquals("1", api.last("getComAccLists").queryParam("type"));
        assertEquals("pg1", api.last("getComAccLists").queryParam("project_group_id"));

    }

    /** Opens "我的模块" holding the completion-acceptance tile (module 4) and taps it. */
    private CommonModuleActivity tapCompletionTile(String authorizationJson) throws Exception {
        MyApplication.getInstance().agreeInitData();
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        // The stored user has user_id 11, the id theManagerAddsACustomItem sends back in the
        // member details.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("userinfo", "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":11,\"level\":3,\"unit_type\":2}}}");
        answer("getModuleMyMoudelList", "{\"errcode\":\"200\",\"msg\":{\"moudelList\":[{\"dhytMoudelId\":\"4\",\"name\":\"竣工验收\",\"sequence\":\"1\"}]}}");
        // The stubbed path ends with pg1, the group id saved two lines above.
        answer("getComAccAuthorization/pg1", authorizationJson);
        ModuleTiles tiles = ModuleTiles.open(this, 1);
        CommonModuleActivity modules = tiles.page;
        tiles.tile(0).performClick();
        // Whatever the reply leads to, a dialog or a started screen, is left for the caller to
        // wait on.
        idleUntil(() -> api.last("getComAccAuthorization/pg1") != null);
        return modules;
    }

    @Test
    public void withoutAuthorizationOnlyTheManagerIsOffered() throws Exception {
        // Authorization -1 comes with managerDetails rather than member details; the dialog uses
        // them to open the manager's profile.
        CommonModuleActivity modules = tapCompletionTile("{\"errcode\":\"200\",\"msg\":{\"authorization\":-1,"
                + "\"managerDetails\":{\"user_id\":\"u5\",\"user_name\":\"赵工\"}}}");
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // The refusal starts no screen by itself; only the dialog's positive button leads
        // anywhere.
        assertTrue(shadowOf(modules).peekNextStartedActivity() == null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent profile = shadowOf(modules).getNextStartedActivity();
        assertEquals("u5", profile.getStringExtra("otherUserId"));
        // The profile class is matched by its name suffix because the test does not import it.
        assertTrue(profile.getComponent().getClassName().endsWith(".PersonDetail"));
    }

    @Test
    public void theManagerAddsACustomItem() throws Exception {
        // Registered before the tap, so the acceptance screen started from the module page finds
        // its list reply ready.
        answer("getComAccLists", "{\"errcode\":\"200\",\"msg\":{\"comAccLists\":["
                + "{\"com_acceptance_id\":\"c1\",\"name\":\"地基与基础\",\"is_custome\":\"0\",\"status\":\"1\",\"image\":\"http://127.0.0.1/i.png\",\"project_group_id\":\"pg1\"},"
                + "{\"com_acceptance_id\":\"c2\",\"name\":\"主体结构\",\"is_custome\":\"0\",\"status\":\"1\",\"image\":\"http://127.0.0.1/i.png\",\"project_group_id\":\"pg1\"}]}}");
        // The server answers 0 with member details for user 11, the same id as the stored
        // userinfo.
        CommonModuleActivity modules = tapCompletionTile("{\"errcode\":\"200\",\"msg\":{\"authorization\":0,"
                + "\"memeberUserDetails\":{\"user_id\":\"11\",\"member_type\":\"3\"}}}");
        idleUntil(() -> shadowOf(modules).peekNextStartedActivity() != null);
        Intent open = shadowOf(modules).getNextStartedActivity();
        // The server sent 0, yet the extra handed on is expected to be 3, so this checks what the
        // module page passes on, not the raw reply.
        assertEquals(3, open.getIntExtra("authorization", -1));
        CompletionAcceptanceActivity acceptance = Robolectric.buildActivity(CompletionAcceptanceActivity.class, open).setup().get();
        idleUntil(() -> api.last("getComAccLists") != null);

        // The blank name goes first and must be rejected by the trim check with no add request.
        // Only then does the real name go through the same menu, dialog and confirm steps.
        for (String name : new String[]{"  ", "消防验收"}) {
            acceptance.findViewById(R.id.iv_base_right1).performClick();
            // The menu is read back as the latest popup Robolectric tracked for the application.
            PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ViewGroup rows = menu.getContentView().findViewById(R.id.ll_parent_base_popup);
            assertEquals("新增分项", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_item_base_popup)).getText().toString());
            rows.getChildAt(0).performClick();
            // Tapping 新增分项 shows an edit dialog; its field and confirm button are looked up
            // through the dialog's window.
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            ((EditText) dialog.getWindow().findViewById(R.id.et_base_dialog_edit)).setText(name);
            dialog.getWindow().findViewById(R.id.tv_right_bt_base_dialog_edit).performClick();
            if (name.trim().isEmpty()) {
                idleUntil(() -> ShadowToast.getLatestToast() != null);
                assertEquals("分项名称...", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
                // No add request may exist yet, since the blank name is the first one tried.
                assertTrue(api.requests("addComAccCustome").isEmpty());
            }
        }
        // The first list request is the one made on opening, so the test takes the second as the
        // refresh after the add succeeded.
        idleUntil(() -> api.requests("getComAccLists").size() == 2);
        assertEquals("消防验收", api.last("addComAccCustome").formField("name"));
        assertEquals("pg1", api.last("addComAccCustome").formField("project_group_id"));
        // The add sends no com_acceptance_id field at all.
        assertEquals(null, api.last("addComAccCustome").formField("com_acceptance_id"));
    }

    @Test
    public void aSearchedTaskOpensTheScreenOfItsOwnStatus() throws Exception {
        // Two tasks with different statuses and user-row ids, 41 and 42; only the first is tapped
        // below.
        answer("getComAccTaskOfMeSearch", "{\"errcode\":\"200\",\"msg\":{\"tasks\":["
                + "{\"com_acceptance_task_id\":\"31\",\"com_acceptance_task_user_id\":41,\"task_name\":\"外墙验收\",\"status\":\"1\",\"plan_end_time\":\"1700000000\"},"
                + "{\"com_acceptance_task_id\":\"32\",\"com_acceptance_task_user_id\":42,\"task_name\":\"屋面验收\",\"status\":\"5\",\"confirm_time\":\"1700000000\"}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TaskSearchListActivity.class)
                .putExtra("type", "1").putExtra("project_group_id", "pg1");
        TaskSearchListActivity search = Robolectric.buildActivity(TaskSearchListActivity.class, open).setup().get();
        ListView list = search.findViewById(R.id.xlv_data_search);
        // the header and both rows are laid out, so the second row was bound last
        idleUntil(() -> list.getChildCount() >= 3);

        // The header takes position 0, so position 1 is the first task, and the intent is expected
        // to carry its user-row id 41.
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(search).getNextStartedActivity();
        // A task with status "1" is expected to open TaskUserDetailsActivity.
        assertEquals(TaskUserDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(41, next.getIntExtra("com_acceptance_task_user_id", 0));
    }

    @Test
    public void aPlanWithNothingExecutingIsClosed() throws Exception {
        // Zero executing and zero unassigned tasks are the counts under which this plan is
        // expected to close.
        answer("getComAccTaskCountOfPlan", "{\"errcode\":\"200\",\"msg\":{\"finished_count\":\"3\",\"executing_count\":\"0\",\"not_assign_count\":\"0\"}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CompletionAcceptanceLookTaskActivity.class)
                .putExtra("name", "任务列表").putExtra("com_acceptance_plan_id", "p7").putExtra("project_group_id", "pg1");
        CompletionAcceptanceLookTaskActivity plan = Robolectric.buildActivity(CompletionAcceptanceLookTaskActivity.class, open).setup().get();
        // Waits for the count reply before the close tap, so the tap sees the zero counts.
        idleUntilAnswered();
        plan.findViewById(R.id.tv_close).performClick();
        idleUntilAnswered();
        assertTrue(plan.isFinishing());
        assertEquals("p7", api.last("getComAccTaskCountOfPlan").queryParam("com_acceptance_plan_id"));
        // The close request carries the plan id in a JSON body, checked as text, while the count
        // request sent it as a query parameter.
        assertTrue(api.last("updateComAccPlanToClose").bodyText().contains("\"com_acceptance_plan_id\":\"p7\""));
    }

    @Test
    public void backingOutOfThePersonPickerKeepsTheHelpersOfAReassignedTask() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("token", "tk");
        // One executor of type 1 and one of type 2; the first helper row is expected to be 钱工, the
        // type-2 executor.
        answer("getComAccTaskInfo/t1", "{\"errcode\":\"200\",\"msg\":{\"plan_end_time\":\"1700000000\",\"desc\":\"复查\",\"executors\":["
                + "{\"user_id\":\"11\",\"user_name\":\"赵工\",\"executor_type\":1,\"user_pic\":\"http://127.0.0.1/p.png\"},"
                + "{\"user_id\":\"12\",\"user_name\":\"钱工\",\"executor_type\":2,\"user_pic\":\"http://127.0.0.1/p.png\"}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TaskAssignActivity.class)
                .putExtra("is_again", 1).putExtra("from", 1).putExtra("com_acceptance_task_id", "t1").putExtra("project_group_id", "pg1");
        TaskAssignActivity assign = Robolectric.buildActivity(TaskAssignActivity.class, open).setup().get();
        ListView helpers = assign.findViewById(R.id.lv_xiezhuren);
        idleUntil(() -> helpers.getAdapter() != null);

        // Editing the helpers starts the person picker for a result.
        assign.findViewById(R.id.tv_xiezhuren_edit).performClick();
        // The picker is cancelled with no data, after which the helper list must still hold the
        // task's existing helper.
        shadowOf(assign).receiveResult(shadowOf(assign).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // The row is built straight from the adapter, so the check reads the adapter's data and
        // not views laid out before the cancel.
        View row = helpers.getAdapter().getView(0, null, helpers);
        assertEquals("钱工", ((TextView) row.findViewById(R.id.tv_name_item_measure_select_operate)).getText().toString());
    }
}
