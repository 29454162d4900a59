package com.mellania.ejianli.releaseManagement;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 44: the pre-construction items of the project (Util.openProjectConstruction) are shown and one opens a level deeper. */
public class ProjectConstructionActivityTest extends AppTest {

    @Test
    public void showsTheItemsAndOpensOne() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("userinfo", "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":\"11\",\"level\":1}}}");
        answer("getAppConsts", "{\"errcode\":\"200\",\"msg\":{\"curTime\":\"1700000000\",\"appConsts\":["
                + "{\"app_const_item_id\":\"31\",\"name\":\"用地规划许可\",\"child_count\":4,\"assign_count\":2,\"confirm_count\":1,"
                + "\"plan_start_time\":\"1690000000\",\"plan_end_time\":\"1710000000\"},"
                + "{\"app_const_item_id\":\"32\",\"name\":\"施工许可\",\"is_custom\":1,\"child_count\":0}]}}");
        answer("getAppConstTaskCount", "{\"errcode\":\"200\",\"msg\":{\"count\":{\"condition_11\":\"1\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectConstructionActivity.class).putExtra("projectId", "88");
        ProjectConstructionActivity activity = Robolectric.buildActivity(ProjectConstructionActivity.class, intent).setup().get();
        GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.gv_project_construction)).getRefreshableView();
        idleUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);

        assertEquals("88", api.last("getAppConsts").queryParam("project_group_id"));
        grid.performItemClick(null, 1, 0);
        Intent child = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConstructionChildTaskActivity.class.getName(), child.getComponent().getClassName());
        assertEquals("32", child.getStringExtra("appConstItemId"));
        assertEquals("1", child.getStringExtra("parent_is_custom"));
        assertEquals(2, child.getIntExtra("level", 0));
    }
}
