package com.mellania.ejianli.ui.designchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 90: design change lists the project's change tasks the server holds. */
public class DesignChangeActivityTest extends AppTest {

    @Test
    public void listsTheChangeTasks() throws Exception {
        answer("getBqqMainTasks", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"totalPage\":1,\"curPage\":1,\"tasks\":["
                + "{\"bqq_main_task_id\":\"m1\",\"name\":\"地下室防水变更\",\"unit_name\":\"一建\",\"status\":\"1\",\"critical\":\"0\"},"
                + "{\"bqq_main_task_id\":\"m2\",\"name\":\"屋面构造洽商\",\"unit_name\":\"一建\",\"status\":\"1\",\"critical\":\"0\"}]}}");
        answer("getBqqManager", "{\"errcode\":\"200\",\"msg\":{\"manager\":{\"manager_user_id\":\"u9\",\"name\":\"周经理\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DesignChangeActivity.class)
                .putExtra("project_group_id", "88").putExtra("unit_id", "u1");
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("unit_type", "1");
        ActivityController<DesignChangeActivity> controller = Robolectric.buildActivity(DesignChangeActivity.class, intent).create();
        // on a device the pager lays out its pages on the first frame, long before the server answers the counts
        DesignChangeActivity page = controller.start().postCreate(null).visible().resume().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("屋面构造洽商"));

        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).contains("地下室防水变更"));
        assertEquals("88", api.last("getBqqMainTasks").queryParam("project_group_id"));
    }
}
