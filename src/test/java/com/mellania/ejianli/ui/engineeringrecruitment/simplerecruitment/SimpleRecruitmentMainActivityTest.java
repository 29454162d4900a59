package com.mellania.ejianli.ui.engineeringrecruitment.simplerecruitment;

import static org.junit.Assert.assertTrue;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 96: the price-inquiry page lists the inquiries the server holds. */
public class SimpleRecruitmentMainActivityTest extends AppTest {

    @Test
    public void listsTheInquiries() throws Exception {
        answer("getInquirys", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"inquirys\":["
                + "{\"tendering_inquiry_id\":\"q1\",\"title\":\"螺纹钢询价\",\"status\":\"1\",\"insert_time\":\"1700000000\"},"
                + "{\"tendering_inquiry_id\":\"q2\",\"title\":\"水泥询价\",\"status\":\"1\",\"insert_time\":\"1700000000\"}]}}");
        // the results tab has none yet
        answer("getInquiryBids", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"inquirys\":[]}}");
        SimpleRecruitmentMainActivity page = Robolectric.buildActivity(SimpleRecruitmentMainActivity.class).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("水泥询价"));

        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).contains("螺纹钢询价"));
        assertTrue(api.last("getInquirys").queryParam("status") != null);
    }
}
