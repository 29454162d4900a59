/*
 * Tests the report screens. MonthWeekDayReportActivity lists the year's monthly reports and opens
 * one in MonthReportActivity. The week list must hold its count through repeated resumes, only the
 * supervision unit may write, and the owner's work reports are reached through
 * WorkReportActivity's month tab. Report lists are built in loops from the current calendar month,
 * so the expected counts follow the clock. openMonth stores the user and unit type and starts
 * MonthReportActivity for type 2 in a fixed year. The checks read each request's query or form
 * fields through api.
 */
package com.mellania.ejianli.base.project;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.view.ViewGroup;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import android.view.View;
import android.widget.EditText;

import com.mellania.ejianli.ShadowAMapLocationClient;

import static org.junit.Assert.assertTrue;

import java.util.Calendar;

/** The monthly reports of this year are listed (CommonModule 7) and one month opens for filling. */
public class MonthWeekDayReportActivityTest extends AppTest {

    @Test
    public void listsTheMonthsAndOpensOne() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("token", "tk");
        // this year's months up to the current one, as the server lists them
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so adding one gives the number of months from January to
        // now, for example 3 in March.
        int months = Calendar.getInstance().get(Calendar.MONTH) + 1;
        StringBuilder reports = new StringBuilder();
        // Only January is unverified. It is the first row, so clicking position 0 later checks an
        // is_verified of 0.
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
        // The list must show one row per month reported.
        idleUntil(() -> list.getAdapter().getCount() == months);
        assertEquals("88", api.last("getReportsYearMonthDay").queryParam("project_group_id"));

        // A null view at position 0 still runs the item listener for the first row.
        list.performItemClick(null, 0, 0);
        Intent report = shadowOf(activity).getNextStartedActivity();
        assertEquals(MonthReportActivity.class.getName(), report.getComponent().getClassName());
        // month and is_verified travel as string extras.
        assertEquals("1", report.getStringExtra("month"));
        assertEquals("0", report.getStringExtra("is_verified"));
    }

    @Test
    public void theWeeksStayWhenTheReportsAreShownAgain() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("token", "tk");
        // An empty report list is enough here, since only the week rows are counted.
        answer("getReportsYearMonthDay", "{\"errcode\":\"200\",\"msg\":{\"reports\":[]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonthWeekDayReportActivity.class)
                .putExtra("project_group_id", "88")
                .putExtra("projectinfo", "{\"project_group_id\":88,\"name\":\"滨江花园\",\"start_time\":0}");
        ActivityController<MonthWeekDayReportActivity> controller = Robolectric.buildActivity(MonthWeekDayReportActivity.class, intent).setup();
        ExpandableListView weeks = controller.get().findViewById(R.id.elv_week);
        idleUntil(() -> weeks.getExpandableListAdapter() != null);
        // The last group's week count is taken once and compared after two pause and resume
        // rounds. A resume that appended the weeks again would raise it.
        int shown = weeksOfLastMonth(weeks);
        controller.pause().resume();
        // Each resume is followed by waiting for its requests to be answered, so the comparison
        // sees a settled list.
        idleUntilAnswered();
        controller.pause().resume();
        idleUntilAnswered();

        assertEquals(shown, weeksOfLastMonth(weeks));
    }

    private static int weeksOfLastMonth(ExpandableListView list) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // A null convertView makes the adapter inflate a fresh row. Child 0 of the last group
        // holds ll_week, and each of its children is one week.
        View row = adapter.getChildView(adapter.getGroupCount() - 1, 0, true, null, list);
        return ((ViewGroup) row.findViewById(R.id.ll_week)).getChildCount();
    }

    /**
     * Stores the token, user 11, the given unit type and a level-3 userinfo, then opens the type 2
     * report for the given month, unverified.
     */
    private MonthReportActivity openMonth(String unitType, String month) {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("user_id", "11");
        sp.save("unit_type", unitType);
        sp.save("userinfo", "{\"msg\":{\"user\":{\"user_id\":11,\"level\":3}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonthReportActivity.class)
                .putExtra("project_group_id", "88").putExtra("type", "2").putExtra("year", "2026")
                .putExtra("month", month).putExtra("is_verified", "0");
        return Robolectric.buildActivity(MonthReportActivity.class, intent).setup().get();
    }

    @Test
    @Config(shadows = ShadowAMapLocationClient.class)
    public void supervisorFillsTheMonthlyReport() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        answer("getReport", "{\"errcode\":\"200\",\"msg\":{}}");
        answer("updateReport", "{\"errcode\":\"200\",\"msg\":{\"report\":{\"report_id\":\"41\"}}}");
        // Unit type 4 is the supervision case. The save button only becomes visible once getReport
        // has been answered.
        MonthReportActivity activity = openMonth("4", "11");
        idleUntil(() -> api.last("getReport") != null && activity.findViewById(R.id.tv_base_right2).getVisibility() == View.VISIBLE);
        assertEquals("11", api.last("getReport").queryParam("month"));

        // nothing written: the code refuses and sends nothing
        activity.findViewById(R.id.tv_base_right2).performClick();
        // Empty content is refused with a toast before any request is made.
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("updateReport").isEmpty());

        ((EditText) activity.findViewById(R.id.edt_content)).setText("本月完成主体结构五至八层");
        activity.findViewById(R.id.tv_base_right2).performClick();
        // A successful save triggers a fresh getReport, so a second request marks the update as
        // finished.
        idleUntil(() -> api.requests("getReport").size() == 2);
        // The update is sent as form fields, which formField reads.
        assertEquals("本月完成主体结构五至八层", api.last("updateReport").formField("content"));
        assertEquals("2", api.last("updateReport").formField("type"));
        assertEquals("11", api.last("updateReport").formField("month"));
        assertEquals("2026", api.last("updateReport").formField("year"));
        assertEquals("88", api.last("updateReport").formField("project_group_id"));
        assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyTheSupervisionUnitMayWriteTheReport() throws Exception {
        answer("getReport", "{\"errcode\":\"200\",\"msg\":{}}");
        // With unit type 2 the content field ends up disabled after the load and the save button
        // is hidden.
        MonthReportActivity activity = openMonth("2", "11");
        idleUntil(() -> api.last("getReport") != null);
        idleUntil(() -> !activity.findViewById(R.id.edt_content).isEnabled());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_base_right2).getVisibility());
    }
    @Test
    public void ownerFillsTheMonthlyWorkReportOfHisUnit() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("user_id", "11");
        // unit_id and companyId are both u3, and u3 is expected as projectowner_unit_id in the
        // month list request.
        sp.save("unit_id", "u3");
        sp.save("companyId", "u3");
        sp.save("unit_name", "滨江置业");
        sp.save("userinfo", "{\"msg\":{\"user\":{\"user_id\":11,\"level\":3}}}");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        StringBuilder reports = new StringBuilder();
        // All twelve months are returned, yet only those up to the current month should be listed.
        for (int m = 1; m <= 12; m++) {
            reports.append(m > 1 ? "," : "").append("{\"year\":\"").append(year).append("\",\"month\":\"").append(m)
                    .append("\",\"day\":\"1\",\"is_verified\":\"-1\"}");
        }
        answer("getReport_projectowners", "{\"errcode\":\"200\",\"msg\":{\"reports\":[" + reports + "]}}");
        answer("updateReport_projectowner", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.mellania.ejianli.ui.workreport.WorkReportActivity.class)
                .putExtra("project_group_id", "88")
                .putExtra("projectInfo", "{\"project_group_id\":88,\"name\":\"滨江花园\",\"start_time\":0}");
        com.mellania.ejianli.ui.workreport.WorkReportActivity reportsPage = Robolectric.buildActivity(
                com.mellania.ejianli.ui.workreport.WorkReportActivity.class, intent).setup().get();

        // the month tab lists this year's months up to now, for the user's own unit
        reportsPage.findViewById(R.id.btn_month).performClick();
        // The month fragment is found by its type among the fragments the manager holds after the
        // tab click.
        com.mellania.ejianli.ui.workreport.WorkMonthFragment monthTab = null;
        for (androidx.fragment.app.Fragment f : reportsPage.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.mellania.ejianli.ui.workreport.WorkMonthFragment) {
                monthTab = (com.mellania.ejianli.ui.workreport.WorkMonthFragment) f;
            }
        }
        ListView months = (ListView) monthTab.getView().findViewById(R.id.lv_month);
        int now = Calendar.getInstance().get(Calendar.MONTH) + 1;
        // The expected row count is the current month number, for example 3 in March.
        idleUntil(() -> months.getAdapter().getCount() == now);
        // More than one getReport_projectowners request can be made, so only the one with type 2
        // is checked.
        assertEquals("u3", api.requests("getReport_projectowners").stream()
                .filter(r -> "2".equals(r.queryParam("type"))).findFirst().get().queryParam("projectowner_unit_id"));
        // Position now - 1 is the current month, the last row.
        months.performItemClick(null, now - 1, 0);
        Intent open = shadowOf(reportsPage).getNextStartedActivity();

        // no report yet: the owner's own unit may write one
        com.mellania.ejianli.ui.workreport.WorkMonthReportDetailActivity report = Robolectric.buildActivity(
                com.mellania.ejianli.ui.workreport.WorkMonthReportDetailActivity.class, open).setup().get();
        View save = report.findViewById(R.id.tv_base_right2);
        idleUntil(() -> save.getVisibility() == View.VISIBLE);
        // The detail request carries the current month and the user's own unit.
        assertEquals(String.valueOf(now), api.last("getDetailsReport_projectowner").queryParam("month"));
        assertEquals("u3", api.last("getDetailsReport_projectowner").queryParam("unit_id"));
        // Empty content is refused with a toast, and no update is sent.
        save.performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("updateReport_projectowner").isEmpty());

        ((EditText) report.findViewById(R.id.edt_content)).setText("本月完成桩基验收，主体进度滞后五天");
        save.performClick();
        // As in the supervisor flow, the reload after saving shows up as a second detail request.
        idleUntil(() -> api.requests("getDetailsReport_projectowner").size() == 2);
        assertEquals("本月完成桩基验收，主体进度滞后五天", api.last("updateReport_projectowner").formField("content"));
        assertEquals("2", api.last("updateReport_projectowner").formField("type"));
        assertEquals(String.valueOf(now), api.last("updateReport_projectowner").formField("month"));
        assertEquals(String.valueOf(year), api.last("updateReport_projectowner").formField("year"));
        assertEquals("88", api.last("updateReport_projectowner").formField("project_group_id"));
        // user_id is taken from the stored session value 11.
        assertEquals("11", api.last("updateReport_projectowner").formField("user_id"));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aYearWithFewerReportsThanMonthsListsTheReportsThereAre() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("token", "tk");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // A single report for January: the list must show that one row, not one row per month.
        answer("getReportsYearMonthDay", "{\"errcode\":\"200\",\"msg\":{\"reports\":[{\"year\":\"" + year
                + "\",\"month\":\"1\",\"day\":\"1\",\"is_verified\":\"0\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonthWeekDayReportActivity.class)
                .putExtra("project_group_id", "88")
                .putExtra("projectinfo", "{\"project_group_id\":88,\"name\":\"滨江花园\",\"start_time\":0}");
        MonthWeekDayReportActivity activity = Robolectric.buildActivity(MonthWeekDayReportActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lv_month);
        idleUntil(() -> api.last("getReportsYearMonthDay") != null && list.getAdapter().getCount() > 0);
        // An extra idle lets late updates land before counting, so a list that kept growing would
        // fail.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
        // ScreenRows.of reads the row texts; the one row reads the year followed by 年1月.
        assertTrue(com.mellania.ejianli.ScreenRows.of(list).contains(year + "年1月"));
    }

    @Test
    public void theWorkReportsOpenWithoutAStoredCompanyAndListTheMonthsReported() throws Exception {
        // Only the token is stored. No companyId and no projectInfo extra are given, and the
        // screen must still open and list the one reported month.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("token", "tk");
        int year = Calendar.getInstance().get(Calendar.YEAR);
        answer("getReport_projectowners", "{\"errcode\":\"200\",\"msg\":{\"reports\":[{\"year\":\"" + year
                + "\",\"month\":\"1\",\"day\":\"1\",\"is_verified\":\"-1\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.mellania.ejianli.ui.workreport.WorkReportActivity.class)
                .putExtra("project_group_id", "88");
        com.mellania.ejianli.ui.workreport.WorkReportActivity reportsPage = Robolectric.buildActivity(
                com.mellania.ejianli.ui.workreport.WorkReportActivity.class, intent).setup().get();
        reportsPage.findViewById(R.id.btn_month).performClick();
        ListView months = null;
        for (androidx.fragment.app.Fragment f : reportsPage.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.mellania.ejianli.ui.workreport.WorkMonthFragment) {
                months = (ListView) f.getView().findViewById(R.id.lv_month);
            }
        }
        ListView list = months;
        idleUntil(() -> list.getAdapter().getCount() > 0);
        // A final idle before counting catches rows added after the first one showed up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getCount());
    }
}
