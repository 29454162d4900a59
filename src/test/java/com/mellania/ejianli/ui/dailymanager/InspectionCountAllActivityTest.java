/*
 * Opens the inspection statistics page, shows the reply-count month picker, scrolls it a year
 * later and submits. It then opens the picker again and submits it unchanged. The second
 * getPSReplay request must carry the current month, so a reopened picker starts back at now rather
 * than at the month last chosen.
 */
package com.mellania.ejianli.ui.dailymanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.Wheels;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.TimePickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The inspection statistics menu asks for the reply count of the month its freshly opened picker shows. */
public class InspectionCountAllActivityTest extends AppTest {

    @Test
    public void submittingAFreshlyOpenedMonthPickerAsksForTheCurrentMonth() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("token", "tk");
        // An empty mime reply is enough, because only the outgoing query is checked.
        answer("getPSReplay", "{\"errcode\":\"200\",\"msg\":{\"mime\":\"\"}}");
        InspectionCountAllActivity page = Robolectric.buildActivity(InspectionCountAllActivity.class).setup().get();
        page.findViewById(R.id.rl_reply_count).performClick();
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Moving the year wheel a year ahead makes the first request's month differ from the
        // current one.
        Wheels.dragYearLater((TimePickerView) sheet.findViewById(R.id.tpv_base));
        sheet.findViewById(R.id.tv_submit).performClick();
        idleUntilAnswered();

        // The picker is reopened and submitted without touching the wheel.
        page.findViewById(R.id.rl_reply_count).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_submit).performClick();
        // The first submit already recorded one request, so the wait is for the second.
        idleUntil(() -> api.requests("getPSReplay").size() == 2);
        // The time query is six digits, year then month, formatted from the current date the same
        // way.
        assertEquals(new SimpleDateFormat("yyyyMM").format(new Date()), api.last("getPSReplay").queryParam("time"));
    }
}
