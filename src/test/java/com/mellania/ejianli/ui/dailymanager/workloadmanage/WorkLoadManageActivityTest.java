package com.mellania.ejianli.ui.dailymanager.workloadmanage;

import static org.junit.Assert.assertTrue;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 92: workload management lists the declarations being edited, odd jobs and workloads apart. */
public class WorkLoadManageActivityTest extends AppTest {

    @Test
    public void listsTheDeclarations() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getWorkeAmountList", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"totalPage\":1,\"curPage\":1,\"workeAmountList\":["
                + "{\"workeAmountId\":\"a1\",\"type\":\"1\",\"applyUserName\":\"赵六\",\"status\":\"0\",\"startTime\":\"1700000000\",\"endTime\":\"1700086400\"},"
                + "{\"workeAmountId\":\"a2\",\"type\":\"2\",\"applyUserName\":\"钱七\",\"status\":\"0\",\"startTime\":\"1700000000\",\"endTime\":\"1700086400\"}]}}");
        WorkLoadManageActivity page = Robolectric.buildActivity(WorkLoadManageActivity.class).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("申报人：钱七"));

        String rows = ScreenRows.of(page.getWindow().getDecorView());
        assertTrue(rows, rows.contains("申报人：赵六") && rows.contains("零工") && rows.contains("工作量"));
        assertTrue(api.last("getWorkeAmountList").query.contains("projectGroupId=88"));
    }
}
