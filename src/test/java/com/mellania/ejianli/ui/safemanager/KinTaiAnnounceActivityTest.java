package com.mellania.ejianli.ui.safemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.bean.GetUnitsByType;
import com.mellania.ejianli.ui.personnel.MessageNoticeActivity;
import com.mellania.ejianli.ui.personnel.MessageNoticeDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/** Job 112: the announcement screen lists the announcements the server holds; a new one is published to the picked companies; platform notices list and open. */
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

    @Test
    public void newAnnouncementIsPublishedToThePickedCompanies() throws Exception {
        KinTaiAnnounceActivity page = Robolectric.buildActivity(KinTaiAnnounceActivity.class).setup().get();
        page.findViewById(R.id.iv_add).performClick();
        Intent write = shadowOf(page).getNextStartedActivity();
        NewAnnounceActivity add = Robolectric.buildActivity(NewAnnounceActivity.class, write).setup().get();
        ((EditText) add.findViewById(R.id.edit_title)).setText("国庆节值班安排");
        ((EditText) add.findViewById(R.id.edit_content)).setText("10月1日至7日各项目部安排专人值班");
        add.findViewById(R.id.tv_add).performClick();
        assertEquals("请选择发送公司或项目！", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addAnnouncement").isEmpty());

        add.findViewById(R.id.iv_icon).performClick();
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertEquals(KinTaiUnitActivity.class.getName(), pick.getComponent().getClassName());
        GetUnitsByType.Unit picked = new GetUnitsByType().new Unit();
        picked.unit_id = "5";
        picked.name = "一建公司";
        picked.isSelected = true;
        GetUnitsByType.Unit left = new GetUnitsByType().new Unit();
        left.unit_id = "6";
        left.name = "二建公司";
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("units", new ArrayList<>(Arrays.asList(picked, left))));
        add.findViewById(R.id.tv_add).performClick();
        idleUntil(add::isFinishing);

        standin.ApiStandIn.Request sent = api.last("addAnnouncement");
        assertEquals("国庆节值班安排", sent.formField("title"));
        assertEquals("10月1日至7日各项目部安排专人值班", sent.formField("content"));
        assertEquals("1", sent.formField("status"));
        assertEquals("1", sent.formField("valid_period_type"));
        assertEquals("[5]", sent.formField("interest_units"));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void platformNoticesListAndOpen() throws Exception {
        answer("queryNewsLines", "{\"errcode\":\"200\",\"msg\":{\"news\":["
                + "{\"news_id\":\"n1\",\"title\":\"系统升级公告\",\"content\":\"周六凌晨升级\",\"validate_startTime\":\"1700000000\",\"status\":0},"
                + "{\"news_id\":\"n2\",\"title\":\"新功能上线\",\"content\":\"BIM模块上线\",\"validate_startTime\":\"1700000000\",\"status\":1}]}}");
        answer("getNewsByid", "{\"errcode\":\"200\",\"msg\":{\"news\":{\"news_id\":\"n2\",\"title\":\"新功能上线\",\"content\":\"BIM模块上线\",\"validate_startTime\":\"1700000000\"}}}");
        MessageNoticeActivity notices = Robolectric.buildActivity(MessageNoticeActivity.class).setup().get();
        idleUntil(() -> ScreenRows.of(notices.getWindow().getDecorView()).contains("新功能上线"));
        String rows = ScreenRows.of(notices.getWindow().getDecorView());
        assertTrue(rows, rows.contains("系统升级公告 ") && rows.contains("查看详情") && rows.contains("已结束"));

        ListView list = (ListView) notices.findViewById(R.id.xlv_notice);
        ListAdapter adapter = list.getAdapter();
        adapter.getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.content).performClick();
        Intent open = shadowOf(notices).getNextStartedActivity();
        assertEquals("n2", open.getStringExtra("news_id"));
        MessageNoticeDetailActivity detail = Robolectric.buildActivity(MessageNoticeDetailActivity.class, open).setup().get();
        TextView content = detail.findViewById(R.id.tv_message_notice_detail_content);
        idleUntil(() -> "BIM模块上线".equals(content.getText().toString()));
        assertEquals("n2", api.last("getNewsByid").queryParam("news_id"));
    }
}
