package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ui.teamandgroup.ConfirmResultPersonDetailActivity;
import com.mellania.ejianli.ui.teamandgroup.ConfirmResultSearchActivity;
import com.mellania.ejianli.ui.teamandgroup.TeamAndGroupBanzuUserListActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 82: a level-5 contractor reaches the team workers only when listed in a team; a face photo is matched to a worker. */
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

    @Test
    public void aFacePhotoIsMatchedToAWorker() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("searchFacesV3", "{\"errcode\":\"200\",\"msg\":{\"result\":\"true\",\"user_id\":\"w7\",\"user_img\":\"f7\",\"score\":\"85.6\"}}");
        File photo = folder.newFile("face.jpg");
        // the camera's photo, as IdentityIdentificationActivity hands it on
        ConfirmResultSearchActivity page = Robolectric.buildActivity(ConfirmResultSearchActivity.class,
                new Intent().putExtra("path", photo.getPath())).setup().get();
        LinearLayout content = (LinearLayout) page.findViewById(R.id.ll_content);
        idleUntil(() -> content.getChildCount() > 0);

        assertEquals("88", api.last("searchFacesV3").formField("project_group_id"));
        assertTrue(api.last("searchFacesV3").files.containsKey("file"));
        assertEquals("85%", ((TextView) content.findViewById(R.id.tv_semblance)).getText().toString());
        content.findViewById(R.id.iv_detail).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ConfirmResultPersonDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("w7", next.getStringExtra("user_id"));
    }
}
