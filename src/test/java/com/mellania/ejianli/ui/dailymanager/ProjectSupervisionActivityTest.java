/*
 * Drives the supervision overview with Robolectric. The recorded getPgCountsGroupBySystemSub
 * answer fills the overview list. The intent started by a tapped row is fed unchanged into
 * ProjectTypeListActivity, whose own inProject answer fills its list, and a tapped project there
 * must start ProjectStatusListActivity. Each answer is registered before the activity that asks
 * for it is built, so the request made during startup finds it.
 */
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

/** The regulator's overview counts projects per system type and opens a type's project list. */
public class ProjectSupervisionActivityTest extends AppTest {

    @Test
    public void projectCountsPerTypeAreShownAndATypeOpensItsList() throws Exception {
        // There are two system types, 房建 with 12 and 市政 with 8. The counts arrive as strings, and
        // row 1 must render as name, full-width colon, count: 市政：8.
        answer("getPgCountsGroupBySystemSub", "{\"errcode\":\"200\",\"msg\":{\"pgCounts\":["
                + "{\"system_sub_id\":\"1\",\"system_sub_name\":\"房建\",\"count\":\"12\"},"
                + "{\"system_sub_id\":\"2\",\"system_sub_name\":\"市政\",\"count\":\"8\"}]}}");
        ProjectSupervisionActivity overview = Robolectric.buildActivity(ProjectSupervisionActivity.class).setup().get();
        ListView list = overview.findViewById(R.id.list_view);
        // The list gets its adapter only once the answer has been applied, so a non-null adapter
        // is the signal that loading finished.
        idleUntil(() -> list.getAdapter() != null);
        // The test stores no province, so this checks the province id the overview sends without
        // any setup.
        assertEquals("27", api.last("getPgCountsGroupBySystemSub").queryParam("provinceId"));
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("市政：8", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());

        // Tapping row 1 (市政) must carry that row's system_sub_id, "2", as a string extra rather
        // than the row position.
        list.performItemClick(row, 1, 0);
        Intent types = shadowOf(overview).getNextStartedActivity();
        assertEquals(ProjectTypeListActivity.class.getName(), types.getComponent().getClassName());
        assertEquals("2", types.getStringExtra("system_sub_id"));

        answer("inProject", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"curPage\":1,\"groups\":["
                + "{\"project_group_id\":21,\"name\":\"环城路改造\",\"unit_name\":\"市政一公司\",\"start_time\":1700000000},"
                + "{\"project_group_id\":22,\"name\":\"滨河桥梁\",\"unit_name\":\"市政二公司\",\"start_time\":1710000000}]}}");
        // Building from the captured intent passes its extras through exactly as the overview set
        // them.
        ProjectTypeListActivity projects = Robolectric.buildActivity(ProjectTypeListActivity.class, types).setup().get();
        ListView typed = projects.findViewById(R.id.xlv_base);
        idleUntil(() -> typed.getAdapter() != null);
        assertEquals("2", api.last("inProject").queryParam("system_sub_id"));
        // The wrapped adapter also counts header and footer rows, so they are subtracted to leave
        // the two projects. For the same reason, data row 1 is read at header count plus 1.
        assertEquals(2, typed.getAdapter().getCount() - typed.getHeaderViewsCount() - typed.getFooterViewsCount());
        View second = typed.getAdapter().getView(typed.getHeaderViewsCount() + 1, null, typed);
        assertEquals("滨河桥梁", ((TextView) second.findViewById(R.id.pro_item2_text5)).getText().toString());
        typed.performItemClick(second, typed.getHeaderViewsCount() + 1, 0);
        Intent status = shadowOf(projects).getNextStartedActivity();
        assertEquals(ProjectStatusListActivity.class.getName(), status.getComponent().getClassName());
        // project_group_id was the JSON number 22 in the answer, yet it must be forwarded as the
        // string extra "22".
        assertEquals("22", status.getStringExtra("project_group_id"));
    }
}
