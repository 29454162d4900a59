/*
 * Checks through Robolectric that the water usage page, after a month is picked in the calendar,
 * shows the total of that month. The monthly reply lists a neighbouring month too, so the page
 * must match the row by its year_month instead of taking the first or last entry.
 */
package com.mellania.ejianli.ui.dailymanager.watermonitoring;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.bean.WaterDetailBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The water platform's usage page shows the totals of the month the user picks. */
public class WaterInfoActivityTest extends AppTest {

    @Test
    public void januaryShowsItsOwnTotalNotDecembers() throws Exception {
        // The platform id p1 is given both in the bean and as its own extra.
        WaterDetailBean.WaterBean water = new WaterDetailBean.WaterBean();
        water.water_consumption_platform_id = "p1";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WaterInfoActivity.class)
                .putExtra("water_consumption_platform_id", "p1").putExtra("waterBean", water);
        WaterInfoActivity page = Robolectric.buildActivity(WaterInfoActivity.class, intent).setup().get();
        // The page's opening requests are answered first, so the monthly reply primed next serves
        // the request sent after the pick.
        idleUntilAnswered();
        page.findViewById(R.id.iv_calendar).performClick();
        Intent toCalendar = shadowOf(page).getNextStartedActivityForResult().intent;
        // Two rows: the month before the pick with 30 first, then the picked month with 12; only
        // 12 may be shown.
        answer("getWaterConStatisticByMonth", "{\"errcode\":\"200\",\"msg\":{\"statistic\":["
                + "{\"year_month\":\"2024-12\",\"water_consuption\":\"30\"},{\"year_month\":\"2025-01\",\"water_consuption\":\"12\"}]}}");
        // The month arrives as "01" with a leading zero, and the label is expected to show it as
        // 1.
        shadowOf(page).receiveResult(toCalendar, Activity.RESULT_OK,
                new Intent().putExtra("year", "2025").putExtra("month", "01").putExtra("day", "15"));
        TextView now = page.findViewById(R.id.tv_now_water);
        idleUntil(() -> now.getText().toString().startsWith("2025年1月"));

        assertEquals("2025年1月用水量：12t", now.getText().toString());
    }
}
