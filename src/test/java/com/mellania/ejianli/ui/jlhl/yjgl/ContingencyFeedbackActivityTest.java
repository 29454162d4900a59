/*
 * Checks that ContingencyFeedbackActivity loads its list again after recreate(). The first load
 * settles, the request log is cleared and the activity is recreated. The test then requires both
 * the user's row on screen and a fresh getEmergencyOverUsers request for emergency m1 with type 2.
 */
package com.mellania.ejianli.ui.jlhl.yjgl;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** An emergency's feedback screen lists its unread users again after it is recreated. */
public class ContingencyFeedbackActivityTest extends AppTest {

    @Test
    public void theUnreadUsersOfAnEmergencyAreListedAgainAfterTheScreenIsRecreated() throws Exception {
        // A single user is answered, and the same answer serves the loads both before and after
        // recreation.
        answer("getEmergencyOverUsers", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":1,\"users\":["
                + "{\"user_id\":\"p2\",\"user_name\":\"王五\",\"loginid\":\"13800000002\"}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ContingencyFeedbackActivity.class).putExtra("emergency_id", "m1");
        // The emergency id m1 travels only in the intent, so the recreated screen must still find
        // it there.
        ActivityController<ContingencyFeedbackActivity> controller = Robolectric.buildActivity(ContingencyFeedbackActivity.class, open).setup();
        idleUntilAnswered();
        // Clearing the log here means the check below sees only the loads made by the recreated
        // screen.
        api.clearRequests();
        // as after a rotation: the system makes the saved pages again
        controller.recreate();
        idleUntilAnswered();
        assertTrue(ScreenRows.of(controller.get().getWindow().getDecorView()).contains("王五"));
        // type 2 is the query that the unread list sends.
        assertTrue(api.requests("getEmergencyOverUsers").stream()
                .anyMatch(r -> "m1".equals(r.queryParam("emergency_id")) && "2".equals(r.queryParam("type"))));
    }
}
