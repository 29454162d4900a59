package com.mellania.ejianli.ui.jlhl.aqgl.activity.wdgc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 65: the dangerous sub-project archive lists its nodes; a node opens its folders. */
public class DangerousDataNodeActivityTest extends AppTest {

    @Test
    public void archiveNodesListAndANodeOpens() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getDangerousFilesNodes", "{\"errcode\":\"200\",\"msg\":{\"nodes\":["
                + "{\"dangerous_task_node_id\":\"n1\",\"parent_node_name\":\"深基坑工程\",\"danger_type\":\"1\",\"status\":\"0\",\"projects\":[{\"project_name\":\"1号楼\"}]},"
                + "{\"dangerous_task_node_id\":\"n2\",\"parent_node_name\":\"高大模板\",\"danger_type\":\"0\",\"status\":\"1\",\"projects\":[]}]}}");
        DangerousDataNodeActivity activity = Robolectric.buildActivity(DangerousDataNodeActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list_view);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("2.高大模板", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("pg1", api.last("getDangerousFilesNodes").queryParam("project_group_id"));

        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DangerousParentDataActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("n2", next.getStringExtra("dangerous_task_node_id"));
    }
}
