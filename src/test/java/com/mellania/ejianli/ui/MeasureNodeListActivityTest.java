package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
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

/** Job 47: a measuring member sees the actual-measurement tasks of the project. */
public class MeasureNodeListActivityTest extends AppTest {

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
    public void measureTasksAreListed() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getActualMeasureNodes", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"nodes\":["
                + "{\"actual_measure_task_id\":\"t1\",\"name\":\"混凝土结构\",\"task_status\":1,\"project_name\":\"1号楼\",\"room_code\":\"101\",\"unit_name\":\"1单元\",\"assigner_name\":\"张三\",\"leader_name\":\"李四\",\"expect_time\":\"1700000000\"},"
                + "{\"actual_measure_task_id\":\"t2\",\"name\":\"砌筑工程\",\"task_status\":1,\"project_name\":\"2号楼\",\"room_code\":\"202\",\"unit_name\":\"2单元\",\"assigner_name\":\"张三\",\"leader_name\":\"王五\",\"expect_time\":\"1700000000\"}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MeasureNodeListActivity.class).putExtra("authority", 1);
        MeasureNodeListActivity activity = Robolectric.buildActivity(MeasureNodeListActivity.class, open).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> filledRows(root) != null);
        assertEquals(2, filledRows(root).getCount());
        assertEquals("pg1", api.last("getActualMeasureNodes").queryParam("project_group_id"));
    }
}
