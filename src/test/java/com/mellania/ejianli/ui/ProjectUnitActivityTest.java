/*
 * Checks the shared pickers: the company picker, the two unit-project pickers, the person picker
 * with several choices, and a person picker whose list is empty. Each test seeds the project in
 * SpUtils and registers the list reply. It builds the picker with the extras its caller would
 * send, waits until an adapter is set, then clicks a row or the confirm view. A picker finishes
 * synchronously on the click, so isFinishing and the result Intent are read right away, with no
 * waiting.
 */
package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.ui.dailymanager.projectwork.AddProjectPeopleActivity;
import com.mellania.ejianli.ui.jlhl.task.UsersOfProjectGroupByUnitActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The shared company, unit-project and person pickers list what the project holds and return what is picked. */
public class ProjectUnitActivityTest extends AppTest {

    @Test
    public void pickedCompanyIsReturned() throws Exception {
        // project_group_id 11 is what the request query must carry.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "11");
        answer("getUsersOfProjectGroupByUnitV2", "{\"errcode\":\"200\",\"msg\":{\"units\":["
                + "{\"unit_id\":31,\"name\":\"华北监理公司\"},{\"unit_id\":41,\"name\":\"城建施工公司\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectUnitActivity.class)
                .putExtra("unitKinds", "1,7,8,2,3,4,6,9,16").putExtra("title", "选择公司");
        ProjectUnitActivity picker = Robolectric.buildActivity(ProjectUnitActivity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.list_view);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals("1,7,8,2,3,4,6,9,16", api.last("getUsersOfProjectGroupByUnitV2").queryParam("unitKinds"));
        assertEquals("11", api.last("getUsersOfProjectGroupByUnitV2").queryParam("project_group_id"));
        // The count equals the number of units, so this list has no header rows.
        assertEquals(2, list.getAdapter().getCount());
        // getView builds a fresh row for position 1, the second company in the reply.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("城建施工公司", ((TextView) row.findViewById(R.id.tv_company_name)).getText().toString());

        // A single click picks the row and finishes the picker; unit_id comes back as the string
        // "41", though the JSON gives a number.
        list.performItemClick(row, 1, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("41", shadowOf(picker).getResultIntent().getStringExtra("unit_id"));
        assertEquals("城建施工公司", shadowOf(picker).getResultIntent().getStringExtra("unit_name"));
    }

    @Test
    public void theWholeProjectIsPickedFromUnitProjectsWithoutGroupCounts() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "11");
        sp.save("project_group_name", "一号住宅楼项目");
        // One tag with id 0 and an empty name holds a single unit project, so there is one group.
        answer("getProjectByTag", "{\"errcode\":\"200\",\"msg\":{\"tags\":[{\"project_tag_id\":0,\"tag_name\":\"\",\"projects\":["
                + "{\"project_id\":21,\"name\":\"1号楼\",\"type\":1}]}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectFloorSelectActivity.class)
                .putExtra("isExistProject", true);
        ProjectFloorSelectActivity picker = Robolectric.buildActivity(ProjectFloorSelectActivity.class, intent).setup().get();
        ExpandableListView list = picker.findViewById(R.id.expand_list_monomer);
        idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1);

        // The view at flat position 0 of the list's adapter stands for the whole project. Clicking
        // it returns the project group, not unit project 21.
        list.getAdapter().getView(0, null, list).performClick();
        assertTrue(picker.isFinishing());
        // The id comes from the stored project_group_id, not from the reply.
        assertEquals("11", shadowOf(picker).getResultIntent().getStringExtra("id"));
        assertEquals(true, shadowOf(picker).getResultIntent().getBooleanExtra("isProject", false));
    }

    @Test
    public void pickedUnitProjectOrTheProjectItselfIsReturned() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "11");
        // proname supplies the text of the whole-project row at the top of the list.
        sp.save("proname", "一号住宅楼项目");
        // The project group id is part of the request path for this endpoint.
        answer("getProjects/11", "{\"errcode\":\"200\",\"msg\":{\"projects\":["
                + "{\"project_id\":\"101\",\"name\":\"1#楼\"},{\"project_id\":\"102\",\"name\":\"2#楼\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseSelectFloorActivity.class)
                .putExtra("isExistProject", true);
        BaseSelectFloorActivity picker = Robolectric.buildActivity(BaseSelectFloorActivity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.lv_base_listview);
        // Three rows: the whole-project row followed by the two unit projects.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("一号住宅楼项目", ((TextView) header.findViewById(R.id.tv_base_iv_and_tv)).getText().toString());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("2#楼", ((TextView) row.findViewById(R.id.tv_base_iv_and_tv)).getText().toString());

        // Position 2 is the second unit project, because the whole-project row sits at position 0.
        list.performItemClick(row, 2, 0);
        assertTrue(picker.isFinishing());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("102", picked.getStringExtra("id"));
        assertEquals("2#楼", picked.getStringExtra("name"));
        // isProject false marks a unit project; the default given here is true, so a missing extra
        // would fail.
        assertEquals(false, picked.getBooleanExtra("isProject", true));

        // The first picker has finished, so a new instance is built from the same Intent to test
        // the whole-project row.
        BaseSelectFloorActivity again = Robolectric.buildActivity(BaseSelectFloorActivity.class, intent).setup().get();
        ListView list2 = again.findViewById(R.id.lv_base_listview);
        idleUntil(() -> list2.getAdapter() != null && list2.getAdapter().getCount() == 3);
        // Position 0 returns the stored group id 11 with isProject true.
        list2.performItemClick(null, 0, 0);
        assertEquals("11", shadowOf(again).getResultIntent().getStringExtra("id"));
        assertTrue(shadowOf(again).getResultIntent().getBooleanExtra("isProject", false));
    }

    @Test
    public void pickedPeopleAreReturnedWithTheirCompaniesAndNothingWithoutAPick() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("token", "tk");
        // Two units with two users and one user; the user ids are strings.
        answer("getUsersOfProjectGroupByUnitV2", "{\"errcode\":\"200\",\"msg\":{\"units\":["
                + "{\"unit_id\":\"31\",\"name\":\"华北监理公司\",\"type\":\"4\",\"users\":["
                + "{\"user_id\":\"61\",\"name\":\"李总监\",\"level\":\"1\"},{\"user_id\":\"62\",\"name\":\"钱监理\",\"level\":\"2\"}]},"
                + "{\"unit_id\":\"41\",\"name\":\"城建施工公司\",\"type\":\"2\",\"users\":["
                + "{\"user_id\":\"71\",\"name\":\"王工长\",\"level\":\"2\"}]}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UsersOfProjectGroupByUnitActivity.class)
                .putExtra("project_group_id", "11").putExtra("unitKinds", "2,4");
        UsersOfProjectGroupByUnitActivity picker = Robolectric.buildActivity(UsersOfProjectGroupByUnitActivity.class, intent).setup().get();
        ExpandableListView list = picker.findViewById(R.id.elv_base_expandable_listview);
        idleUntil(() -> list.getExpandableListAdapter() != null);
        assertEquals("2,4", api.last("getUsersOfProjectGroupByUnitV2").queryParam("unitKinds"));
        // with_user 1 is sent even though the Intent does not carry it.
        assertEquals("1", api.last("getUsersOfProjectGroupByUnitV2").queryParam("with_user"));
        ExpandableListAdapter units = list.getExpandableListAdapter();
        assertEquals(2, units.getGroupCount());
        // The children of group 0 are that unit's users.
        assertEquals(2, units.getChildrenCount(0));

        // Confirming with nothing picked leaves the picker open.
        picker.findViewById(R.id.tv_base_right1).performClick();
        assertTrue(!picker.isFinishing());

        // getChildView builds the row for the second user of the first unit. A click on ll_child
        // marks that user as picked.
        View second = units.getChildView(0, 1, false, null, list);
        assertEquals("钱监理", ((TextView) second.findViewById(R.id.tv_name_friends_addresslist)).getText().toString());
        second.findViewById(R.id.ll_child).performClick();
        // The only user of the second unit is picked as well, so the result spans two units.
        units.getChildView(1, 0, true, null, list).findViewById(R.id.ll_child).performClick();
        picker.findViewById(R.id.tv_base_right1).performClick();

        assertTrue(picker.isFinishing());
        // The users are returned as a serializable list of ReturnUser, each carrying the name of
        // its unit.
        List<?> users = (List<?>) shadowOf(picker).getResultIntent().getSerializableExtra("users");
        assertEquals(2, users.size());
        assertEquals("62", ((ReturnUser) users.get(0)).user_id);
        assertEquals("华北监理公司", ((ReturnUser) users.get(0)).unit_name);
        assertEquals("王工长", ((ReturnUser) users.get(1)).user_name);
    }

    @Test
    public void aPersonPickerWithNoCompanyToListStillReturns() throws Exception {
        // An empty units list leaves the picker with nothing to show.
        answer("getUsersOfProjectGroupByUnitV2", "{\"errcode\":\"200\",\"msg\":{\"units\":[]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddProjectPeopleActivity.class).putExtra("title", "选择施工单位项目负责人")
                .putExtra("projectid", "11").putExtra("isSingle", false).putExtra("unitKinds", "2").putExtra("type", 3);
        AddProjectPeopleActivity picker = Robolectric.buildActivity(AddProjectPeopleActivity.class, intent).setup().get();
        // Waits first for the request and then for its answer, so submit runs against the loaded,
        // empty state.
        idleUntil(() -> api.last("getUsersOfProjectGroupByUnitV2") != null);
        idleUntilAnswered();
        // Submitting with nothing picked still returns RESULT_OK and echoes the type extra, 3.
        picker.findViewById(R.id.tv_submit).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(3, shadowOf(picker).getResultIntent().getIntExtra("type", 0));
    }
}
