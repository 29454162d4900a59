package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 29: the unit-project list shows groups and ungrouped unit projects; a group opens to its projects. */
public class ModelingListActivityTest extends AppTest {

    @Test
    public void groupsAndUnitProjectsAreListedAndAGroupOpens() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "11");
        answer("getProjectByTag", "{\"errcode\":\"200\",\"msg\":{\"tags\":["
                + "{\"project_tag_id\":5,\"tag_name\":\"一期\",\"projects\":[{\"project_id\":101,\"name\":\"1#楼\",\"type\":1}]},"
                + "{\"project_tag_id\":0,\"tag_name\":\"\",\"projects\":[{\"project_id\":102,\"name\":\"2#楼\",\"type\":1},"
                + "{\"project_id\":103,\"name\":\"3#楼\",\"type\":1}]}]}}");
        ModelingListActivity modeling = Robolectric.buildActivity(ModelingListActivity.class).setup().get();
        RecyclerView list = modeling.findViewById(R.id.recycleview);
        RecyclerView tabs = modeling.findViewById(R.id.rlv_tab);
        // the list's row clicks are joined once the building types have come
        idleUntil(() -> list.getAdapter().getItemCount() == 3 && tabs.getAdapter() != null);
        assertEquals("11", api.last("getProjectByTag").queryParam("project_group_id"));
        assertEquals("1", api.last("getProjectByTag").queryParam("is_all"));

        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_root).performClick();
        assertEquals(4, list.getAdapter().getItemCount());
    }
}
