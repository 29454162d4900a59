package com.mellania.ejianli.ui.safemanager;

import static org.junit.Assert.assertTrue;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 112: the announcement screen lists the announcements the server holds. */
public class KinTaiAnnounceActivityTest extends AppTest {

    @Test
    public void listsTheAnnouncements() throws Exception {
        answer("getAnnouncements", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"announcements\":["
                + "{\"jt_announcement_id\":\"a1\",\"title\":\"春节放假通知\",\"status\":\"1\",\"insert_time\":\"1700000000\"},"
                + "{\"jt_announcement_id\":\"a2\",\"title\":\"安全检查通知\",\"status\":\"1\",\"insert_time\":\"1700000000\"}]}}");
        KinTaiAnnounceActivity page = Robolectric.buildActivity(KinTaiAnnounceActivity.class).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("安全检查通知"));

        String rows = ScreenRows.of(page.getWindow().getDecorView());
        assertTrue(rows, rows.contains("春节放假通知"));
        assertTrue(api.last("getAnnouncements").queryParam("condition") != null);
    }
}
