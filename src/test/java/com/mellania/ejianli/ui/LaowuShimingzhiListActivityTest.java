/*
 * Covers the labour register screens. The team-workers entry opens only when the stored user_id
 * appears in the getSmartTeamUsers reply. The register lists workers and reloads with the search
 * screen's choices. A face photo is uploaded and the match is shown with its score, and a worker's
 * detail screen hides the age warning. Session values go in through SpUtils, replies are set per
 * call with answer, and the sent query, form and file fields are read back from api. Navigation is
 * checked from the Intents each screen starts, without launching them.
 */
package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.ui.dailymanager.projectwork.IdentificationSearchActivity;
import com.mellania.ejianli.ui.dailymanager.projectwork.IdentityIdentificationActivity;
import com.mellania.ejianli.ui.teamandgroup.ConfirmResultPersonDetailActivity;
import com.mellania.ejianli.ui.teamandgroup.ConfirmResultSearchActivity;
import com.mellania.ejianli.ui.teamandgroup.TeamAndGroupBanzuUserListActivity;
import com.mellania.ejianli.ui.teamandgroup.TeamAndGroupPersonDetailsActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.ApiStandIn;

/** Team workers open only for listed members; the register lists workers and filters them by the search; a face photo is matched to a worker. */
public class LaowuShimingzhiListActivityTest extends AppTest {

    /**
     * Stores a session for user w1 and answers getSmartTeamUsers with two members, listedUserId
     * and w7. The click on iv_banzuguanli sends the request, and its reply decides between opening
     * the team list and a refusal toast. Passing w1 makes the user a member, and any other id
     * leaves them out.
     */
    private LaowuShimingzhiListActivity openAsTeamMember(String listedUserId) throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "88");
        sp.save("unit_type", "2");
        sp.save("unit_id", "u1");
        sp.save("level", "5");
        sp.save("user_id", "w1");
        answer("getSmartTeamUsers", "{\"errcode\":\"200\",\"msg\":{\"users\":[{\"smart_team_user_id\":\"s1\",\"user_id\":\"" + listedUserId + "\"},"
                + "{\"smart_team_user_id\":\"s2\",\"user_id\":\"w7\"}]}}");
        // The activity is built without an Intent, so everything it needs here comes from the
        // stored session.
        LaowuShimingzhiListActivity page = Robolectric.buildActivity(LaowuShimingzhiListActivity.class).setup().get();
        page.findViewById(R.id.iv_banzuguanli).performClick();
        return page;
    }

    @Test
    public void listedWorkerOpensTheTeamWorkers() throws Exception {
        LaowuShimingzhiListActivity page = openAsTeamMember("w1");
        // The team list starts only after the reply arrives, so the test waits for a started
        // Intent instead of reading it right after the click.
        idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);

        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(TeamAndGroupBanzuUserListActivity.class.getName(), next.getComponent().getClassName());
        // unit_id is the stored u1, passed on to the team list.
        assertEquals("u1", next.getStringExtra("unit_id"));
        assertEquals("88", api.last("getSmartTeamUsers").queryParam("project_group_id"));
    }

    @Test
    public void unlistedWorkerIsRefused() throws Exception {
        LaowuShimingzhiListActivity page = openAsTeamMember("w9");
        // w9 matches neither listed user, so the reply ends in the 无权限进入 (no permission) toast and
        // nothing is started.
        idleUntil(() -> "无权限进入".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void aFacePhotoIsMatchedToAWorker() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        // The reply's score 85.6 shows as 85%, so the percent shown is the whole-number part, not
        // the rounded value.
        answer("searchFacesV3", "{\"errcode\":\"200\",\"msg\":{\"result\":\"true\",\"user_id\":\"w7\",\"user_img\":\"f7\",\"score\":\"85.6\"}}");
        // An empty file is enough, since only its upload as the file part is checked, not its
        // contents.
        File photo = folder.newFile("face.jpg");
        // the camera's photo, as IdentityIdentificationActivity hands it on
        ConfirmResultSearchActivity page = Robolectric.buildActivity(ConfirmResultSearchActivity.class,
                new Intent().putExtra("path", photo.getPath())).setup().get();
        LinearLayout content = (LinearLayout) page.findViewById(R.id.ll_content);
        // Result rows are added to ll_content when the reply arrives, so a child there means the
        // match is laid out.
        idleUntil(() -> content.getChildCount() > 0);

        assertEquals("88", api.last("searchFacesV3").formField("project_group_id"));
        // The photo goes up as a multipart part named file, next to the project_group_id form
        // field.
        assertTrue(api.last("searchFacesV3").files.containsKey("file"));
        assertEquals("85%", ((TextView) content.findViewById(R.id.tv_semblance)).getText().toString());
        // The matched row's detail button passes the reply's user_id w7 on to
        // ConfirmResultPersonDetailActivity.
        content.findViewById(R.id.iv_detail).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(ConfirmResultPersonDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("w7", next.getStringExtra("user_id"));
    }

    @Test
    public void theRegisterListsWorkersAndFiltersThemByTheSearch() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        // Two workers, one with is_authentication 1 and one with 0. totalRecorder 2 is what the
        // count line shows as 共2人.
        answer("getLabourForceGroupUser", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"totalPage\":1,\"curPage\":1,\"users\":["
                + "{\"user_name\":\"王五\",\"speciaty_desc\":\"钢筋工\",\"is_authentication\":\"1\",\"age_warning\":\"0\",\"user_pic\":\"\"},"
                + "{\"user_name\":\"赵六\",\"speciaty_desc\":\"木工\",\"is_authentication\":\"0\",\"age_warning\":\"0\",\"user_pic\":\"\"}]}}");
        IdentityIdentificationActivity page = Robolectric.buildActivity(IdentityIdentificationActivity.class).setup().get();
        TextView count = (TextView) page.findViewById(R.id.tv_count);
        // The count text is set from the reply, so waiting for 共2人 means the first page has loaded
        // before the rows are read.
        idleUntil(() -> "共2人".equals(count.getText().toString()));
        String rows = ScreenRows.of(page.findViewById(R.id.super_recycler_view));
        // Each row reads name, specialty and then 已认证 or 未认证, following is_authentication 1 and 0.
        assertTrue(rows, rows.contains("王五 钢筋工 已认证") && rows.contains("赵六 木工 未认证"));

        // iv_more opens a popup window. Its tv_search item starts IdentificationSearchActivity,
        // which is read back as the next started Intent.
        page.findViewById(R.id.iv_more).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_search).performClick();
        Intent search = shadowOf(page).getNextStartedActivity();
        assertEquals(IdentificationSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search screen's answer is delivered straight back as its result, with the three
        // fields it returns.
        shadowOf(page).receiveResult(search, Activity.RESULT_OK, new Intent()
                .putExtra("name", "王五").putExtra("user_type_name", "钢筋工").putExtra("is_authentication", "1"));
        // The second request is the filtered reload; the first was the unfiltered load on opening.
        idleUntil(() -> api.requests("getLabourForceGroupUser").size() == 2);

        ApiStandIn.Request filtered = api.last("getLabourForceGroupUser");
        assertEquals("88", filtered.queryParam("project_group_id"));
        assertEquals("王五", filtered.queryParam("name"));
        assertEquals("钢筋工", filtered.queryParam("user_type_name"));
        assertEquals("1", filtered.queryParam("is_authentication"));
        // A filtered search starts again from page 1.
        assertEquals("1", filtered.queryParam("pageIndex"));
    }

    @Test
    public void aWorkerWithoutAnAgeWarningOpensWithTheWarningHidden() throws Exception {
        // The user in this reply has no age_warning field at all.
        answer("sweepCodeGetSmartTeamUser", "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":\"w7\",\"name\":\"赵六\",\"level\":5}}}");
        TeamAndGroupPersonDetailsActivity page = Robolectric.buildActivity(TeamAndGroupPersonDetailsActivity.class,
                new Intent().putExtra("user_id", "w7")).setup().get();
        TextView name = page.findViewById(R.id.tv_name);
        // The name appears once the reply is applied, so the warning's visibility is read only
        // after that.
        idleUntil(() -> "赵六".equals(name.getText().toString()));
        assertEquals(android.view.View.GONE, page.findViewById(R.id.age_waring).getVisibility());
    }
}
