package com.mellania.ejianli.ui.dailymanager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.bean.NineInfo;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 22: the to-do hub shows each module's pending count and opens a module's to-do list. */
public class CommissionTwoActivityTest extends AppTest {

    @Test
    public void pendingCountsAreShownAndAModuleOpensItsList() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "11");
        answer("getBLTaskCount", "{\"errcode\":\"200\",\"msg\":{\"count\":{\"by_count\":\"3\",\"hy_count\":\"120\"}}}");
        CommissionTwoActivity todo = Robolectric.buildActivity(CommissionTwoActivity.class).setup().get();
        GridView grid = todo.findViewById(R.id.gv_base_gv);
        idleUntil(() -> "3".equals(count(grid, 0)));
        assertEquals("11", api.last("getBLTaskCount").queryParam("project_group_id"));
        assertEquals("99+", count(grid, 1));

        grid.performItemClick(null, 0, 0);
        Intent item = shadowOf(todo).getNextStartedActivity();
        assertEquals(CommissionItemActivity.class.getName(), item.getComponent().getClassName());
        assertEquals("施工报验", ((NineInfo) item.getSerializableExtra("nineInfo")).name);
    }

    private static String count(GridView grid, int position) {
        View cell = grid.getAdapter().getView(position, null, grid);
        TextView count = cell.findViewById(R.id.tv_count);
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }
}
