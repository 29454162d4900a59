/*
 * Tests that InspectionCheckActivity asks for patrols again after a recreate and filters them by a
 * BIM model. In the first test, requests logged before the recreate are dropped. Every reloaded
 * getPatrols request must then carry group pg1, and the two lists together must cover conditions 0
 * and 1. In the second test, the intent names model m1 and uuid u1, and of two returned patrols
 * only the one whose bimInfo uuid is u1 may appear as a row.
 */
package com.mellania.ejianli.ui.qhj.inspectioncheck;

import static com.mellania.ejianli.ScreenRows.filledList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;
import java.util.Set;

import standin.ApiStandIn;

/** The patrol check screen's two lists load the same group's checks again after the screen is recreated, and opened from a BIM model still list only that model's checks. */
public class InspectionCheckActivityTest extends AppTest {

    @Test
    public void bothPatrolListsLoadTheGroupsChecksAgainAfterTheScreenIsRecreated() throws Exception {
        answer("getPatrols", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":1,\"patrols\":["
                + "{\"patrol_id\":\"p1\",\"patrol_number\":\"XJ-001\",\"create_user_name\":\"李工\",\"insert_time\":\"1600000000\"}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InspectionCheckActivity.class).putExtra("project_group_id", "pg1");
        ActivityController<InspectionCheckActivity> controller = Robolectric.buildActivity(InspectionCheckActivity.class, open).setup();
        idleUntilAnswered();
        api.clearRequests();
        controller.recreate();
        idleUntilAnswered();

        // Collecting the conditions into a set ignores how often each list asked, but the check
        // fails if either list sent no request after the recreate.
        Set<String> conditions = new HashSet<>();
        for (ApiStandIn.Request patrols : api.requests("getPatrols")) {
            assertEquals("pg1", patrols.queryParam("project_group_id"));
            conditions.add(patrols.queryParam("condition"));
        }
        // Both lists send group pg1, and their condition values 0 and 1 must be the only ones
        // seen.
        assertEquals(Set.of("0", "1"), conditions);
        View root = controller.get().getWindow().getDecorView();
        // A row shows the patrol_number after the 巡检编号： label, so finding XJ-001 proves the reply
        // reached a filled list.
        assertTrue(ScreenRows.of(filledList(root)).contains("巡检编号：XJ-001"));
    }

    @Test
    public void aModelsCheckListKeepsOnlyThatModelsChecksAfterTheScreenIsRecreated() throws Exception {
        answer("getPatrols", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"patrols\":["
                + "{\"patrol_id\":\"p1\",\"patrol_number\":\"XJ-001\",\"insert_time\":\"1600000000\",\"bimInfo\":{\"uuid\":\"u1\"}},"
                + "{\"patrol_id\":\"p2\",\"patrol_number\":\"XJ-002\",\"insert_time\":\"1600000000\"}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InspectionCheckActivity.class)
                .putExtra("project_group_id", "pg1").putExtra("bim_model_id", "m1").putExtra("uuid", "u1");
        ActivityController<InspectionCheckActivity> controller = Robolectric.buildActivity(InspectionCheckActivity.class, open).setup();
        idleUntilAnswered();
        // Nothing is cleared here, since only the rows shown after the reload are checked, not the
        // requests.
        controller.recreate();
        idleUntilAnswered();

        String rows = ScreenRows.of(filledList(controller.get().getWindow().getDecorView()));
        assertTrue(rows.contains("巡检编号：XJ-001"));
        // XJ-002 has no bimInfo, so it matches no uuid and must be left out.
        assertFalse(rows.contains("巡检编号：XJ-002"));
    }
}
