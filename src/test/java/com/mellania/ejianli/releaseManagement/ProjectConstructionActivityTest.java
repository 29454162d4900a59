/*
 * Exercises the pre-construction screens of a project against canned replies.
 * ProjectConstructionActivity shows app-const items in a grid and opens a child level.
 * AssignedConstructionActivity either assigns an item to a colleague with a deadline or opens it
 * to grabs with a reward offer. MyConstructionActivity pages its task list. Each test writes token
 * and user data into SpUtils, sets the replies, and launches the screen with the extras it reads.
 * The assertions then check request parameters or bodies, the next started intent, toasts and list
 * counts.
 */
package com.mellania.ejianli.releaseManagement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.Wheels;
import com.mellania.ejianli.view.TimePickerView;

import org.json.JSONObject;

import static org.junit.Assert.assertTrue;

/** The pre-construction items of the project (Util.openProjectConstruction) are shown and one opens a level deeper. */
public class ProjectConstructionActivityTest extends AppTest {

    @Test
    public void showsTheItemsAndOpensOne() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        // The stored user has level 1, and the child screen is expected to open at level 2.
        sp.save("userinfo", "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":\"11\",\"level\":1}}}");
        // The second item is marked is_custom 1 and has no children, so clicking it shows whether
        // the custom flag is passed on.
        answer("getAppConsts", "{\"errcode\":\"200\",\"msg\":{\"curTime\":\"1700000000\",\"appConsts\":["
                + "{\"app_const_item_id\":\"31\",\"name\":\"用地规划许可\",\"child_count\":4,\"assign_count\":2,\"confirm_count\":1,"
                + "\"plan_start_time\":\"1690000000\",\"plan_end_time\":\"1710000000\"},"
                + "{\"app_const_item_id\":\"32\",\"name\":\"施工许可\",\"is_custom\":1,\"child_count\":0}]}}");
        answer("getAppConstTaskCount", "{\"errcode\":\"200\",\"msg\":{\"count\":{\"condition_11\":\"1\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectConstructionActivity.class).putExtra("projectId", "88");
        ProjectConstructionActivity activity = Robolectric.buildActivity(ProjectConstructionActivity.class, intent).setup().get();
        // PullToRefreshGridView wraps the real GridView, and getRefreshableView returns that inner
        // grid with the items adapter.
        GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.gv_project_construction)).getRefreshableView();
        // Waits until both items are loaded, so the click below lands on a filled cell.
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);

        // projectId 88 from the intent is expected to reach the request as project_group_id.
        assertEquals("88", api.last("getAppConsts").queryParam("project_group_id"));
        // Position 1 is item 32, the custom one.
        grid.performItemClick(null, 1, 0);
        Intent child = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConstructionChildTaskActivity.class.getName(), child.getComponent().getClassName());
        assertEquals("32", child.getStringExtra("appConstItemId"));
        assertEquals("1", child.getStringExtra("parent_is_custom"));
        assertEquals(2, child.getIntExtra("level", 0));
    }

    @Test
    public void assignsAnItemToAColleagueWithItsDeadline() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        // user_id 11 matches the first person in the reply, who is expected to be left out of the
        // people popup.
        sp.save("user_id", "11");
        sp.save("project_group_id", "88");
        answer("getUsersOfAssignAppConst", "{\"errcode\":\"200\",\"msg\":{\"users\":["
                + "{\"user_id\":11,\"name\":\"王总监\",\"unit_name\":\"监理部\"},"
                + "{\"user_id\":21,\"name\":\"张工\",\"title\":\"报建专员\",\"unit_name\":\"建设单位\"},"
                + "{\"user_id\":22,\"name\":\"李工\",\"title\":\"报建专员\",\"unit_name\":\"建设单位\"}]}}");
        answer("addAndAssignAppConstTask", "{\"errcode\":\"200\",\"msg\":{\"app_const_task_id\":\"61\"}}");
        // A reply of 0 means no reward popup follows, so a successful submit ends with the screen
        // finishing.
        answer("isCreateRewordOrder", "{\"errcode\":\"200\",\"msg\":{\"isCreateRewordOrder\":\"0\"}}");
        // assign_grap 0 makes this a direct assignment. The grab test launches with 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssignedConstructionActivity.class)
                .putExtra("name", "用地规划许可").putExtra("project_group_id", "88").putExtra("task_status", "0")
                .putExtra("is_custom", "0").putExtra("app_const_item_id", "31").putExtra("assign_grap", "0");
        AssignedConstructionActivity activity = Robolectric.buildActivity(AssignedConstructionActivity.class, intent).setup().get();

        // nobody chosen: the code refuses and sends nothing
        activity.findViewById(R.id.btn_assigned).performClick();
        // The missing user is reported in a toast, and no add request is recorded.
        assertEquals("必须先选择用户", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addAndAssignAppConstTask").isEmpty());

        // the people popup lists the others (not the user himself)
        activity.findViewById(R.id.iv_add_people).performClick();
        // The popup's views are not in the activity's tree, so its list is reached through the
        // latest PopupWindow the application shadow recorded.
        ListView people = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv__add_people);
        idleUntil(() -> people.getAdapter() != null);
        // Three users come back and the user's own id 11 is dropped, which leaves two rows.
        assertEquals(2, people.getAdapter().getCount());
        assertTrue(ScreenRows.of(people).contains("李工"));
        assertEquals("31", api.last("getUsersOfAssignAppConst").queryParam("app_const_item_id"));
        // Position 1 is the second remaining row, user_id 22.
        people.performItemClick(null, 1, 0);
        assertEquals("李工", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());

        // the deadline picker opens under the field; its year wheel goes a year or more later
        activity.findViewById(R.id.tv_expand_time).performClick();
        Wheels.dragYearLater((TimePickerView) activity.findViewById(R.id.tpv_time));
        // The field text is read after the wheel moved, so the expected timestamp follows wherever
        // the wheel landed.
        String deadline = ((TextView) activity.findViewById(R.id.tv_expand_time)).getText().toString();
        ((EditText) activity.findViewById(R.id.edt_content)).setText("月底前取得规划许可");
        activity.findViewById(R.id.btn_assigned).performClick();
        // A successful submit finishes the activity, and waiting for that means the add request
        // has been sent.
        idleUntil(activity::isFinishing);
        JSONObject body = new JSONObject(api.last("addAndAssignAppConstTask").bodyText());
        assertEquals("22", body.getString("user_id"));
        assertEquals("31", body.getString("app_const_item_id"));
        assertEquals("88", body.getString("project_group_id"));
        assertEquals("月底前取得规划许可", body.getString("assign_comment"));
        // expect_time must equal the field text converted by TimeTools.createTime.
        assertEquals(com.mellania.ejianli.utils.TimeTools.createTime(deadline), body.getString("expect_time"));
        // 300 * 86400 = 25,920,000 seconds is about 300 days. Being past now plus that shows the
        // year wheel really moved, not just a few days.
        assertTrue(Long.parseLong(body.getString("expect_time")) > System.currentTimeMillis() / 1000 + 300 * 86400);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anItemOpenToGrabOffersTheRewardTheServerAsksFor() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("project_group_id", "88");
        answer("addAndAssignAppConstTask", "{\"errcode\":\"200\",\"msg\":{\"app_const_task_id\":\"62\"}}");
        // A reply of 1 makes the screen offer a reward after the task is created.
        answer("isCreateRewordOrder", "{\"errcode\":\"200\",\"msg\":{\"isCreateRewordOrder\":\"1\"}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssignedConstructionActivity.class)
                .putExtra("name", "用地规划许可").putExtra("project_group_id", "88").putExtra("task_status", "0")
                .putExtra("is_custom", "0").putExtra("app_const_item_id", "31").putExtra("assign_grap", "1");
        AssignedConstructionActivity activity = Robolectric.buildActivity(AssignedConstructionActivity.class, intent).setup().get();

        // With assign_grap 1, the submit goes out although no user was chosen.
        activity.findViewById(R.id.btn_assigned).performClick();
        // Waits for the reward query and then its answer, so the popup it opens is already
        // showing.
        idleUntil(() -> api.last("isCreateRewordOrder") != null);
        idleUntilAnswered();
        assertEquals("1", new JSONObject(api.last("addAndAssignAppConstTask").bodyText()).getString("assign_grap"));
        PopupWindow reward = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(reward.isShowing());
        // The reward popup's first child holds its title.
        assertEquals("发放奖励", ((TextView) ((ViewGroup) reward.getContentView()).getChildAt(0)).getText().toString());
    }

    @Test
    public void aLaterPageWithoutTasksKeepsTheListShown() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("userinfo", "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":\"11\",\"level\":1}}}");
        // Builds twenty task records with ids 1 to 20, joined by commas. Together with totalPage
        // 2, this leaves a second page to ask for.
        StringBuilder page = new StringBuilder();
        for (int i = 1; i <= 20; i++) {
            page.append(i == 1 ? "" : ",").append("{\"app_const_task_id\":").append(i).append(",\"name\":\"报建事项").append(i).append("\"}");
        }
        answer("getAppConstTasks", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":2,\"tasks\":[" + page + "]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyConstructionActivity.class).putExtra("project_group_id", "88");
        ListView rows = Robolectric.buildActivity(MyConstructionActivity.class, intent).setup().get().findViewById(R.id.xlv_my_construction);
        // The ListView wraps its adapter in a HeaderViewListAdapter, and only the wrapped
        // adapter's count equals the number of tasks.
        idleUntil(() -> ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount() == 20);

        // the server ends the list with a page that carries no task list
        answer("getAppConstTasks", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":2}}");
        // a tap on the row below the last task asks for the next page
        rows.performItemClick(null, rows.getAdapter().getCount() - 1, 0);
        // The last request carrying pageIndex 2 shows that the tap asked for the next page.
        idleUntil(() -> api.last("getAppConstTasks").queryParam("pageIndex").equals("2"));
        idleUntilAnswered();
        // The twenty tasks stay in the list although the second reply had no tasks key.
        assertEquals(20, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
    }
}
