package com.mellania.ejianli.ui.dailymanager.workordermanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 108: a publisher (work-order right "0") sees the project's new work orders. */
public class WorkOrderManagementActivityTest extends AppTest {

    @Test
    public void publisherSeesTheNewWorkOrders() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("work_order_auth", "0");
        sp.save("project_group_id", "88");
        answer("getWorkOrderList", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"orders\":["
                + "{\"work_order_id\":\"w1\",\"title\":\"3号楼漏水\",\"order_status\":\"1\",\"insert_time\":\"1700000000\"},"
                + "{\"work_order_id\":\"w2\",\"title\":\"电梯故障\",\"order_status\":\"1\",\"insert_time\":\"1700000000\"}]}}");
        WorkOrderManagementActivity page = Robolectric.buildActivity(WorkOrderManagementActivity.class).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("电梯故障"));

        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).contains("3号楼漏水"));
        assertEquals("88", api.requests("getWorkOrderList").get(0).queryParam("project_group_id"));
    }
}
