package com.mellania.ejianli.base.project;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

/** Job 40: the monthly reports of this year are listed (CommonModule 7) and one month opens for filling. */
public class MonthWeekDayReportActivityTest extends AppTest {

    @Test
    public void listsTheMonthsAndOpensOne() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("token", "tk");
        // this year's months up to the current one, as the server lists them
        int year = Calendar.getInstance().get(Calendar.YEAR);
        int months = Calendar.getInstance().get(Calendar.MONTH) + 1;
        StringBuilder reports = new StringBuilder();
        for (int m = 1; m <= months; m++) {
            reports.append(m > 1 ? "," : "").append("{\"year\":\"").append(year).append("\",\"month\":\"").append(m)
                    .append("\",\"day\":\"1\",\"is_verified\":\"").append(m == 1 ? "0" : "1").append("\"}");
        }
        answer("getReportsYearMonthDay", "{\"errcode\":\"200\",\"msg\":{\"reports\":[" + reports + "]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonthWeekDayReportActivity.class)
                .putExtra("project_group_id", "88")
                .putExtra("projectinfo", "{\"project_group_id\":88,\"name\":\"滨江花园\",\"start_time\":0}");
        MonthWeekDayReportActivity activity = Robolectric.buildActivity(MonthWeekDayReportActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_month);
        idleUntil(() -> list.getAdapter().getCount() == months);
        assertEquals("88", api.last("getReportsYearMonthDay").queryParam("project_group_id"));

        list.performItemClick(null, 0, 0);
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(MonthReportActivity.class.getName(), report.getComponent().getClassName());
        assertEquals("1", report.getStringExtra("month"));
        assertEquals("0", report.getStringExtra("is_verified"));
    }
}
