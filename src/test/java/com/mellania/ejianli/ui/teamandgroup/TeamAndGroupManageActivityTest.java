/*
 * Robolectric tests for the team list screen and the new-team screen, run against a stubbed
 * backend where answer registers a canned reply per endpoint and api records each request made.
 * Each test first writes the preferences the screens read, such as project group, unit, unit type
 * and level, and only then builds the activity. Network work finishes asynchronously, so idleUntil
 * waits for a visible effect before anything is asserted.
 */
package com.mellania.ejianli.ui.teamandgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.bean.TeamAndGroupUnAddUserResult;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The team page lists the unit's teams; a team is created with its type and leader, and only a manager may delete one. */
public class TeamAndGroupManageActivityTest extends AppTest {

    @Test
    public void listsTheUnitsTeams() throws Exception {
        // The unit id saved here must come back as the unit_id query parameter of the list
        // request.
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "88");
        sp.save("unit_id", "u1");
        // The canned reply has two teams, which should give two rows. Its groupUserNumber of 12
        // feeds the count label, and notTeamUserNumber is not checked.
        answer("getSmartTeams", "{\"errcode\":\"200\",\"msg\":{\"groupUserNumber\":\"12\",\"notTeamUserNumber\":\"3\",\"teams\":["
                + "{\"smart_team_id\":\"t1\",\"team_name\":\"钢筋班\",\"speciaty_type\":\"1\",\"ageWarning\":\"0\",\"unit_id\":\"u1\"},"
                + "{\"smart_team_id\":\"t2\",\"team_name\":\"木工班\",\"speciaty_type\":\"1\",\"ageWarning\":\"0\",\"unit_id\":\"u1\"}]}}");
        TeamAndGroupManageActivity page = Robolectric.buildActivity(TeamAndGroupManageActivity.class).setup().get();
        ListView lv = (ListView) page.findViewById(R.id.lv);
        // The adapter is set only after the reply is handled, so its presence shows that loading
        // is done.
        idleUntil(() -> lv.getAdapter() != null);

        String rows = ScreenRows.of(lv);
        assertTrue(rows, rows.contains("钢筋班") && rows.contains("木工班"));
        // The label is a fixed prefix followed by groupUserNumber, so 12 gives "人数：12".
        assertEquals("人数：12", ((TextView) page.findViewById(R.id.tv_project_count)).getText().toString());
        assertEquals("u1", api.last("getSmartTeams").queryParam("unit_id"));
    }

    @Test
    public void aNewTeamIsCreatedWithItsTypeAndLeader() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        NewBanzuActivity page = Robolectric.buildActivity(NewBanzuActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_banzu_name)).setText("钢筋二班");
        page.findViewById(R.id.ll_select_banzu_type).performClick();
        // The type picker's result is faked here. The code "12" should come back as speciaty, and
        // is_custom "0" as speciaty_type.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("curretspeciatyCodeId", "12").putExtra("currentSpeciatyDesc", "钢筋工").putExtra("is_custom", "0"));
        page.findViewById(R.id.iv_add_banzuzhang).performClick();
        // User is an inner class, so an outer TeamAndGroupUnAddUserResult instance is needed to
        // create one.
        TeamAndGroupUnAddUserResult.User leader = new TeamAndGroupUnAddUserResult().new User();
        leader.user_id = "w7";
        leader.name = "赵六";
        ArrayList<TeamAndGroupUnAddUserResult.User> leaders = new ArrayList<>();
        leaders.add(leader);
        // One leader and an empty member list are returned, so the sent users should hold only w7,
        // flagged with team_leader 1.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("banzuzhangUserList", leaders).putExtra("banzuChengyuanUserList", new ArrayList<TeamAndGroupUnAddUserResult.User>()));
        page.findViewById(R.id.bt).performClick();
        // The page finishes itself only after a successful submit, which makes isFinishing the
        // signal to check the request.
        idleUntil(page::isFinishing);

        JSONObject sent = new JSONObject(api.last("smartTeamAdd").bodyText());
        assertEquals("88", sent.getString("project_group_id"));
        assertEquals("钢筋二班", sent.getString("name"));
        assertEquals("12", sent.getString("speciaty"));
        assertEquals("0", sent.getString("speciaty_type"));
        // The users field is itself a JSON string inside the body, so it is parsed a second time.
        JSONArray users = new JSONArray(sent.getString("users"));
        assertEquals("w7", users.getJSONObject(0).getString("user_id"));
        assertEquals(1, users.getJSONObject(0).getInt("team_leader"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void aTeamWithoutATypeIsNotCreated() throws Exception {
        // No preferences are saved and no type is picked, so validation must stop the submit
        // before any request is made.
        NewBanzuActivity page = Robolectric.buildActivity(NewBanzuActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_banzu_name)).setText("钢筋二班");
        page.findViewById(R.id.bt).performClick();

        assertEquals("班组类型不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("smartTeamAdd").isEmpty());
    }

    /**
     * Loads a one-team list as a unit-type-2 user at the given level and returns the first row.
     * Passing a null convertView makes the adapter build a fresh view.
     */
    private ViewGroup firstTeamAs(String level) throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "88");
        sp.save("unit_id", "u1");
        sp.save("unit_type", "2");
        sp.save("level", level);
        answer("getSmartTeams", "{\"errcode\":\"200\",\"msg\":{\"groupUserNumber\":\"12\",\"notTeamUserNumber\":\"3\",\"teams\":["
                + "{\"smart_team_id\":\"t1\",\"team_name\":\"钢筋班\",\"speciaty_type\":\"0\",\"ageWarning\":\"0\",\"unit_id\":\"u1\"}]}}");
        TeamAndGroupManageActivity page = Robolectric.buildActivity(TeamAndGroupManageActivity.class).setup().get();
        ListView lv = (ListView) page.findViewById(R.id.lv);
        idleUntil(() -> lv.getAdapter() != null);
        return (ViewGroup) lv.getAdapter().getView(0, null, lv);
    }

    @Test
    public void aManagerDeletesATeamOfHisUnit() throws Exception {
        ViewGroup row = firstTeamAs("2");
        // the delete button sits behind the row's swipe
        row.getChildAt(1).performClick();
        // A successful delete reloads the list, so a second getSmartTeams request means the delete
        // round trip has finished.
        idleUntil(() -> api.requests("getSmartTeams").size() == 2);

        assertEquals("DELETE", api.last("smartTeamDel").method);
        assertEquals("t1", api.last("smartTeamDel").queryParam("smart_team_id"));
        assertEquals("删除班组成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTeamLevelWorkerCannotDeleteTeams() throws Exception {
        ViewGroup row = firstTeamAs("5");

        // With level "5" the row keeps only its content child, so no delete control is offered.
        assertEquals(1, row.getChildCount());
    }
}
