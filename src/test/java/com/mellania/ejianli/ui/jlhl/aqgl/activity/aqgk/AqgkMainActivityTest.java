package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqgk;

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

/** Job 66: the project's safety-control tasks are listed from the server. */
public class AqgkMainActivityTest extends AppTest {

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
    public void controlTasksAreListed() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getSafManConTaskList", "{\"errcode\":\"200\",\"success\":true,\"msg\":{\"curPage\":1,\"totalPage\":1,\"totalRecorder\":2,\"taskList\":["
                + "{\"taskId\":\"t1\",\"nodeName\":\"临时用电\",\"desc\":\"配电箱检查\",\"status\":\"1\",\"insertTime\":\"1700000000\",\"insertUserName\":\"张三\",\"deletePermission\":\"0\"},"
                + "{\"taskId\":\"t2\",\"nodeName\":\"脚手架\",\"desc\":\"连墙件检查\",\"status\":\"2\",\"insertTime\":\"1700000000\",\"insertUserName\":\"李四\",\"deletePermission\":\"1\"}]}}");
        AqgkMainActivity activity = Robolectric.buildActivity(AqgkMainActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> filledRows(root) != null);
        assertEquals(2, filledRows(root).getCount());
        assertEquals("pg1", api.last("getSafManConTaskList").queryParam("projectGroupId"));
    }
}
