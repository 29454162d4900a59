package com.mellania.ejianli.ui.engineeringrecruitment.recruitment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.LocationFix;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 95: the tender page lists the tenders; the tenderer opens the bids once the deadline has passed. */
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

    @Test
    public void theTendererOpensTheBidsOnceTheDeadlineHasPassed() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "p1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        answer("getTendering/g2", "{\"errcode\":\"200\",\"msg\":{\"tendering_id\":\"g2\",\"title\":\"三标段幕墙招标\",\"content\":\"幕墙工程\","
                + "\"status\":\"3\",\"type\":\"1\",\"insert_user\":\"p1\",\"zgtj_time\":\"1600000000\",\"units\":[],\"tendering_mime\":[],\"mime\":[]}}");
        RelationDetailActivity page = Robolectric.buildActivity(RelationDetailActivity.class,
                new Intent().putExtra("tendering_id", "g2")).setup().get();
        View open = page.findViewById(R.id.tv_open_bid);
        idleUntil(() -> open.getVisibility() == View.VISIBLE);
        open.performClick();
        idleUntil(() -> LocationFix.hand(page, LocationFix.at(30.6, 114.2)));
        idleUntil(page::isFinishing);

        JSONObject sent = new JSONObject(api.last("openTheBid").bodyText());
        assertEquals("g2", sent.getString("tendering_id"));
        assertEquals("30.6,114.2", sent.getString("location"));
        assertEquals("PUT", api.last("openTheBid").method);
    }
}
