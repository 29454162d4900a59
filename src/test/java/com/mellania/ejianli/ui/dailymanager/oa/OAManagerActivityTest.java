package com.mellania.ejianli.ui.dailymanager.oa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 110: the OA page shows the project's approval forms and a form opens its approvals. */
public class OAManagerActivityTest extends AppTest {

    @Test
    public void showsTheFormsAndOpensOne() throws Exception {
        answer("getOaApprovePreList", "{\"errcode\":\"200\",\"msg\":{\"oaApprovePreList\":["
                + "{\"oaApprovePreId\":\"p1\",\"name\":\"请假审批\",\"logo\":\"1\"},"
                + "{\"oaApprovePreId\":\"p2\",\"name\":\"用车审批\",\"logo\":\"2\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OAManagerActivity.class)
                .putExtra("project_group_id", "88");
        OAManagerActivity page = Robolectric.buildActivity(OAManagerActivity.class, intent).setup().get();
        GridView grid = (GridView) page.findViewById(R.id.grid_view);
        idleUntil(() -> grid.getAdapter() != null);

        String tiles = ScreenRows.of(grid);
        assertTrue(tiles, tiles.contains("请假审批") && tiles.contains("用车审批"));
        assertEquals("88", api.last("getOaApprovePreList").queryParam("projectGroupId"));
        grid.performItemClick(null, 1, 1);
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(OAModelListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p2", next.getStringExtra("oaApprovePreId"));
    }
}
