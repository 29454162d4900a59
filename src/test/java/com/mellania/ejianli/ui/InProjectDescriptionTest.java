package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 27: the project profile shows the project and its parties; the user exits the project; the parties list. */
public class InProjectDescriptionTest extends AppTest {

    @Test
    public void profileShowsTheProjectAndTheUserExitsIt() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("user_id", "7");
        sp.save("token", "tk");
        sp.save("project_group_id", "11");
        answer("InProjectDescription", "{\"errcode\":\"200\",\"msg\":{\"projectGroup\":{\"name\":\"一号住宅楼项目\","
                + "\"short_name\":\"一号楼\",\"area\":\"3000\",\"period\":\"365\",\"budget_number\":\"800\","
                + "\"charges\":[{\"type\":\"1\",\"user_name\":\"张建设\"},{\"type\":\"2\",\"user_name\":\"李总监\"}]}}}");
        answer("getProjectGroupInfo", "{\"errcode\":\"200\",\"msg\":{\"pgInfo\":{\"access_zjw\":\"0\"}}}");
        answer("blocksForExit", "{\"errcode\":\"200\",\"msg\":{\"blocks\":[]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InProjectDescription.class)
                .putExtra("project_group_id", "11");
        InProjectDescription profile = Robolectric.buildActivity(InProjectDescription.class, intent).setup().get();
        TextView name = profile.findViewById(R.id.tv_name);
        idleUntil(() -> "一号住宅楼项目".equals(name.getText().toString()));
        assertTrue(api.last("InProjectDescription/11") != null);
        assertEquals("简称：一号楼", ((TextView) profile.findViewById(R.id.tv_short_name)).getText().toString());
        assertEquals("张建设", ((TextView) profile.findViewById(R.id.tv_jsdw_name)).getText().toString());
        assertEquals("李总监", ((TextView) profile.findViewById(R.id.tv_zjldw_name)).getText().toString());

        profile.findViewById(R.id.tv_exit_project).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(profile::isFinishing);

        assertEquals("11", api.last("blocksForExit").queryParam("project_group_id"));
        JSONObject exit = new JSONObject(api.last("exit").bodyText());
        assertEquals("11", exit.getString("project_group_id"));
        assertEquals("7", exit.getString("subUserId"));
    }

    @Test
    public void partiesAreListedAndOnlyOtherCompaniesOpenTheirPeople() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "11");
        sp.save("unit_id", "31");
        answer("getUnitsOfProjectGroup", "{\"errcode\":\"200\",\"msg\":{\"units\":["
                + "{\"type\":4,\"name\":\"华北监理公司\",\"unit_id\":\"31\"},"
                + "{\"type\":5,\"name\":\"城建施工公司\",\"unit_id\":\"41\"}]}}");
        Relatedparty parties = Robolectric.buildActivity(Relatedparty.class).setup().get();
        ListView list = parties.findViewById(R.id.relatedparty_listView1);
        idleUntil(() -> list.getAdapter() != null);
        assertTrue(api.last("getUnitsOfProjectGroup/11") != null);
        assertEquals(2, list.getAdapter().getCount());

        list.getAdapter().getView(0, null, list).findViewById(R.id.relatedparty_textVeiw1).performClick();
        assertEquals("不能评价本公司用户！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(parties).getNextStartedActivity());

        View other = list.getAdapter().getView(1, null, list);
        assertEquals("城建施工公司", ((TextView) other.findViewById(R.id.relatedparty_textVeiw1)).getText().toString());
        other.findViewById(R.id.relatedparty_textVeiw1).performClick();
        Intent people = shadowOf(parties).getNextStartedActivity();
        assertEquals(ProjectRelatedPersonnel.class.getName(), people.getComponent().getClassName());
        assertEquals("41", people.getStringExtra("unit_id"));
    }
}
