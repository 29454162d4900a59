package com.mellania.ejianli.ui.dailymanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 25: the regulator's overview counts projects per system type and opens a type's project list. */
public class ProjectSupervisionActivityTest extends AppTest {

    @Test
    public void projectCountsPerTypeAreShownAndATypeOpensItsList() throws Exception {
        answer("getPgCountsGroupBySystemSub", "{\"errcode\":\"200\",\"msg\":{\"pgCounts\":["
                + "{\"system_sub_id\":\"1\",\"system_sub_name\":\"房建\",\"count\":\"12\"},"
                + "{\"system_sub_id\":\"2\",\"system_sub_name\":\"市政\",\"count\":\"8\"}]}}");
        ProjectSupervisionActivity overview = Robolectric.buildActivity(ProjectSupervisionActivity.class).setup().get();
        ListView list = overview.findViewById(R.id.list_view);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals("27", api.last("getPgCountsGroupBySystemSub").queryParam("provinceId"));
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("市政：8", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        list.performItemClick(row, 1, 0);
        Intent types = shadowOf(overview).getNextStartedActivity();
        assertEquals(ProjectTypeListActivity.class.getName(), types.getComponent().getClassName());
        assertEquals("2", types.getStringExtra("system_sub_id"));
    }
}
