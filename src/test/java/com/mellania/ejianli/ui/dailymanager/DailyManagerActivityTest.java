/*
 * Exercises the project-management hub by building it with the extras and stored session its
 * caller supplies, then reading the menu back through its child views. The helpers assume a fixed
 * layout. In id_menulayout, the child before the module slots is not a module. In each slot, the
 * second child is the label, and the label's right compound drawable is the to-do dot. Backlog
 * counts come from getPgBacklogCount with the group id in the path, so each test answers the path
 * for the group it expects. The switch test checks that a new group reloads that path and is
 * carried into the extras of the next module opened.
 */
package com.mellania.ejianli.ui.dailymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.bean.BackCountBean;
import com.mellania.ejianli.bean.InProjectGroups;
import com.mellania.ejianli.releaseManagement.ProjectConstructionActivity;
import com.mellania.ejianli.ui.InProjectDetails;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The project-management menu hub (项目管理): its modules follow the unit, carry to-do dots and open the module hubs. */
public class DailyManagerActivityTest extends AppTest {

    /**
     * This exact JSON is passed in as projectInfo and is expected back unchanged in the extras of
     * the modules the hub opens.
     */
    private static final String PROJECT = "{\"project_group_id\":11,\"name\":\"一号住宅楼项目\",\"unit_id\":31,\"system\":\"1\"}";

    /** Opens the hub as ComprehensiveManageActivity's "更多" does. */
    private DailyManagerActivity open(String unitType) {
        // The hub reads the token, group, unit type, level and user from SpUtils, so all of them
        // are saved before it is built; the unit type is also placed inside userinfo so both
        // sources agree.
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("project_group_id", "11");
        sp.save("unit_type", unitType);
        sp.save("level", "2");
        sp.save("userinfo", "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":10001,\"name\":\"张监理\",\"unit_type\":" + unitType + "}}}");
        // The extras mirror those of the caller: the project id and group id are both 11, and
        // Sname and name both carry the project name.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DailyManagerActivity.class)
                .putExtra("unit_id", "31").putExtra("projectId", "11").putExtra("Sname", "一号住宅楼项目")
                .putExtra("name", "一号住宅楼项目").putExtra("projectInfo", PROJECT).putExtra("system", "1")
                .putExtra("project_group_id", "11");
        return Robolectric.buildActivity(DailyManagerActivity.class, intent).setup().get();
    }

    /**
     * Slot n is child n + 1 of id_menulayout because child 0 is not a module; inside a slot, child
     * 1 is the label TextView.
     */
    private static TextView label(Activity hub, int slot) {
        return (TextView) ((ViewGroup) ((ViewGroup) hub.findViewById(R.id.id_menulayout)).getChildAt(slot + 1)).getChildAt(1);
    }

    /**
     * The loop stops one short of the child count because of that offset, and labels are trimmed
     * so that padding spaces do not affect the expected lists.
     */
    private static List<String> labels(Activity hub) {
        List<String> texts = new ArrayList<>();
        ViewGroup menu = hub.findViewById(R.id.id_menulayout);
        for (int slot = 0; slot < menu.getChildCount() - 1; slot++) {
            texts.add(label(hub, slot).getText().toString().trim());
        }
        return texts;
    }

    /**
     * Compound drawables come in the order left, top, right, bottom, so index 2 is the dot on the
     * right, and null means no to-dos.
     */
    private static boolean dotted(Activity hub, int slot) {
        return label(hub, slot).getCompoundDrawables()[2] != null;
    }

    @Test
    public void theMenuHoldsTheUnitsModulesAndDotsThoseWithToDos() throws Exception {
        // Two counts are non-zero and monthlyPrice is 0; the dots are expected on slots 0 and 2
        // only.
        answer("getPgBacklogCount/11", "{\"errcode\":\"200\",\"msg\":{\"meeting\":1,\"notice\":2,\"monthlyPrice\":0}}");
        // Unit type 4 gives the six modules listed below.
        DailyManagerActivity hub = open("4");
        assertEquals("项目管理", ((TextView) hub.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("一号住宅楼项目", ((TextView) hub.findViewById(R.id.tv_project_name)).getText().toString());
        assertEquals(Arrays.asList("智慧工地", "工程过程管控", "监理互联", "成本动态管理", "竣工验收管理", "规划设计管理"), labels(hub));
        // The iv_jianmo icon is expected to be visible for unit type 4.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.iv_jianmo).getVisibility());

        // Dots appear only after the count reply, so the test waits on the first dot before
        // checking all six.
        idleUntil(() -> dotted(hub, 0));
        assertEquals(Arrays.asList(true, false, true, false, false, false), Arrays.asList(dotted(hub, 0), dotted(hub, 1),
                dotted(hub, 2), dotted(hub, 3), dotted(hub, 4), dotted(hub, 5)));
        // The stored token is sent as the raw Authorization header, with no prefix.
        assertEquals("tk", api.last("getPgBacklogCount/11").header("Authorization"));

        // a quality-safety station gets its own modules
        assertEquals(Arrays.asList("智慧工地", "监理互联", "合同履约", "工作报告", "竣工验收", "规划设计管理"), labels(open("5")));
    }

    @Test
    public void menuSlotsOpenTheModuleHubsWithTheProject() throws Exception {
        // Waiting for the first dot makes sure the counts have loaded before the clicks, because
        // slot 0 passes them on.
        answer("getPgBacklogCount/11", "{\"errcode\":\"200\",\"msg\":{\"meeting\":1,\"notice\":2}}");
        DailyManagerActivity hub = open("4");
        idleUntil(() -> dotted(hub, 0));

        ((View) label(hub, 0).getParent()).performClick();
        // Slot 0 opens ProjectWorkActivity at position 0, and the project is passed on under both
        // the group id and projectId.
        Intent site = shadowOf(hub).getNextStartedActivity();
        assertEquals(ProjectWorkActivity.class.getName(), site.getComponent().getClassName());
        assertEquals(0, site.getIntExtra("position", -1));
        assertEquals("11", site.getStringExtra("project_group_id"));
        assertEquals("11", site.getStringExtra("projectId"));
        assertEquals("一号住宅楼项目", site.getStringExtra("Sname"));
        assertEquals(PROJECT, site.getStringExtra("projectInfo"));
        assertEquals("1", site.getStringExtra("system"));
        // The counts travel on as a serialized BackCountBean, so notice 2 from the reply reaches
        // the module.
        assertEquals(2, ((BackCountBean) site.getSerializableExtra("backCountBean")).notice);

        ((View) label(hub, 2).getParent()).performClick();
        // Slot 2 opens InProjectDetails, and only its projectInfo extra is checked.
        Intent grid = shadowOf(hub).getNextStartedActivity();
        assertEquals(InProjectDetails.class.getName(), grid.getComponent().getClassName());
        assertEquals(PROJECT, grid.getStringExtra("projectInfo"));

        // a design institute's last slot is the project construction process
        DailyManagerActivity design = open("6");
        ((View) label(design, 5).getParent()).performClick();
        // For unit type 6 the project id 11 is carried into ProjectConstructionActivity.
        Intent construction = shadowOf(design).getNextStartedActivity();
        assertEquals(ProjectConstructionActivity.class.getName(), construction.getComponent().getClassName());
        assertEquals("11", construction.getStringExtra("projectId"));
    }

    @Test
    public void switchingTheProjectReloadsItsCountsAndHandsItOn() throws Exception {
        // Access info and the counts for group 12 are answered in advance; only monthlyPrice 5 is
        // non-zero, and it is expected to dot slot 3.
        answer("getAccessInfoOfPg", "{\"errcode\":\"200\",\"msg\":{\"accessZjw\":0,\"provinceId\":\"11\"}}");
        answer("getPgBacklogCount/12", "{\"errcode\":\"200\",\"msg\":{\"monthlyPrice\":5}}");
        DailyManagerActivity hub = open("4");

        hub.findViewById(R.id.iv_project_change).performClick();
        // The picker is started for a result, and receiveResult below delivers the choice as if
        // ProjectListActivity had finished with it.
        Intent pick = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(ProjectListActivity.class.getName(), pick.getComponent().getClassName());
        // Group 12, unit 32 and system 3 differ from the initial 11, 31 and 1, so each value can
        // be traced after the switch.
        InProjectGroups other = new InProjectGroups();
        other.name = "二号办公楼项目";
        other.project_group_id = 12;
        other.unit_id = 32;
        other.system = "3";
        shadowOf(hub).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("projectInfo", other));

        assertEquals("二号办公楼项目", ((TextView) hub.findViewById(R.id.tv_project_name)).getText().toString());
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        // The switch stores the group id as a string and the system as an int, under the key
        // sytem.
        assertEquals("12", sp.getString("project_group_id", ""));
        assertEquals(3, sp.getInt("sytem", -1));
        // Slot 3 can be dotted only by the new group's monthlyPrice, which proves the counts were
        // reloaded for group 12.
        idleUntil(() -> dotted(hub, 3));
        assertNotNull(api.last("getPgBacklogCount/12"));

        ((View) label(hub, 0).getParent()).performClick();
        // The next module opened carries the new project: its id, its system as a string, its
        // name, and a projectInfo rebuilt from the picked bean.
        Intent site = shadowOf(hub).getNextStartedActivity();
        assertEquals("12", site.getStringExtra("project_group_id"));
        assertEquals("3", site.getStringExtra("system"));
        assertEquals("二号办公楼项目", site.getStringExtra("Sname"));
        // projectInfo is now built from the InProjectGroups object, so it is parsed back with Gson
        // rather than compared as text.
        assertEquals(12, new com.google.gson.Gson().fromJson(site.getStringExtra("projectInfo"), InProjectGroups.class).project_group_id);
    }
}
