package com.mellania.ejianli.ui.leader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ui.BaseShowWebViewActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqyhpd.WebviewLoadHtmlStringActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 24: the policy news list opens a news item in the web viewer; a statistics report opens as a page. */
public class JiafangLeaderZcqyListActivityTest extends AppTest {

    @Test
    public void newsAreListedAndOpenInTheWebViewer() throws Exception {
        answer("getPolicyNewsLists", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"curPage\":1,\"policyLists\":["
                + "{\"policy_news_id\":\"1\",\"title\":\"住建部发布新规范\",\"insert_time\":\"1700000000\",\"detailsUrl\":\"http://127.0.0.1/n/1\"},"
                + "{\"policy_news_id\":\"2\",\"title\":\"安全生产月通知\",\"insert_time\":\"1710000000\",\"detailsUrl\":\"http://127.0.0.1/n/2\"}]}}");
        JiafangLeaderZcqyListActivity news = Robolectric.buildActivity(JiafangLeaderZcqyListActivity.class).setup().get();
        ListView list = news.findViewById(R.id.xlv_base);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        View row = list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
        assertEquals("安全生产月通知", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        row.performClick();
        Intent web = shadowOf(news).getNextStartedActivity();
        assertEquals(BaseShowWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/n/2", web.getStringExtra("url"));
    }

    @Test
    public void hazardStatisticsReportOpensAsAPage() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "11");
        answer("getEvaluateStatistics", "<html><body>安全隐患评判统计</body></html>");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JiafangLeaderManageActivity.class)
                .putExtra("project_group_id", "11").putExtra("project_group_name", "一号住宅楼项目");
        JiafangLeaderManageActivity reports = Robolectric.buildActivity(JiafangLeaderManageActivity.class, intent).setup().get();
        idleUntil(() -> reports.findViewById(R.id.ll_aqyhpp) != null);
        reports.findViewById(R.id.ll_aqyhpp).performClick();
        idleUntil(() -> shadowOf(reports).peekNextStartedActivity() != null);

        assertEquals("11", api.last("getEvaluateStatistics").queryParam("projectGroupId"));
        Intent page = shadowOf(reports).getNextStartedActivity();
        assertEquals(WebviewLoadHtmlStringActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("<html><body>安全隐患评判统计</body></html>", page.getStringExtra("yourData"));
    }
}
