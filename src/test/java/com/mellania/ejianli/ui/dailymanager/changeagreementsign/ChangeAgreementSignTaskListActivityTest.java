package com.mellania.ejianli.ui.dailymanager.changeagreementsign;

import static org.junit.Assert.assertTrue;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 91: the change sign-off page lists the project's sign-off tasks the server holds. */
public class ChangeAgreementSignTaskListActivityTest extends AppTest {

    @Test
    public void listsTheSignOffTasks() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getBqqaTaskList", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"taskList\":["
                + "{\"bqqaTaskId\":\"k1\",\"name\":\"基坑支护变更签认\",\"insertUnitName\":\"一建\",\"type\":\"1\",\"expectFinishTime\":\"1800000000\"},"
                + "{\"bqqaTaskId\":\"k2\",\"name\":\"电缆桥架变更签认\",\"insertUnitName\":\"二建\",\"type\":\"1\",\"expectFinishTime\":\"1800000000\"}]}}");
        ChangeAgreementSignTaskListActivity page = Robolectric.buildActivity(ChangeAgreementSignTaskListActivity.class).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("电缆桥架变更签认"));

        String rows = ScreenRows.of(page.getWindow().getDecorView());
        assertTrue(rows, rows.contains("基坑支护变更签认") && rows.contains("发起公司：一建"));
        assertTrue(api.last("getBqqaTaskList").query.contains("projectGroupId=88"));
    }
}
