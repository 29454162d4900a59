/*
 * Drives the forced-ranking screens against canned server answers: a people page that opens first,
 * a company page, two filter screens, and a person's detail. A filter screen is built from the
 * intent the ranking page started, the filter is set by tapping its views, and its result intent
 * is handed back with receiveResult; the ranking page then asks again, and the test reads the
 * query of that new request. Rows are checked as text through ScreenRows over the decor view.
 */
package com.mellania.ejianli.ui.forcedranking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.Wheels;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.TimePickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The ranking opens on the people page and lists the server's ranked staff of the project; the filter re-asks for all projects and the picked days; the company page lists the ranked companies and its filter re-asks for the picked company and day (an end before the start is refused). */
public class ForcedRankingActivityTest extends AppTest {

    @Test
    public void peoplePageListsTheRankedStaff() throws Exception {
        // The stored project group "88" is what the people request sends as project_group_id.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getUserAchievementsV2", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"curPage\":1,\"users\":["
                + "{\"user_id\":\"1\",\"name\":\"张工\",\"unit_name\":\"一建\",\"integral\":\"95\",\"browseRecordNumber\":\"3\"},"
                + "{\"user_id\":\"2\",\"name\":\"李工\",\"unit_name\":\"二建\",\"integral\":\"90\",\"browseRecordNumber\":\"1\"}]}}");
        ForcedRankingActivity page = Robolectric.buildActivity(ForcedRankingActivity.class).setup().get();
        // Waiting for the second row's name makes sure the whole answer has been drawn.
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("李工"));
        String rows = ScreenRows.of(page.getWindow().getDecorView());

        // On failure the assertion message is the drawn text, so the rows that were shown can be
        // read.
        assertTrue(rows, rows.contains("张工") && rows.contains("一建") && rows.contains("95"));
        assertEquals("88", api.last("getUserAchievementsV2").queryParam("project_group_id"));
    }

    @Test
    public void filterAsksForAllProjectsAndThePickedDays() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "88");
        sp.save("unit_id", "u1");
        answer("getUserAchievementsV2", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"curPage\":1,\"users\":["
                + "{\"user_id\":\"1\",\"name\":\"张工\",\"unit_name\":\"一建\",\"integral\":\"95\",\"browseRecordNumber\":\"3\"}]}}");
        // The people page is the first page shown, so its load is recorded before the filter is
        // opened.
        ForcedRankingActivity page = Robolectric.buildActivity(ForcedRankingActivity.class).setup().get();
        idleUntil(() -> api.last("getUserAchievementsV2") != null);
        page.findViewById(R.id.tv_score_filter).performClick();
        Intent filter = shadowOf(page).getNextStartedActivity();
        RankFilterActivity pick = Robolectric.buildActivity(RankFilterActivity.class, filter).setup().get();
        // All projects are chosen, and start and end times are picked without moving the wheel,
        // which gives today for both.
        pick.findViewById(R.id.tv_all_project).performClick();
        pick.findViewById(R.id.tv_start_time).performClick();
        pick.findViewById(R.id.tv_end_time).performClick();
        pick.findViewById(R.id.tv_submit).performClick();
        // Submitting finishes the filter screen, leaving its result intent to be handed back
        // below.
        assertTrue(pick.isFinishing());

        // The count before the result lets the wait below detect exactly one new request.
        int asked = api.requests("getUserAchievementsV2").size();
        shadowOf(page).receiveResult(filter, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        idleUntil(() -> api.requests("getUserAchievementsV2").size() == asked + 1);
        standin.ApiStandIn.Request sent = api.last("getUserAchievementsV2");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // The start is today at 00:00:01 in seconds; adding 86398 seconds gives 23:59:59 of the
        // same day.
        long dayStart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(today + " 00:00:01").getTime() / 1000;
        assertEquals(String.valueOf(dayStart), sent.queryParam("start_time"));
        assertEquals(String.valueOf(dayStart + 86398), sent.queryParam("end_time"));
        // With all projects chosen, no project_group_id is sent, even though "88" is stored;
        // unit_id still comes from storage.
        assertNull(sent.queryParam("project_group_id"));
        assertEquals("u1", sent.queryParam("unit_id"));
        // A filtered request starts again at page 1.
        assertEquals("1", sent.queryParam("pageIndex"));
    }

    @Test
    public void companyPageListsTheRankedCompaniesAndFiltersByThePickedOne() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "88");
        sp.save("unit_id", "u1");
        // unit_type and level are stored here together with unit_id; the company request sends the
        // stored unit_id.
        sp.save("unit_type", "1");
        sp.save("level", "1");
        answer("getProjectAchievementsV2", "{\"errcode\":\"200\",\"msg\":{\"groups\":["
                + "{\"project_group_id\":\"88\",\"name\":\"一建公司\",\"integral\":\"96\"},{\"project_group_id\":\"89\",\"name\":\"二建公司\",\"integral\":\"\"}]}}");
        answer("getUsersOfProjectGroupByUnitV2", "{\"errcode\":\"200\",\"msg\":{\"units\":["
                + "{\"unit_id\":\"u5\",\"name\":\"一建公司\"},{\"unit_id\":\"u6\",\"name\":\"二建公司\"}]}}");
        ForcedRankingActivity page = Robolectric.buildActivity(ForcedRankingActivity.class).setup().get();
        // tv_unit switches to the company page, which asks getProjectAchievementsV2.
        page.findViewById(R.id.tv_unit).performClick();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("二建公司"));
        String rows = ScreenRows.of(page.getWindow().getDecorView());
        // The empty integral of the second company is shown as "0分", and "96" as "96分".
        assertTrue(rows, rows.contains("一建公司") && rows.contains("96分") && rows.contains("0分"));
        assertEquals("u1", api.last("getProjectAchievementsV2").queryParam("unit_id"));

        page.findViewById(R.id.tv_score_filter).performClick();
        Intent filter = shadowOf(page).getNextStartedActivity();
        // On the company page the same filter button opens UnitFilterActivity instead of the
        // people filter.
        assertEquals(UnitFilterActivity.class.getName(), filter.getComponent().getClassName());
        UnitFilterActivity pick = Robolectric.buildActivity(UnitFilterActivity.class, filter).setup().get();
        android.widget.AdapterView<?> companies = pick.findViewById(R.id.mgv_unit_type);
        // Two companies give three entries, so position 2 is the second company, u6.
        idleUntil(() -> companies.getAdapter() != null && companies.getAdapter().getCount() == 3);
        assertEquals("2,3,4,6,9,15,16", api.last("getUsersOfProjectGroupByUnitV2").queryParam("unitKinds"));
        // Position 2 selects u6, which the new request sends as unit_id.
        companies.performItemClick(null, 2, 2);
        pick.findViewById(R.id.tv_start_time).performClick();
        // Dragging the start a year later puts it after the end picked next, so submitting is
        // refused with a toast.
        Wheels.dragYearLater((TimePickerView) pick.findViewById(R.id.tpv_base));
        pick.findViewById(R.id.tv_end_time).performClick();
        pick.findViewById(R.id.tv_submit).performClick();
        assertEquals("结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());
        assertFalse(pick.isFinishing());
        // Clearing the times and picking only the start yields a request for the whole of today.
        pick.findViewById(R.id.iv_delete_time).performClick();
        pick.findViewById(R.id.tv_start_time).performClick();
        pick.findViewById(R.id.tv_submit).performClick();
        assertTrue(pick.isFinishing());

        int asked = api.requests("getProjectAchievementsV2").size();
        shadowOf(page).receiveResult(filter, Activity.RESULT_OK, shadowOf(pick).getResultIntent());
        // One new request must follow the handed-back result.
        idleUntil(() -> api.requests("getProjectAchievementsV2").size() == asked + 1);
        standin.ApiStandIn.Request sent = api.last("getProjectAchievementsV2");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        long dayStart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(today + " 00:00:01").getTime() / 1000;
        assertEquals("u6", sent.queryParam("unit_id"));
        assertEquals(String.valueOf(dayStart), sent.queryParam("start_time"));
        assertEquals(String.valueOf(dayStart + 86398), sent.queryParam("end_time"));
    }

    @Test
    public void aPersonsDetailOpensWithoutAStoredProject() throws Exception {
        // No project group is stored here, unlike the other tests.
        answer("getUserAchievementsV2", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"curPage\":1,\"users\":["
                + "{\"user_id\":\"1\",\"name\":\"张工\",\"unit_name\":\"一建\",\"integral\":\"95\",\"browseRecordNumber\":\"3\"}]}}");
        answer("getUserIntegrals", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":1,\"totalPage\":1,\"curPage\":1,\"integrals\":["
                + "{\"modular_name\":\"质量\",\"weight_name\":\"巡检\",\"task_name\":\"三层梁\",\"type\":\"1\",\"weight\":\"5\",\"insert_time\":\"1700000000\"}]}}");
        ForcedRankingActivity page = Robolectric.buildActivity(ForcedRankingActivity.class).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("张工"));
        android.widget.ListView staff = page.findViewById(R.id.xlv_base);
        // Position 0 is the list header, so position 1 is 张工 with user_id "1".
        shadowOf(staff).performItemClick(1);
        Intent open = shadowOf(page).getNextStartedActivity();

        PeopleRankDetailNewActivity detail = Robolectric.buildActivity(PeopleRankDetailNewActivity.class, open).setup().get();
        // The row text joins modular_name and weight_name, then a dash and task_name.
        idleUntil(() -> ScreenRows.of(detail.getWindow().getDecorView()).contains("质量巡检-三层梁"));
        assertEquals("1", api.last("getUserIntegrals").queryParam("user_id"));
        // With no stored project group, project_group_ids is sent as an empty list "[]" and the
        // detail still opens.
        assertEquals("[]", api.last("getUserIntegrals").queryParam("project_group_ids"));
    }
}
