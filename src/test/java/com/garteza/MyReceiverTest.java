/*
 * Checks how the app reacts when a JPush notification is tapped. Each test broadcasts
 * NOTIFICATION_OPENED into the app's own package with a JSON extra whose opt picks the target,
 * then reads the next activity the application started. Work-order and daily-report notices open
 * their screens with no login. A camera notice only shows a toast when the user is not logged in.
 * A schedule notice, with the autologin preference set, opens ExecuteScheduleActivity.
 */
package com.garteza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ui.jianlijibao.AddJianLiJibaoActivity;
import com.mellania.ejianli.ui.schedule.ExecuteScheduleActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.ui.dailymanager.workordermanagement.WorkPushActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A tapped push notification reaches the receiver the manifest names and opens its item by "opt". */
public class MyReceiverTest extends AppTest {

    private void tap(String extra) throws Exception {
        // setPackage keeps the broadcast inside the app, so only a receiver the app declares for
        // this action gets it. The alert text is checked as the started screen's title in the
        // work-order case.
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("cn.jpush.android.EXTRA", extra)
                .putExtra("cn.jpush.android.ALERT", "新工单");
        RuntimeEnvironment.getApplication().sendBroadcast(opened);
        // A condition that is always true still runs the main looper once, and that run delivers
        // the broadcast to the receiver.
        idleUntil(() -> true);
    }

    @Test
    public void workOrderNotificationOpensTheWorkOrder() throws Exception {
        tap("{\"opt\":\"WORK_ORDER_ADD\",\"work_order_id\":\"w9\",\"order_status\":\"2\"}");

        Application app = RuntimeEnvironment.getApplication();
        // Activities started by the receiver are recorded on the application's shadow, not on any
        // activity.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(WorkPushActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("w9", next.getStringExtra("work_order_id"));
        assertEquals("新工单", next.getStringExtra("title"));
    }

    @Test
    public void cameraNotificationWithoutLoginOnlyAsksToLogIn() throws Exception {
        tap("{\"opt\":\"CAMERA1\",\"camera_id\":\"c1\"}");

        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Null means no activity was started alongside the toast.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void dailyReportNotificationOpensTheReport() throws Exception {
        tap("{\"opt\":\"SUR001\",\"id\":\"r7\",\"projectGroupId\":\"11\"}");

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AddJianLiJibaoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("r7", next.getStringExtra("reportId"));
    }

    @Test
    public void scheduleNotificationOpensTheTaskToConfirmForALoggedInUser() throws Exception {
        // AppTest clears all preferences before each test, so only this test runs with autologin
        // set to YES and the others run logged out.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("autologin", "YES");
        Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("cn.jpush.android.EXTRA", "{\"opt\":\"SCHEDULE004\",\"sm_task_id\":\"t5\"}")
                .putExtra("cn.jpush.android.ALERT", "您有一个计划任务待确认");
        RuntimeEnvironment.getApplication().sendBroadcast(opened);
        idleUntil(() -> true);

        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExecuteScheduleActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("t5", next.getStringExtra("sm_task_id"));
        // The default of 0 given to getIntExtra makes a missing extra fail these checks.
        assertEquals(2, next.getIntExtra("status", 0));
        assertEquals(1, next.getIntExtra("type", 0));
        // The started screen is built from that same intent, and it must request getSmTaskOfNode
        // for task t5.
        Robolectric.buildActivity(ExecuteScheduleActivity.class, next).setup();
        idleUntil(() -> api.last("getSmTaskOfNode/t5") != null);
    }
}
