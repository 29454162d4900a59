package com.mellania.ejianli.base.project;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 46: the schedule tasks of a unit project (InProjectDetails tile 15) are listed and one opens in detail. */
public class SchedulesTest extends AppTest {

    @Test
    public void listsTheSchedulesAndOpensOne() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("token", "tk");
        answer("getPhoneSchedules", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"schedules\":["
                + "{\"schedule_id\":\"s1\",\"name\":\"主体结构封顶\",\"unit_name\":\"一建公司\",\"is_finish\":1,\"real_finish_time\":\"1700000000\"},"
                + "{\"schedule_id\":\"s2\",\"name\":\"外墙保温\",\"unit_name\":\"二建公司\",\"is_finish\":0,\"expected_end_time\":\"1710000000\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Schedules.class)
                .putExtra("floorId", "f1").putExtra("project_group_id", "88");
        Schedules activity = Robolectric.buildActivity(Schedules.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.xlv_schedules);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2);

        assertEquals("f1", api.last("getPhoneSchedules").queryParam("project_id"));
        assertEquals("88", api.last("getPhoneSchedules").queryParam("project_group_id"));
        // the first row sits under XListView's header
        list.performItemClick(null, 2, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(SchedulesDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("s2", detail.getStringExtra("car_id"));
        assertEquals("外墙保温", detail.getStringExtra("car_title"));
    }
}
