package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 33: an engineer opens an assigned supervision task (MyTaskActivity / push TASK001) and sees what to do. */
public class ExecuteTaskActivityTest extends AppTest {

    @Test
    public void showsTheAssignedTask() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("user_id", "11");
        sp.save("userlevel", "3");
        sp.save("unit_type", "4");
        sp.save("project_group_id", "88");
        answer("getEngineerTask", "{\"errcode\":\"200\",\"msg\":{\"task\":{\"name\":\"钢筋隐蔽验收\",\"type\":1,"
                + "\"assign_time\":\"1700000000\",\"assign_comment\":\"复核三层梁钢筋间距\","
                + "\"inspection_start_user_info\":{\"user_name\":\"张工\"},\"users\":[{\"user_id\":\"11\",\"name\":\"李监理\"}]}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExecuteTaskActivity.class)
                .putExtra("userTaskId", "u1").putExtra("project_task_id", "t1");
        ExecuteTaskActivity activity = Robolectric.buildActivity(ExecuteTaskActivity.class, intent).setup().get();
        TextView description = (TextView) activity.findViewById(R.id.tv_task_des);
        idleUntil(() -> "复核三层梁钢筋间距".equals(description.getText().toString()));

        assertEquals("u1", api.last("getEngineerTask").queryParam("user_task_id"));
        assertEquals("张工", ((TextView) activity.findViewById(R.id.tv_creator_name)).getText().toString());
    }
}
