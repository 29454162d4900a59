package com.mellania.ejianli.base.project;

import static org.junit.Assert.assertEquals;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 42: a supervision user sees the project's regular meetings and switches to the topic meetings. */
public class MeetingTest extends AppTest {

    @Test
    public void listsTheMeetingsOfTheChosenType() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("user_id", "11");
        sp.save("unit_type", "4");
        sp.save("project_group_id", "88");
        answer("getPhoneMeetings", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"meetings\":["
                + "{\"meeting_id\":\"m1\",\"title\":\"第十次监理例会\",\"type\":\"1\",\"confirmed\":\"0\",\"address\":\"项目部会议室\","
                + "\"start_time\":\"1700000000\",\"organizer\":\"11\",\"create_user\":\"11\"},"
                + "{\"meeting_id\":\"m2\",\"room_name\":\"二号会议室\",\"type\":\"1\",\"confirmed\":\"1\",\"address\":\"现场\","
                + "\"start_time\":\"1700086400\",\"organizer\":\"12\",\"create_user\":\"12\"}]}}");
        Meeting activity = Robolectric.buildActivity(Meeting.class).setup().get();
        SuperRecyclerView list = (SuperRecyclerView) activity.findViewById(R.id.super_recycler_view);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("88", api.last("getPhoneMeetings").queryParam("project_group_id"));
        assertEquals("1", api.last("getPhoneMeetings").queryParam("type"));

        api.clearRequests();
        activity.findViewById(R.id.btn_zth_meeting).performClick();
        idleUntil(() -> api.last("getPhoneMeetings") != null);
        assertEquals("2", api.last("getPhoneMeetings").queryParam("type"));
        assertEquals("1", api.last("getPhoneMeetings").queryParam("pageIndex"));
    }
}
