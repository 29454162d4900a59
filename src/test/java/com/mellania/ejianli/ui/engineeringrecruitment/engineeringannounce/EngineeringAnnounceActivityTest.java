package com.mellania.ejianli.ui.engineeringrecruitment.engineeringannounce;

import static org.junit.Assert.assertTrue;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 94: the tender announcement page lists the announcements the server holds. */
public class EngineeringAnnounceActivityTest extends AppTest {

    @Test
    public void listsTheTenderAnnouncements() throws Exception {
        answer("getTenAnnLists", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"curPage\":1,\"announcementLists\":["
                + "{\"tender_announcement_id\":\"t1\",\"title\":\"钢材采购招标公告\",\"status\":\"1\",\"type\":\"1\",\"insert_time\":\"1700000000\",\"announcement_period\":\"1800000000\"},"
                + "{\"tender_announcement_id\":\"t2\",\"title\":\"混凝土供应资审公告\",\"status\":\"1\",\"type\":\"2\",\"insert_time\":\"1700000000\",\"announcement_period\":\"1800000000\"}]}}");
        EngineeringAnnounceActivity page = Robolectric.buildActivity(EngineeringAnnounceActivity.class).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("混凝土供应资审公告"));

        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).contains("钢材采购招标公告"));
        assertTrue(api.last("getTenAnnLists").queryParam("list_type") != null);
    }
}
