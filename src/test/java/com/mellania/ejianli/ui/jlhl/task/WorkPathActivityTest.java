/*
 * Drives WorkPathActivity under Robolectric to check the work-track screen for two kinds of
 * session. Each test first writes sign-in values into SpUtils and gives JSON replies to the track
 * calls, then builds the activity so that its start-up requests read those values and receive
 * those replies. The assertions check the query parameters of the requests that were actually
 * sent. They also check the intent launched from the list button, which carries the loaded points
 * on to ShowPathListActivity.
 */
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

import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** An engineer reviews today's work trajectory on the map and opens it as a list. */
public class WorkPathActivityTest extends AppTest {

    @Test
    public void showsTodaysTrackAndItsList() throws Exception {
        // The session is written before the activity is built because the screen reads these keys
        // while starting; the user_id saved here is what the test later expects as path_user_id.
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("user_id", "11");
        sp.save("userlevel", "3");
        sp.save("unit_type", "4");
        sp.save("project_group_id", "88");
        // Two points come back, so the list intent at the end must carry exactly two entries.
        answer("getPaths", "{\"errcode\":\"200\",\"msg\":{\"paths\":["
                + "{\"path_id\":\"1\",\"location\":\"29.56,106.55\",\"module_name\":\"旁站\",\"time\":\"1700000000\",\"user_id\":\"11\"},"
                + "{\"path_id\":\"2\",\"location\":\"29.57,106.56\",\"module_name\":\"巡视\",\"time\":\"1700003600\",\"user_id\":\"11\"}]}}");
        // The monthly call gets an empty msg object; it is answered only so the start-up requests
        // can complete.
        answer("getPathDataByMonth", "{\"errcode\":\"200\",\"msg\":{}}");
        WorkPathActivity activity = Robolectric.buildActivity(WorkPathActivity.class).setup().get();
        // Without waiting for the replies, the visibility check could run before any track has
        // loaded.
        idleUntilAnswered();
        View listButton = activity.findViewById(R.id.tv_list_path);
        assertEquals(View.VISIBLE, listButton.getVisibility());
        // With this session the requested track is the signed-in user's own, 11.
        assertEquals("11", api.last("getPaths").queryParam("path_user_id"));

        listButton.performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue, so it can be read only
        // once.
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowPathListActivity.class.getName(), list.getComponent().getClassName());
        // The "paths" extra is read back as a serialized List; its size 2 matches the two points
        // in the getPaths reply.
        assertEquals(2, ((List<?>) list.getSerializableExtra("paths")).size());
    }

    @Test
    public void aManagerSwitchesToAColleaguesTrack() throws Exception {
        // Unlike the first test, userlevel is 1 and unit_id 7 is set; with these values the screen
        // lists the people of unit 7 instead of showing only the user's own track.
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("user_id", "11");
        sp.save("userlevel", "1");
        sp.save("unit_type", "4");
        sp.save("unit_id", "7");
        sp.save("project_group_id", "88");
        // One unit with two users, so the person strip should end with two children.
        answer("getUsersOfProjectGroupByUnitV2", "{\"errcode\":\"200\",\"msg\":{\"units\":[{\"name\":\"监理部\",\"users\":["
                + "{\"user_id\":\"21\",\"name\":\"张工\"},{\"user_id\":\"22\",\"name\":\"李工\"}]}]}}");
        answer("getPaths", "{\"errcode\":\"200\",\"msg\":{\"paths\":["
                + "{\"path_id\":\"1\",\"location\":\"29.56,106.55\",\"module_name\":\"旁站\",\"time\":\"1700000000\"},"
                + "{\"path_id\":\"2\",\"location\":\"29.57,106.56\",\"module_name\":\"巡视\",\"time\":\"1700003600\"}]}}");
        answer("getPathDataByMonth", "{\"errcode\":\"200\",\"msg\":{}}");
        WorkPathActivity activity = Robolectric.buildActivity(WorkPathActivity.class).setup().get();
        LinearLayout people = (LinearLayout) activity.findViewById(R.id.ll_people_list);

        // a manager gets his unit's people; the first one's track loads by itself
        idleUntil(() -> people.getChildCount() == 2 && api.last("getPaths") != null);
        assertEquals("7", api.last("getUsersOfProjectGroupByUnitV2").queryParam("unit_id"));
        // 21 is the first user in the unit reply, so the default selection is the first row and
        // not the signed-in user 11.
        assertEquals("21", api.last("getPaths").queryParam("path_user_id"));
        assertEquals("李工", ((TextView) people.getChildAt(1).findViewById(R.id.tv_name_base_item_head_icon)).getText().toString());

        // Tapping the second row reloads both the daily and the monthly data, now for user 22.
        people.getChildAt(1).performClick();
        idleUntilAnswered();
        assertEquals("22", api.last("getPaths").queryParam("path_user_id"));
        assertEquals("22", api.last("getPathDataByMonth").queryParam("user_id"));
        View listButton = activity.findViewById(R.id.tv_list_path);
        assertEquals(View.VISIBLE, listButton.getVisibility());
        listButton.performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals("李工", list.getStringExtra("name"));
        // The user id reaches the list screen as an int extra; getIntExtra would give the default
        // 0 if the extra were missing or of another type.
        assertEquals(22, list.getIntExtra("com_acceptance_task_user_id", 0));
        assertEquals(2, ((List<?>) list.getSerializableExtra("paths")).size());
    }
}
