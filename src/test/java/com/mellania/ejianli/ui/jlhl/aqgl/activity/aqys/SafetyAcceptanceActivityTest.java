package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 63: the safety-acceptance hub opens the list of acceptances with their rectification state. */
public class SafetyAcceptanceActivityTest extends AppTest {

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
    public void acceptancesAreListedFromTheHub() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("unit_type", "2");
        sp.save("project_group_id", "pg1");
        answer("getSafetyAccLists", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"curPage\":1,\"totalPage\":1,\"safetyAccLists\":["
                + "{\"safety_acceptance_id\":1,\"node_id\":3,\"node_name\":\"脚手架验收\",\"status\":1,\"insert_time\":1700000000,\"insert_user_name\":\"张三\"},"
                + "{\"safety_acceptance_id\":2,\"node_id\":4,\"node_name\":\"塔吊验收\",\"status\":2,\"insert_time\":1700000000,\"insert_user_name\":\"李四\"}]}}");
        SafetyAcceptanceActivity hub = Robolectric.buildActivity(SafetyAcceptanceActivity.class).setup().get();
        hub.findViewById(R.id.iv_problem_change_routine_patrol).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        AcceptanceListFragActivity activity = Robolectric.buildActivity(AcceptanceListFragActivity.class, next).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> filledRows(root) != null);
        assertEquals(2, filledRows(root).getCount());
        assertEquals("pg1", api.last("getSafetyAccLists").queryParam("project_group_id"));
    }
}
