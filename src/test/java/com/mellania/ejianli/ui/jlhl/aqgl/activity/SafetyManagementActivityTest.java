package com.mellania.ejianli.ui.jlhl.aqgl.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.RoutinePatrolLocalActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 62: the safety hub shows its tiles and pending evaluations; the safety-check tile opens the patrol screen with its record count. */
public class SafetyManagementActivityTest extends AppTest {

    @Test
    public void hubOpensTheSafetyPatrolWithItsCount() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("unit_type", "2");
        sp.save("project_group_id", "pg1");
        answer("getEvaluatePendingNumber", "{\"errcode\":\"200\",\"msg\":{\"data\":{\"pendingNumber\":2,\"isTips\":1}}}");
        answer("getSccList", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"curPage\":1,\"totalPage\":1,\"sccLists\":[]}}");
        SafetyManagementActivity hub = Robolectric.buildActivity(SafetyManagementActivity.class).setup().get();
        TextView pending = hub.findViewById(R.id.tv_number_aq);
        idleUntil(() -> "3".equals(pending.getText().toString()));
        GridView tiles = hub.findViewById(R.id.lgv_base_safety_manage_activity);
        assertEquals(4, tiles.getAdapter().getCount());

        shadowOf(tiles).performItemClick(0);
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(RoutinePatrolLocalActivity.class.getName(), next.getComponent().getClassName());
        RoutinePatrolLocalActivity patrol = Robolectric.buildActivity(RoutinePatrolLocalActivity.class, next).setup().get();
        TextView count = patrol.findViewById(R.id.tv_num_routune_patrol_local);
        idleUntil(() -> "(2)".equals(count.getText().toString()));
        assertEquals("pg1", api.last("getSccList").queryParam("project_group_id"));
    }
}
