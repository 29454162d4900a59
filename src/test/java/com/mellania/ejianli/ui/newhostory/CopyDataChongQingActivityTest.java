/*
 * Tests the Chongqing sync screens against canned replies. The stats page draws one row per module
 * into ll_content and opens that module's list on a tap. The log list is recreated and then
 * reloads after a sync result comes back. The sync picker refuses an empty pick and sends only the
 * picked ids. The task-data list accepts a task with an empty finish_dt. The project group is
 * saved in SpUtils before each screen is built, and the tests check that its requests carry it.
 */
package com.mellania.ejianli.ui.newhostory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.ui.newhostory.syncdata.SyncJianLiRiZhiActivity;
import com.mellania.ejianli.ui.newhostory.syncdata.JianliRiZhiActivity;
import com.mellania.ejianli.ui.newhostory.syncdata.TaskDataActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Chongqing sync page shows each module's sync counts and opens a module's items; picked logs are synced to the committee;
 *  a task not yet finished is listed among the task data. */
public class CopyDataChongQingActivityTest extends AppTest {

    @Test
    public void showsTheSyncCountsAndOpensTheLogs() throws Exception {
        // Saved before the activity is built, because the stats request is sent at start.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getSyncStats", "{\"errcode\":\"200\",\"msg\":{\"stats\":["
                + "{\"module_id\":\"1\",\"module_name\":\"任务\",\"sync_success\":\"3\",\"sync_not_success\":\"2\",\"total\":\"5\"},"
                + "{\"module_id\":\"6\",\"module_name\":\"监理日志\",\"sync_success\":\"30\",\"sync_not_success\":\"10\",\"total\":\"40\"}]}}");
        CopyDataChongQingActivity page = Robolectric.buildActivity(CopyDataChongQingActivity.class).setup().get();
        ViewGroup rows = (ViewGroup) page.findViewById(R.id.ll_content);
        // One child is inflated per stats entry, so two children mean both modules are drawn.
        idleUntil(() -> rows.getChildCount() == 2);

        assertEquals("监理日志", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_name)).getText().toString());
        // Row 1 shows the label followed by sync_success 30.
        assertEquals("已同步：30", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_yes_count)).getText().toString());
        assertEquals("88", api.last("getSyncStats").queryParam("project_group_id"));
        // The tap on the log module's row opens JianliRiZhiActivity; the reply's string "6"
        // arrives as the int extra 6.
        rows.getChildAt(1).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(JianliRiZhiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(6, next.getIntExtra("module_id", 0));
    }

    @Test
    public void aSyncFinishedAfterTheLogScreenTurnedReloadsItsLists() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("unit_type", "4");
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("userlevel", "2");
        // isSyncing 0 means no sync is in progress, with one unsynced log.
        answer("getUserLogCQJWSyncInfo", "{\"errcode\":\"200\",\"msg\":{\"isSyncing\":0,\"logSyncCount\":{\"syncCount\":0,\"unsyncCount\":1}}}");
        answer("getUserLogCQJWSyncList", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":1,\"logSyncList\":["
                + "{\"user_log_id\":\"L1\",\"unit_name\":\"重庆监理公司\",\"update_time\":\"1700000000\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JianliRiZhiActivity.class).putExtra("module_id", 6);
        org.robolectric.android.controller.ActivityController<JianliRiZhiActivity> logs = Robolectric.buildActivity(JianliRiZhiActivity.class, intent).setup();
        idleUntilAnswered();
        // recreate replaces the activity instance, so the test reaches the live one through
        // logs.get().
        logs.recreate();
        idleUntilAnswered();

        JianliRiZhiActivity page = logs.get();
        // The right button starts the sync screen; its intent is then answered with RESULT_OK.
        page.findViewById(R.id.tv_base_right1).performClick();
        // Counted before the result, so only the reloads it triggers are measured.
        int asked = api.requests("getUserLogCQJWSyncList").size();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        idleUntilAnswered();
        // Exactly two more list requests follow one OK result.
        assertEquals(asked + 2, api.requests("getUserLogCQJWSyncList").size());
    }

    @Test
    public void pickedLogsAreSyncedToTheCommittee() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getUserLogCQJWSyncList", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"logSyncList\":["
                + "{\"user_log_id\":\"L1\",\"unit_name\":\"重庆监理公司\",\"update_time\":\"1700000000\"},"
                + "{\"user_log_id\":\"L2\",\"unit_name\":\"渝北监理站\",\"update_time\":\"1700000000\"}]}}");
        SyncJianLiRiZhiActivity sync = Robolectric.buildActivity(SyncJianLiRiZhiActivity.class).setup().get();
        idleUntil(() -> ScreenRows.of(sync.getWindow().getDecorView()).contains("渝北监理站"));
        assertTrue(ScreenRows.of(sync.getWindow().getDecorView()).contains("重庆监理公司"));

        // Nothing is picked yet, so the press only shows a toast and sends no request.
        sync.findViewById(R.id.tv_base_right1).performClick();
        assertEquals("请选择需要同步的数据", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("syncUserLogToCQJW").isEmpty());

        RecyclerView list = ((SuperRecyclerView) sync.findViewById(R.id.super_recycler_view)).getRecyclerView();
        // A RecyclerView has no child views until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null. A 480×1600 area fits both rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // Position 1 is the second log, L2.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        sync.findViewById(R.id.tv_base_right1).performClick();
        idleUntil(sync::isFinishing);
        String body = api.last("syncUserLogToCQJW").bodyText();
        // userLogIds is sent as a string holding "[L2]", so only the tapped row was picked.
        // Passing the body as the message shows it if the check fails.
        assertTrue(body, body.contains("\"userLogIds\":\"[L2]\"") && body.contains("\"project_group_id\":\"88\""));
        // RESULT_OK tells the log screen to reload.
        assertEquals(Activity.RESULT_OK, shadowOf(sync).getResultCode());
    }

    @Test
    public void aTaskWithNoFinishTimeIsListedInTheTaskData() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getSyncTaskStats", "{\"errcode\":\"200\",\"msg\":{\"isSyncing\":0,\"stats\":{\"sync_success\":0,\"sync_not_success\":1}}}");
        // the server sends an empty finish_dt for a task not finished yet
        answer("getSyncTasks", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":1,\"curPage\":1,\"totalPage\":1,\"pageSize\":20,\"list\":["
                + "{\"name\":\"复核三层轴线\",\"code_name\":\"测量\",\"status\":0,\"project_task_id\":5241,\"finish_dt\":\"\",\"confirmed_time\":0}]}}");
        // module_id 1 matches the task module in the stats reply.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDataActivity.class).putExtra("module_id", 1);
        TaskDataActivity page = Robolectric.buildActivity(TaskDataActivity.class, intent).setup().get();
        // The row must appear even though finish_dt is empty.
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("复核三层轴线"));
        assertEquals("88", api.last("getSyncTasks").queryParam("project_group_id"));
    }
}
