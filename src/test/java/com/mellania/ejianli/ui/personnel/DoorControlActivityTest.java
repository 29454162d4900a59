/*
 * Checks that DoorControlActivity, opened for project group 88 with kq_auth set, keeps that group
 * through a recreate. The group is saved in preferences and also put in the opening intent, and
 * the kind-count call gets a one-row reply. Requests logged before the recreate are cleared, so
 * only the reloaded ones are inspected. The test then drives the person search page found among
 * the fragments, picking a start and an end time before searching. It expects an employee list
 * screen started for a result with the same group.
 */
package com.mellania.ejianli.ui.personnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The door screen's headcount and person search pages keep their group after the screen is recreated. */
public class DoorControlActivityTest extends AppTest {

    @Test
    public void bothDoorPagesKeepTheGroupAfterTheScreenIsRecreated() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        // The single kind row is expected on screen as its KindName, a space, its count and 人,
        // giving 钢筋班组 12人.
        answer("getKaoQinDeptKindCollect", "{\"errcode\":\"200\",\"msg\":{\"kindCollect\":[{\"KindName\":\"钢筋班组\",\"count\":12,\"Kind\":\"k1\"}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DoorControlActivity.class).putExtra("project_group_id", "88").putExtra("kq_auth", "1");
        ActivityController<DoorControlActivity> controller = Robolectric.buildActivity(DoorControlActivity.class, open).setup();
        idleUntilAnswered();
        // Clearing here means api.last below can only return the request sent by the recreated
        // screen.
        api.clearRequests();
        controller.recreate();
        idleUntilAnswered();

        DoorControlActivity door = controller.get();
        assertEquals("88", api.last("getKaoQinDeptKindCollect").queryParam("project_group_id"));
        assertTrue(ScreenRows.of(door.findViewById(R.id.listview)).contains("钢筋班组 12人"));
        // The search page is the view of the DoorPersonFragment; if no such fragment is attached,
        // search stays null and setting the search text fails.
        View search = null;
        for (Fragment page : door.getSupportFragmentManager().getFragments()) {
            if (page instanceof DoorPersonFragment) {
                search = page.getView();
            }
        }
        ((EditText) search.findViewById(R.id.et_door_searchKey)).setText("张三");
        search.findViewById(R.id.tv_start).performClick();
        search.findViewById(R.id.btn_save).performClick();
        // the end time is the clock's second when it is saved, so it has to come after the start's
        long started = System.currentTimeMillis() / 1000;
        idleUntil(() -> System.currentTimeMillis() / 1000 > started);
        search.findViewById(R.id.tv_finish).performClick();
        search.findViewById(R.id.btn_save).performClick();
        search.findViewById(R.id.btn_door_search).performClick();

        // The search button starts DoorEmployeesActivity for a result, and that intent must carry
        // the same group.
        Intent employees = shadowOf(door).getNextStartedActivityForResult().intent;
        assertEquals(DoorEmployeesActivity.class.getName(), employees.getComponent().getClassName());
        assertEquals("88", employees.getStringExtra("project_group_id"));
    }
}
