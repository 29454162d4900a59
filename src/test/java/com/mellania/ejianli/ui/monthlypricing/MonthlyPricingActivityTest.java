package com.mellania.ejianli.ui.monthlypricing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 89: monthly pricing lists the project's valuation tasks the server holds. */
public class MonthlyPricingActivityTest extends AppTest {

    @Test
    public void listsTheValuationTasks() throws Exception {
        answer("getMonthlyPriceMainTasks", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"totalPage\":1,\"curPage\":1,\"tasks\":["
                + "{\"monthly_price_main_task_id\":\"m1\",\"name\":\"三月进度款计价\",\"unit_name\":\"一建\",\"status\":\"1\"},"
                + "{\"monthly_price_main_task_id\":\"m2\",\"name\":\"四月进度款计价\",\"unit_name\":\"一建\",\"status\":\"1\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonthlyPricingActivity.class)
                .putExtra("project_group_id", "88").putExtra("unit_id", "u1");
        ActivityController<MonthlyPricingActivity> controller = Robolectric.buildActivity(MonthlyPricingActivity.class, intent).create();
        // on a device the pager lays out its pages on the first frame, long before the server answers the counts
        MonthlyPricingActivity page = controller.start().postCreate(null).visible().resume().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("四月进度款计价"));

        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).contains("三月进度款计价"));
        assertEquals("88", api.last("getMonthlyPriceMainTasks").queryParam("project_group_id"));
    }
}
