package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.Util;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 23: the leader's comprehensive display opens the statistics page signed for the current project. */
public class ZonghezhanshiActivityTest extends AppTest {

    @Test
    public void statisticsPageOpensForTheCurrentProject() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("project_group_id", "11");
        sp.save("loginid", "13800000001");
        answer("getStatisticsMobileHtml", "{\"errcode\":\"200\",\"msg\":{\"url\":\"http://127.0.0.1/statistics\"}}");
        answer("getTime", "{\"errcode\":\"200\",\"msg\":{\"time\":1718956800}}");
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Util.startToZonghezhanshiActivity(home);
        Intent intent = shadowOf(home).getNextStartedActivity();

        ZonghezhanshiActivity display = Robolectric.buildActivity(ZonghezhanshiActivity.class, intent).setup().get();
        WebView web = display.findViewById(R.id.wv_base_webview);
        idleUntil(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1/statistics?keyId=tk&project_group_id=11&ts=1718956800&rCode="));
        assertEquals("tk", api.last("getStatisticsMobileHtml").header("Authorization"));
    }
}
