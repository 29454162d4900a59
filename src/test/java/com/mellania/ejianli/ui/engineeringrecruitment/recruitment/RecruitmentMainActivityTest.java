package com.mellania.ejianli.ui.engineeringrecruitment.recruitment;

import static org.junit.Assert.assertTrue;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 95: the tender page lists the tenders the server holds. */
public class RecruitmentMainActivityTest extends AppTest {

    @Test
    public void listsTheTenders() throws Exception {
        answer("getTenderings", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"tenderings\":["
                + "{\"tendering_id\":\"g1\",\"title\":\"二标段土方招标\",\"status\":\"1\",\"type\":\"1\",\"insert_time\":\"1700000000\"},"
                + "{\"tendering_id\":\"g2\",\"title\":\"三标段幕墙招标\",\"status\":\"1\",\"type\":\"1\",\"insert_time\":\"1700000000\"}]}}");
        // the results tab has none yet
        answer("getBids", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"tenderings\":[]}}");
        RecruitmentMainActivity page = Robolectric.buildActivity(RecruitmentMainActivity.class).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("三标段幕墙招标"));

        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).contains("二标段土方招标"));
        assertTrue(api.last("getTenderings").queryParam("status") != null);
    }
}
