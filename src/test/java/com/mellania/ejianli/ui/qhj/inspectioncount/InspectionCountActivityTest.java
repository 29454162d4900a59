/*
 * Tests that InspectionCountActivity, opened for group pg1, sends a range statistics request using
 * the times chosen in its pickers. Each time field opens a popup whose submit button accepts the
 * value. The search button then sends getPatrolStatistic. The test waits first for that request to
 * appear and then for its empty reply to be handled.
 */
package com.mellania.ejianli.ui.qhj.inspectioncount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;

/** The quality and safety statistics of a project group are asked for the start and end days the user picked. */
public class InspectionCountActivityTest extends AppTest {

    @Test
    public void aRangeSearchAsksForThePickedStartAndEndTimes() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("token", "tk");
        answer("getPatrolStatistic", "{\"errcode\":\"200\",\"msg\":{\"statistics\":[]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InspectionCountActivity.class)
                .putExtra("project_group_id", "pg1");
        InspectionCountActivity count = Robolectric.buildActivity(InspectionCountActivity.class, open).setup().get();
        count.findViewById(R.id.tv_start_time).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_submit).performClick();
        count.findViewById(R.id.tv_end_time).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_submit).performClick();
        count.findViewById(R.id.tv_search_two).performClick();
        // Waiting only for answers could end before the request exists, so the request is awaited
        // first.
        idleUntil(() -> api.last("getPatrolStatistic") != null);
        idleUntilAnswered();

        ApiStandIn.Request sent = api.last("getPatrolStatistic");
        assertEquals("pg1", sent.queryParam("project_group_id"));
        // A ten-character start time and end time show both picks were sent, and the missing
        // period parameter marks a range search.
        assertEquals(10, sent.queryParam("start_time").length());
        assertEquals(10, sent.queryParam("end_time").length());
        assertNull(sent.queryParam("period"));
        // The screen must stay open after an empty statistics reply.
        assertFalse(count.isFinishing());
    }
}
