package com.mellania.ejianli.ui.dailymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 93: the cost-budget page badges the workload tile with the project's pending count. */
public class CostBudgetActivityTest extends AppTest {

    @Test
    public void workloadTileShowsThePendingCount() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getBacklogWorkeAmountCount", "{\"errcode\":\"200\",\"msg\":{\"backlogCount\":\"150\",\"saveBacklogCount\":\"100\"}}");
        CostBudgetActivity page = Robolectric.buildActivity(CostBudgetActivity.class).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("99+"));

        assertEquals("88", api.last("getBacklogWorkeAmountCount").queryParam("projectGroupId"));
        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).split("\n").length >= 2);
    }
}
