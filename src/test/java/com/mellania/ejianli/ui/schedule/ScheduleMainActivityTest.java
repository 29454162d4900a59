package com.mellania.ejianli.ui.schedule;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 102: the schedule page lists the project's plans the server holds. */
public class ScheduleMainActivityTest extends AppTest {

    @Test
    public void listsThePlans() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getSmFileLists", "{\"errcode\":\"200\",\"msg\":{\"fileLists\":["
                + "{\"file_id\":\"f1\",\"file_name\":\"主体结构总控计划\",\"type\":\"8\",\"is_standard\":\"0\",\"user_name\":\"张工\",\"insert_time\":\"1700000000\"},"
                + "{\"file_id\":\"f2\",\"file_name\":\"装修阶段计划\",\"type\":\"8\",\"is_standard\":\"0\",\"user_name\":\"李工\",\"insert_time\":\"1700000000\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleMainActivity.class)
                .putExtra("project_group_id", "88").putExtra("authority", "1");
        ScheduleMainActivity page = Robolectric.buildActivity(ScheduleMainActivity.class, intent).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("装修阶段计划"));

        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).contains("主体结构总控计划"));
        assertTrue(api.last("getSmFileLists").query.contains("project_group_id=88"));
    }
}
