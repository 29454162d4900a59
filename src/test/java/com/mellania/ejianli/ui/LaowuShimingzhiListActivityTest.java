package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ui.teamandgroup.TeamAndGroupBanzuUserListActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 82: on the labour real-name page a level-5 contractor reaches the team workers only when listed in a team. */
public class LaowuShimingzhiListActivityTest extends AppTest {

    private LaowuShimingzhiListActivity openAsTeamMember(String listedUserId) throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "88");
        sp.save("unit_type", "2");
        sp.save("unit_id", "u1");
        sp.save("level", "5");
        sp.save("user_id", "w1");
        answer("getSmartTeamUsers", "{\"errcode\":\"200\",\"msg\":{\"users\":[{\"smart_team_user_id\":\"s1\",\"user_id\":\"" + listedUserId + "\"},"
                + "{\"smart_team_user_id\":\"s2\",\"user_id\":\"w7\"}]}}");
        LaowuShimingzhiListActivity page = Robolectric.buildActivity(LaowuShimingzhiListActivity.class).setup().get();
        page.findViewById(R.id.iv_banzuguanli).performClick();
        return page;
    }

    @Test
    public void listedWorkerOpensTheTeamWorkers() throws Exception {
        LaowuShimingzhiListActivity page = openAsTeamMember("w1");
        idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(TeamAndGroupBanzuUserListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("u1", next.getStringExtra("unit_id"));
        assertEquals("88", api.last("getSmartTeamUsers").queryParam("project_group_id"));
    }

    @Test
    public void unlistedWorkerIsRefused() throws Exception {
        LaowuShimingzhiListActivity page = openAsTeamMember("w9");
        idleUntil(() -> "无权限进入".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(shadowOf(page).getNextStartedActivity());
    }
}
