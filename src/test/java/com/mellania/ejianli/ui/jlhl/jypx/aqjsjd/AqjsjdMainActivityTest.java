package com.mellania.ejianli.ui.jlhl.jypx.aqjsjd;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 68: the safety technical disclosures the user started are listed from the server. */
public class AqjsjdMainActivityTest extends AppTest {

    private static ListAdapter filledRows(View view) {
        if (view instanceof ListView && ((ListView) view).getAdapter() instanceof HeaderViewListAdapter) {
            ListAdapter rows = ((HeaderViewListAdapter) ((ListView) view).getAdapter()).getWrappedAdapter();
            if (rows != null && rows.getCount() > 0) {
                return rows;
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListAdapter found = filledRows(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void disclosuresAreListed() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getDisclosures", "{\"errcode\":\"200\",\"msg\":{\"curPage\":\"1\",\"totalPage\":\"1\",\"totalRecorder\":2,\"disclosures\":["
                + "{\"safety_disclosure_id\":\"j1\",\"item_name\":\"塔吊安装交底\",\"sn\":\"JD-01\",\"accpet_sign_status\":0},"
                + "{\"safety_disclosure_id\":\"j2\",\"item_name\":\"基坑开挖交底\",\"sn\":\"JD-02\",\"accpet_sign_status\":1}]}}");
        AqjsjdMainActivity activity = Robolectric.buildActivity(AqjsjdMainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> filledRows(root) != null);
        assertEquals(2, filledRows(root).getCount());
        assertEquals("pg1", api.last("getDisclosures").queryParam("project_group_id"));
    }
}
