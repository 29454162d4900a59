/*
 * Stores unit_id, answers getSpeWorkUsersOfUnit with one worker, builds
 * SpecialPersonnelTwoMainActivity and recreates it as a rotation would, then checks the worker's
 * name is still on screen.
 */
package com.mellania.ejianli.ui.jintai;

import static org.junit.Assert.assertTrue;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The special workers screen lists the company's workers again after it is recreated. */
public class SpecialPersonnelTwoMainActivityTest extends AppTest {

    @Test
    public void theCompanysWorkersAreListedAgainAfterTheScreenIsRecreated() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("unit_id", "u1");
        answer("getSpeWorkUsersOfUnit", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":1,\"curPage\":1,\"users\":["
                + "{\"special_work_user_id\":\"w1\",\"certificate_number\":\"C-01\",\"name\":\"张三\",\"titile\":\"电工\"}]}}");
        ActivityController<SpecialPersonnelTwoMainActivity> controller = Robolectric.buildActivity(SpecialPersonnelTwoMainActivity.class).setup();
        // The first load is waited for before recreating, so the row has to come from the pages
        // made again.
        idleUntilAnswered();
        // as after a rotation: the system makes the saved pages again
        controller.recreate();
        idleUntilAnswered();
        // ScreenRows searches the whole decor view for the worker's name.
        assertTrue(ScreenRows.of(controller.get().getWindow().getDecorView()).contains("张三"));
    }
}
