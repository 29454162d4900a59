/*
 * Drives four leader screens under Robolectric: the policy news list, the hazard statistics entry
 * of the management page, the paid-use gate on the home pager's statistics slot, and the monthly
 * hazard report. Each test stores preferences in SpUtils and registers a reply with answer for
 * every call the screen makes. It then builds the activity or fragment and uses idleUntil to wait
 * until the reply has reached the views. Finally it acts on a view and reads the started Intent, a
 * toast or the request recorded by api. Replies must be registered before the build, because
 * loading begins during setup.
 */
package com.mellania.ejianli.ui.leader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.base.details.NewOtherPager;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.WebviewLoadHtmlStringActivity;
import com.mellania.ejianli.utils.SpUtils;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The policy news list opens a news item in the web viewer; a statistics report opens as a page. */
public class JiafangLeaderZcqyListActivityTest extends AppTest {

    /**
     * The two items differ in id, title and URL, so finding the second item's URL in the Intent
     * proves the clicked position maps to the right record.
     */
    @Test
    public void newsAreListedAndOpenInTheWebViewer() throws Exception {
        answer("getPolicyNewsLists", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"curPage\":1,\"policyLists\":["
                + "{\"policy_news_id\":\"1\",\"title\":\"住建部发布新规范\",\"insert_time\":\"1700000000\",\"detailsUrl\":\"http://127.0.0.1/n/1\"},"
                + "{\"policy_news_id\":\"2\",\"title\":\"安全生产月通知\",\"insert_time\":\"1710000000\",\"detailsUrl\":\"http://127.0.0.1/n/2\"}]}}");
        // setup() runs create, start and resume, which is where the list request is made; the
        // adapter is only there once the reply is parsed, hence the wait that follows.
        JiafangLeaderZcqyListActivity news = Robolectric.buildActivity(JiafangLeaderZcqyListActivity.class).setup().get();
        ListView list = news.findViewById(R.id.xlv_base);
        idleUntil(() -> list.getAdapter() != null);
        // Header and footer rows wrapped around the data are subtracted; with one of each, a raw
        // count of 4 would still mean 2 news items.
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // Header count plus one is the second data row, so a position off by one would show the
        // first title and fail here.
        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("安全生产月通知", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The row was inflated outside the list, so only a click listener set on the row view
        // itself can start the viewer.
        row.performClick();
        Intent web = shadowOf(news).getNextStartedActivity();
        assertEquals(BaseShowWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/n/2", web.getStringExtra("url"));
    }

    @Test
    public void hazardStatisticsReportOpensAsAPage() throws Exception {
        // The project id is 11 both in preferences and in the extras, so the query check below
        // holds whichever source the page reads.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "11");
        answer("getEvaluateStatistics", "<html><body>安全隐患评判统计</body></html>");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiafangLeaderManageActivity.class)
                .putExtra("project_group_id", "11").putExtra("project_group_name", "一号住宅楼项目");
        JiafangLeaderManageActivity reports = Robolectric.buildActivity(JiafangLeaderManageActivity.class, intent).setup().get();
        idleUntil(() -> reports.findViewById(R.id.ll_aqyhpp) != null);
        reports.findViewById(R.id.ll_aqyhpp).performClick();
        // peek leaves the Intent in place, so getNextStartedActivity below still returns it.
        idleUntil(() -> shadowOf(reports).peekNextStartedActivity() != null);

        assertEquals("11", api.last("getEvaluateStatistics").queryParam("projectGroupId"));
        Intent page = shadowOf(reports).getNextStartedActivity();
        assertEquals(WebviewLoadHtmlStringActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("<html><body>安全隐患评判统计</body></html>", page.getStringExtra("yourData"));
    }

    @Test
    public void statisticsSlotIsPaidUseInTheAiFlavourForContractTypeOne() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_type", "4");
        sp.save("leader", "1");
        // contract_type 1 is the case the gate applies to; the remaining fields let the pager show
        // the project name waited for below.
        answer("getCurProjectGroup", "{\"errcode\":\"200\",\"msg\":{\"group\":{\"project_group_id\":11,"
                + "\"name\":\"一号住宅楼项目\",\"system\":\"1\",\"usable_status\":\"1\",\"contract_type\":\"1\"}}}");
        // the home page's other answers: filing with the building commission, RuiJin link, to-do counts (none here)
        answer("getAccessInfoOfPg", "{\"errcode\":\"200\",\"msg\":{\"accessZjw\":0,\"provinceId\":\"11\"}}");
        answer("getYtProjectAuth", "{\"errcode\":\"200\",\"msg\":{\"auth\":{\"rj_project_id\":\"\"}}}");
        answer("getBLTaskCount", "{\"errcode\":\"200\",\"msg\":{\"count\":{\"sum_count\":\"0\"}}}");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new NewOtherPager()).commitNow();
        TextView project = host.findViewById(R.id.tv_project_name);
        // The project name appears only after this reply is applied, so the contract type is known
        // before the click.
        idleUntil(() -> "一号住宅楼项目".equals(project.getText().toString()));
        // slot 5 of the leader menu: 统计报表
        View reports = ((ViewGroup) host.findViewById(R.id.id_menulayout)).getChildAt(6);

        // the gate is the AI flavour's (package com.mellania.txy): tap as that build
        Context base = host;
        // Unwrap every ContextWrapper down to the base context, which holds the package info that
        // getPackageName reads.
        while (base instanceof ContextWrapper) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        Object loadedApk = ReflectionHelpers.getField(base, "mPackageInfo");
        String own = ReflectionHelpers.getField(loadedApk, "mPackageName");
        ReflectionHelpers.setField(loadedApk, "mPackageName", "com.mellania.txy");
        // The click runs while the package name reads as the AI flavour's, which is what the gate
        // checks.
        try {
            reports.performClick();
        } finally {
            // Restoring in finally keeps a failing click from leaving the other package name in
            // place for later steps.
            ReflectionHelpers.setField(loadedApk, "mPackageName", own);
        }
        assertEquals("付费使用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).getNextStartedActivity());

        // The same view clicked under the real package name opens the report page, so the package
        // name alone made the difference.
        reports.performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(JiafangLeaderManageActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("11", opened.getStringExtra("project_group_id"));
    }

    /**
     * One month in the reply must give exactly one month row, with no months added by the page.
     */
    @Test
    public void hazardReportsOfTheYearListOnlyWhatTheServerSent() throws Exception {
        answer("getDangerousWorkSummary", "{\"errcode\":\"200\",\"msg\":{\"data\":["
                + "{\"year\":\"2026\",\"month\":\"1\",\"week\":\"1\",\"mime\":\"http://127.0.0.1/r/1\",\"endTime\":\"1700000000\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DangerReportActivity.class).putExtra("project_group_id", "11");
        DangerReportActivity report = Robolectric.buildActivity(DangerReportActivity.class, intent).setup().get();
        ListView months = report.findViewById(R.id.lv_month);
        idleUntil(() -> months.getAdapter() != null && months.getAdapter().getCount() > 0);
        assertEquals(1, months.getAdapter().getCount());
        // The label joins the year and month fields with their unit characters.
        assertEquals("2026年1月", ((TextView) months.getAdapter().getView(0, null, months).findViewById(R.id.tv_time_month)).getText().toString());

        ExpandableListView weeks = report.findViewById(R.id.elv_week);
        idleUntil(() -> weeks.getExpandableListAdapter() != null);
        // Group 0, child 0 is the first week of the only month; week 1 is shown as the first-week
        // label.
        ViewGroup january = (ViewGroup) weeks.getExpandableListAdapter().getChildView(0, 0, true, null, weeks);
        assertEquals("第一周", ((TextView) january.findViewById(R.id.tv_one_week)).getText().toString());
    }
}
