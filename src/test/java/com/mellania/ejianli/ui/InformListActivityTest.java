package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 37: the rectification notices the user's company received are listed and one opens in detail. */
public class InformListActivityTest extends AppTest {

    /** The first list on screen that shows rows. */
    private static ListView filledList(View view) {
        if (view instanceof ListView && view.isShown() && ((ListView) view).getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) ((ListView) view).getAdapter()).getWrappedAdapter() != null) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = filledList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void listsTheReceivedNoticesAndOpensOne() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("unit_type", "2");
        sp.save("project_group_id", "88");
        answer("getExtralNoticeList", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"totalRecorder\":2,\"extraNotices\":["
                + "{\"extra_notice_id\":501,\"title\":\"三层梁钢筋间距整改\",\"num\":\"ZG-001\",\"status\":0,\"insert_time\":\"1700000000\",\"recive_unit_name\":\"一建公司\"},"
                + "{\"extra_notice_id\":502,\"title\":\"临边防护整改\",\"num\":\"ZG-002\",\"status\":2,\"insert_time\":\"1700086400\",\"recive_unit_name\":\"一建公司\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformListActivity.class).putExtra("kind", "0");
        InformListActivity activity = Robolectric.buildActivity(InformListActivity.class, intent).setup().get();
        idleUntil(() -> filledList(activity.getWindow().getDecorView()) != null);
        ListView list = filledList(activity.getWindow().getDecorView());
        assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
        assertNotNull(api.last("getExtralNoticeList"));
        assertEquals("88", api.last("getExtralNoticeList").queryParam("project_group_id"));
        assertEquals("0", api.last("getExtralNoticeList").queryParam("notice_type"));

        list.performItemClick(null, 2, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(InformDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("502", detail.getStringExtra("extraNoticeId"));
        assertEquals(2, detail.getIntExtra("tab_type", 0));
    }
}
