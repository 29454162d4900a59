package com.mellania.ejianli.ui.teamandgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 83: the team page lists the unit's work teams and the head counts the server gives. */
public class TeamAndGroupManageActivityTest extends AppTest {

    @Test
    public void listsTheUnitsTeams() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "88");
        sp.save("unit_id", "u1");
        answer("getSmartTeams", "{\"errcode\":\"200\",\"msg\":{\"groupUserNumber\":\"12\",\"notTeamUserNumber\":\"3\",\"teams\":["
                + "{\"smart_team_id\":\"t1\",\"team_name\":\"钢筋班\",\"speciaty_type\":\"1\",\"ageWarning\":\"0\",\"unit_id\":\"u1\"},"
                + "{\"smart_team_id\":\"t2\",\"team_name\":\"木工班\",\"speciaty_type\":\"1\",\"ageWarning\":\"0\",\"unit_id\":\"u1\"}]}}");
        TeamAndGroupManageActivity page = Robolectric.buildActivity(TeamAndGroupManageActivity.class).setup().get();
        ListView lv = (ListView) page.findViewById(R.id.lv);
        idleUntil(() -> lv.getAdapter() != null);

        String rows = ScreenRows.of(lv);
        assertTrue(rows, rows.contains("钢筋班") && rows.contains("木工班"));
        assertEquals("人数：12", ((TextView) page.findViewById(R.id.tv_project_count)).getText().toString());
        assertEquals("u1", api.last("getSmartTeams").queryParam("unit_id"));
    }
}
