package com.mellania.ejianli.ui.jlhl.task;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Job 45: an engineer reviews today's work trajectory on the map and opens it as a list. */
public class WorkPathActivityTest extends AppTest {

    @Test
    public void showsTodaysTrackAndItsList() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("user_id", "11");
        sp.save("userlevel", "3");
        sp.save("unit_type", "4");
        sp.save("project_group_id", "88");
        answer("getPaths", "{\"errcode\":\"200\",\"msg\":{\"paths\":["
                + "{\"path_id\":\"1\",\"location\":\"29.56,106.55\",\"module_name\":\"旁站\",\"time\":\"1700000000\",\"user_id\":\"11\"},"
                + "{\"path_id\":\"2\",\"location\":\"29.57,106.56\",\"module_name\":\"巡视\",\"time\":\"1700003600\",\"user_id\":\"11\"}]}}");
        answer("getPathDataByMonth", "{\"errcode\":\"200\",\"msg\":{}}");
        WorkPathActivity activity = Robolectric.buildActivity(WorkPathActivity.class).setup().get();
        View listButton = activity.findViewById(R.id.tv_list_path);
        idleUntil(() -> listButton.getVisibility() == View.VISIBLE);
        assertEquals("11", api.last("getPaths").queryParam("path_user_id"));

        listButton.performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowPathListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(2, ((List<?>) list.getSerializableExtra("paths")).size());
    }
}
