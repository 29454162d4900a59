/*
 * Starts the comprehensive display through Util, then checks the statistics URL that its WebView
 * loads. The URL is built from the stored token and project and the getTime reply. A second test
 * opens the data summary with no project stored and checks that the monthly figures still show.
 */
package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ui.dailymanager.DataCollectActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The leader's comprehensive display opens the statistics page signed for the current project. */
public class ZonghezhanshiActivityTest extends AppTest {

    @Test
    public void statisticsPageOpensForTheCurrentProject() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        // The token becomes both keyId in the URL and the Authorization header.
        sp.save("token", "tk");
        sp.save("project_group_id", "11");
        sp.save("loginid", "13800000001");
        answer("getStatisticsMobileHtml", "{\"errcode\":\"200\",\"msg\":{\"url\":\"http://127.0.0.1/statistics\"}}");
        // The time in this reply is what appears as ts in the URL.
        answer("getTime", "{\"errcode\":\"200\",\"msg\":{\"time\":1718956800}}");
        // A plain activity is just the context that Util starts the display from.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Util.startToZonghezhanshiActivity(home);
        Intent intent = shadowOf(home).getNextStartedActivity();

        ZonghezhanshiActivity display = Robolectric.buildActivity(ZonghezhanshiActivity.class, intent).setup().get();
        WebView web = display.findViewById(R.id.wv_base_webview);
        // The page loads only after both replies arrive, so this waits for a loaded URL.
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        // Checks the base URL, then keyId, project_group_id and ts in that order. The rCode value
        // that follows is not checked.
        assertTrue(url, url.startsWith("http://127.0.0.1/statistics?keyId=tk&project_group_id=11&ts=1718956800&rCode="));
        assertEquals("tk", api.last("getStatisticsMobileHtml").header("Authorization"));
    }

    @Test
    public void dataSummaryOpensBeforeAProjectIsChosen() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        // No project_group_id is stored in this test, only the token and the user.
        sp.save("userinfo", "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":10001,\"name\":\"张监理\",\"unit_type\":4}}}");
        // With authorization 1, the monthly block should be shown.
        answer("getMonthPriceStatistics", "{\"errcode\":\"200\",\"msg\":{\"authorization\":1,\"estimated_amount\":\"80\",\"settlement_amount\":\"100\"}}");
        // what the display's 数据汇总 button starts, with no project stored yet
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DataCollectActivity.class);
        DataCollectActivity data = Robolectric.buildActivity(DataCollectActivity.class, intent).setup().get();
        TextView review = data.findViewById(R.id.tv_review_money);
        // The settlement amount of 100 appears once the reply is handled.
        idleUntil(() -> review.getText().toString().contains("100"));
        assertEquals(View.VISIBLE, data.findViewById(R.id.ll_monthly).getVisibility());
    }
}
