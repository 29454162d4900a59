package com.mellania.ejianli.ui.jlhl.jypx.sjjy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 69: three-level education sessions are listed; a project-level session starts once the server names its educatees. */
public class ThirdEducationActivityTest extends AppTest {

    @Test
    public void sessionsListAndProjectLevelSessionStarts() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getThreeLevelEducations", "{\"errcode\":\"200\",\"msg\":{\"educations\":["
                + "{\"three_level_education_id\":\"e1\",\"level\":\"1\",\"room_address\":\"会议室\",\"education_time\":\"1700000000\"},"
                + "{\"three_level_education_id\":\"e2\",\"level\":\"1\",\"room_address\":\"工地教室\",\"education_time\":\"1700000000\"}]}}");
        answer("getEducationReceiveUsers", "{\"errcode\":\"200\",\"msg\":{\"units\":[{\"unit_id\":\"u1\",\"name\":\"木工班\",\"users\":[]}]}}");
        ThirdEducationActivity activity = Robolectric.buildActivity(ThirdEducationActivity.class).setup().get();
        RecyclerView list = ((SuperRecyclerView) activity.findViewById(R.id.super_recycler_view_third_edu)).getRecyclerView();
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());

        activity.findViewById(R.id.btn_project).performClick();
        activity.findViewById(R.id.iv_add).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pop_initiate_education).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewThirdEducationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("education_level"));
        assertEquals("2", api.last("getEducationReceiveUsers").queryParam("education_level"));
        assertEquals("pg1", api.last("getEducationReceiveUsers").queryParam("project_group_id"));
    }
}
