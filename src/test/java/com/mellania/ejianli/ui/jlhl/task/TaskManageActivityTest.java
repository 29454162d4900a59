package com.mellania.ejianli.ui.jlhl.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 32: a chief engineer opens the task overview of the chosen building, sees the pending counts and goes to assign tasks. */
public class TaskManageActivityTest extends AppTest {

    @Test
    public void chiefEngineerSeesCountsAndOpensAssignment() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("user_id", "11");
        sp.save("userlevel", "2");
        sp.save("project_group_id", "88");
        sp.save("1188project_id", "p5");
        sp.save("1188project_name", "1号楼");
        answer("getJlhlBacklogCount", "{\"errcode\":\"200\",\"msg\":{\"taskExe\":2,\"taskConfirm\":3,\"taskDocConfirm\":0,\"taskSignCount\":1}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskManageActivity.class).putExtra("moduleId", "1");
        TaskManageActivity activity = Robolectric.buildActivity(TaskManageActivity.class, intent).setup().get();
        GridView grid = (GridView) activity.findViewById(R.id.gv_base_gv);
        idleUntil(() -> api.requests().stream().anyMatch(r -> r.path.endsWith("getJlhlBacklogCount/p5")));
        assertEquals("1号楼", ((TextView) activity.findViewById(R.id.tv_floor_name)).getText().toString());
        assertEquals(6, grid.getAdapter().getCount());
        idleUntil(() -> {
            View confirm = grid.getAdapter().getView(1, null, grid);
            return "任务确认".equals(((TextView) confirm.findViewById(R.id.tv_name)).getText().toString())
                    && "3".equals(((TextView) confirm.findViewById(R.id.tv_number)).getText().toString());
        });

        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZongjianAssignTaskListActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isShow", false));
    }
}
