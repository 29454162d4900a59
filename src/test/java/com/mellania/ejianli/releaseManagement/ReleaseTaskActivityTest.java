/*
 * Drives the release-management screens under Robolectric, with a preset answer for each server
 * call, and checks both what the screens show and the requests the code sent. The first test lists
 * the user's extra tasks from getEextraTasks and opens one in ToBeExecutedActivity. The other two
 * fill AssignTaskActivity with a name, content, a deadline a year or more out and the picked
 * people, then submit. On success the release fields and the follow-up addPathV2 track are
 * checked; on a refusal the screen stays open and shows the server's message. Each test saves the
 * token and project values into SpUtils before building its screen.
 */
package com.mellania.ejianli.releaseManagement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.mellania.ejianli.ShadowAMapLocationClient;
import com.mellania.ejianli.Wheels;
import com.mellania.ejianli.view.TimePickerView;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.utils.TimeTools;

import java.util.ArrayList;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My extra tasks waiting for execution are listed and one opens for execution; a released task is sent, or the server's refusal shown. */
public class ReleaseTaskActivityTest extends AppTest {

    @Test
    public void listsMyPendingTasksAndOpensOne() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        // The stored user info is JSON shaped like a server reply, with errcode 200 and the user
        // under msg.user.
        sp.save("userinfo", "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":11,\"level\":1,\"unit_type\":4}}}");
        // Two tasks come back on a single page; their expect_finish_time values are Unix seconds
        // exactly 86400 apart, one day.
        answer("getEextraTasks", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"tasks\":["
                + "{\"extra_task_id\":\"e1\",\"task_name\":\"复核轴线\",\"create_user_name\":\"张工\",\"expect_finish_time\":\"1700000000\"},"
                + "{\"extra_task_id\":\"e2\",\"task_name\":\"旁站混凝土浇筑\",\"create_user_name\":\"李工\",\"expect_finish_time\":\"1700086400\"}]}}");
        // The project id travels as the projectId extra, and a later assertion checks that it
        // reaches the server as project_group_id.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReleaseTaskActivity.class).putExtra("projectId", "88");
        ReleaseTaskActivity activity = Robolectric.buildActivity(ReleaseTaskActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_my_task);
        // The list sits in the first page fragment of the pager and is reached through the
        // adapter's getItem(0).
        ListView list = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.xlv_task);
        // The list adapter is wrapped in a HeaderViewListAdapter, so the task count is read from
        // the wrapped adapter, which leaves header and footer rows out; the wait ends once both
        // tasks are loaded.
        idleUntil(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 2);
        assertEquals("88", api.last("getEextraTasks").queryParam("project_group_id"));

        // Position 0 is taken by the list's header, so position 2 lands on the second task, e2, as
        // the assertion below shows.
        list.performItemClick(null, 2, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ToBeExecutedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("e2", next.getStringExtra("extra_task_id"));
    }

    @Test
    @Config(shadows = ShadowAMapLocationClient.class)
    public void releasesATaskToTwoPeopleAndRecordsTheTrack() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("project_group_id", "88");
        sp.save("biaozhu_or_guajie", "2");
        // The location permission and the shadowed location client let the track step after a
        // release run without a device.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        // The release reply carries the new task id e9, which the track request must then repeat.
        answer("addExtraTaskWithImgs", "{\"errcode\":\"200\",\"msg\":{\"extra_task_id\":\"e9\"}}");
        answer("addPathV2", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssignTaskActivity.class).putExtra("projectId", "88");
        AssignTaskActivity activity = Robolectric.buildActivity(AssignTaskActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_choose_task)).setText("复核三层轴线");
        ((EditText) activity.findViewById(R.id.edt_task_content)).setText("用全站仪复核三层轴线并记录");
        // the deadline picker opens under the field; its year wheel goes a year or more later
        activity.findViewById(R.id.tv_choose_expend_time).performClick();
        // Dragging the year wheel puts the deadline at least a year ahead, so the later check
        // against 300 days from now holds.
        Wheels.dragYearLater((TimePickerView) activity.findViewById(R.id.tpv_assign_task));
        String deadline = ((TextView) activity.findViewById(R.id.tv_choose_expend_time)).getText().toString();

        // nobody picked: the code refuses and sends nothing
        activity.findViewById(R.id.btn_submit).performClick();
        // With no person picked, the submit stops at this toast and no addExtraTaskWithImgs
        // request is recorded.
        assertEquals("用户不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addExtraTaskWithImgs").isEmpty());

        // The add-people icon starts the people picker; its result is delivered by hand below as a
        // userList of two ReturnUser entries.
        activity.findViewById(R.id.iv_add_people).performClick();
        ArrayList<ReturnUser> picked = new ArrayList<>();
        for (String[] who : new String[][] {{"21", "张工"}, {"22", "李工"}}) {
            ReturnUser user = new ReturnUser();
            user.user_id = who[0];
            user.user_name = who[1];
            picked.add(user);
        }
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("userList", picked));
        // Names are joined with commas in the order they were picked.
        assertEquals("张工,李工", ((TextView) activity.findViewById(R.id.tv_assigned_name)).getText().toString());
        activity.findViewById(R.id.btn_submit).performClick();
        // A successful release finishes the screen, so this waits until the release has been
        // answered.
        idleUntil(activity::isFinishing);

        assertEquals("复核三层轴线", api.last("addExtraTaskWithImgs").formField("task_name"));
        assertEquals("用全站仪复核三层轴线并记录", api.last("addExtraTaskWithImgs").formField("task_desc"));
        // leader_id joins the picked user ids in the same order as the shown names: 21, then 22.
        assertEquals("21,22", api.last("addExtraTaskWithImgs").formField("leader_id"));
        assertEquals("88", api.last("addExtraTaskWithImgs").formField("project_group_id"));
        // The deadline is sent as whatever TimeTools.createTime makes of the shown text with ":00"
        // appended, so the shown value and the sent value must agree.
        assertEquals(TimeTools.createTime(deadline + ":00"), api.last("addExtraTaskWithImgs").formField("expect_finish_time"));
        // 300 * 86400 is 25,920,000 seconds, about 300 days; the sent time is in seconds, so it is
        // compared with the current milliseconds divided by 1000.
        assertTrue(Long.parseLong(api.last("addExtraTaskWithImgs").formField("expect_finish_time")) > System.currentTimeMillis() / 1000 + 300 * 86400);
        // the release is put on the user's work track
        org.json.JSONObject track = new org.json.JSONObject(api.last("addPathV2").bodyText());
        // module_id repeats the e9 id from the release reply, which ties the track entry to the
        // task just created.
        assertEquals("e9", track.getString("module_id"));
        assertEquals("17", track.getString("module"));
        assertEquals("88", track.getString("project_group_id"));
    }

    @Test
    public void aRefusedReleaseShowsTheServersMessage() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("project_group_id", "88");
        // errcode 500 marks the release as refused; its msg string is the exact text the toast
        // must show.
        answer("addExtraTaskWithImgs", "{\"errcode\":\"500\",\"msg\":\"任务已存在\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AssignTaskActivity.class).putExtra("projectId", "88");
        AssignTaskActivity activity = Robolectric.buildActivity(AssignTaskActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_choose_task)).setText("复核三层轴线");
        ((EditText) activity.findViewById(R.id.edt_task_content)).setText("用全站仪复核三层轴线并记录");
        activity.findViewById(R.id.tv_choose_expend_time).performClick();
        Wheels.dragYearLater((TimePickerView) activity.findViewById(R.id.tpv_assign_task));
        activity.findViewById(R.id.iv_add_people).performClick();
        ReturnUser user = new ReturnUser();
        user.user_id = "21";
        user.user_name = "张工";
        ArrayList<ReturnUser> picked = new ArrayList<>();
        picked.add(user);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("userList", picked));

        activity.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> "任务已存在".equals(ShadowToast.getTextOfLatestToast()));
        // A refusal does not finish the screen.
        assertFalse(activity.isFinishing());
    }
}
