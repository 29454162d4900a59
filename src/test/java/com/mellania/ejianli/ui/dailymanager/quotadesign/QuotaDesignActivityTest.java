package com.mellania.ejianli.ui.dailymanager.quotadesign;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 100: quota design lists the project's cost items with their quoted price. */
public class QuotaDesignActivityTest extends AppTest {

    @Test
    public void listsTheCostItems() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getCosts", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"totalPage\":1,\"curPage\":1,\"costs\":["
                + "{\"plan_design_quota_cost_id\":\"c1\",\"title\":\"结构限额\",\"quoted_price\":\"120.5\",\"status\":\"0\",\"create_time\":\"1700000000\"},"
                + "{\"plan_design_quota_cost_id\":\"c2\",\"title\":\"机电限额\",\"quoted_price\":\"80\",\"status\":\"0\",\"create_time\":\"1700000000\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuotaDesignActivity.class).putExtra("authority", "1");
        QuotaDesignActivity page = Robolectric.buildActivity(QuotaDesignActivity.class, intent).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("机电限额"));

        String rows = ScreenRows.of(page.getWindow().getDecorView());
        assertTrue(rows, rows.contains("结构限额") && rows.contains("【120.5万元】"));
        assertTrue(api.last("getCosts").query.contains("project_group_id=88"));
    }
}
