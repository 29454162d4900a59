/*
 * Checks the project hub's two tile grids: which tiles the saved unit type, level and province
 * yield, the to-do badges filled from two count requests, and the intents each tile starts. open
 * seeds SpUtils and builds the hub with the project JSON and an optional home count bean. tiles
 * and badge read the grids by building every cell through the adapter. tap clicks a cell by name
 * and drains the main looper before taking the started intent. Tiles that need a unit project go
 * through ProjectFloorSelectActivity, which pickSecondBuilding drives to 2号楼.
 */
package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.base.project.MonthWeekDayReportActivity;
import com.mellania.ejianli.bean.CommissionCountBean;
import com.mellania.ejianli.project.tasklist.JLTaskListActivity;
import com.mellania.ejianli.ui.cqcompanyrecord.RecordItemDetailActivity;
import com.mellania.ejianli.ui.dailymanager.oa.OAManagerActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqwd.SafetyFileFolderActivity;
import com.mellania.ejianli.ui.jlhl.task.JiafangbaoyanHuizongListActivity;
import com.mellania.ejianli.ui.jlhl.task.SgbyZiliaoqianqueActivity;
import com.mellania.ejianli.ui.jlhl.task.ShigongfangTaskManageActivity;
import com.mellania.ejianli.ui.jlhl.task.TaskManageActivity;
import com.mellania.ejianli.ui.notice.ProjectFloorSelectActivity;
import com.mellania.ejianli.ui.safemanager.ProjectSelectActivity;
import com.mellania.ejianli.ui.signaturechongqing.SignatureManagerActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.UtilVar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import standin.ApiStandIn;

/** The project nine-grid hub (监理互联): its tiles follow the unit and level, carry the to-do counts and open their modules. */
public class InProjectDetailsTest extends AppTest {

    /**
     * Passed as the projectInfo extra and expected back unchanged as projectinfo on the report
     * screen; its system 1 is what the references tile forwards.
     */
    private static final String PROJECT = "{\"project_group_id\":11,\"name\":\"一号住宅楼项目\",\"unit_id\":31,\"system\":\"1\"}";

    /** The hub asks for its to-do counts on every resume: none, unless a test answers others. */
    @Before
    public void noToDos() throws Exception {
        // Empty counts are answered for every test, so the hub's resume requests always get an
        // answer. A test that answers the same key again replaces them.
        answer("getJlhlBacklogCount/0", "{\"errcode\":\"200\",\"msg\":{}}");
        answer("getBLTaskCount", "{\"errcode\":\"200\",\"msg\":{\"count\":{}}}");
    }

    /**
     * Everything the hub reads at creation must be saved before setup. counts may be null, as most
     * tests pass it, and then the hub gets no home count bean.
     */
    private InProjectDetails open(String unitType, String level, CommissionCountBean counts) {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("user_id", "10001");
        sp.save("project_group_id", "11");
        sp.save("project_group_name", "一号住宅楼项目");
        sp.save("unit_type", unitType);
        sp.save("level", level);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InProjectDetails.class)
                .putExtra("projectInfo", PROJECT).putExtra("commissionCountBean", counts);
        return Robolectric.buildActivity(InProjectDetails.class, intent).setup().get();
    }

    /**
     * Names come from building each cell anew, so the list follows the adapter's order and its
     * current data.
     */
    private static List<String> tiles(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /**
     * A hidden tv_num reads as an empty string. The tile must be present, since indexOf would
     * otherwise give -1 as the position.
     */
    private static String badge(GridView grid, String tile) {
        View cell = grid.getAdapter().getView(tiles(grid).indexOf(tile), null, grid);
        TextView num = cell.findViewById(R.id.tv_num);
        return num.getVisibility() == View.VISIBLE ? num.getText().toString() : "";
    }

    /** Taps a tile by its name and returns what it started (null if nothing). */
    private static Intent tap(Activity hub, GridView grid, String tile) {
        // performItemClick takes the cell, its position and its id, as the grid's item listener
        // receives them. Idling lets posted work start the activity before it is popped from the
        // started queue.
        int position = tiles(grid).indexOf(tile);
        ListAdapter adapter = grid.getAdapter();
        grid.performItemClick(adapter.getView(position, null, grid), position, adapter.getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(hub).getNextStartedActivity();
    }

    @Test
    public void theGridsHoldTheTilesOfTheUnitAndLevelWithTheirToDoCounts() throws Exception {
        // The safety badge sums the contractor counts, 3 + 0 + 2 + 1 = 6. taskTotal 120 is over 99
        // and shows as 99+, and meeting 2 goes to 多方会议.
        answer("getJlhlBacklogCount/0", "{\"errcode\":\"200\",\"msg\":{\"notice\":3,\"taskTotal\":120,\"meeting\":2}}");
        answer("getBLTaskCount", "{\"errcode\":\"200\",\"msg\":{\"count\":{\"scc_count\":\"3\",\"sacc_count\":\"0\","
                + "\"dangerous_sign_count\":\"2\",\"aqyhpimkjb_count\":\"1\"}}}");
        CommissionCountBean home = new CommissionCountBean();
        home.count = new CommissionCountBean.CountBean();
        home.count.by_count = "4";
        // The home bean's by_count 4 becomes the 施工报验 badge, a value that no request carries.
        InProjectDetails hub = open("4", "2", home);
        GridView top = hub.findViewById(R.id.mgv_top);
        GridView bottom = hub.findViewById(R.id.mgv_bottom);

        assertEquals(Arrays.asList("施工报验", "监理质量管理", "监理通知", "整改通知", "监理日志", "月报周报", "资料欠缺",
                "安全管理", "工程节点", "政府巡检", "多方会议", "试块管理", "项目审批"), tiles(top));
        assertEquals(Arrays.asList("会审变更", "轨迹", "口碑评价", "工作报告", "项目简介", "参考资料", "质量报告"), tiles(bottom));
        // Badges appear only after both requests are answered, so the test waits on two of them
        // and then looks up the grid again before reading the rest.
        idleUntil(() -> "6".equals(badge((GridView) hub.findViewById(R.id.mgv_top), "安全管理"))
                && "3".equals(badge((GridView) hub.findViewById(R.id.mgv_top), "监理通知")));
        top = hub.findViewById(R.id.mgv_top);
        assertEquals("99+", badge(top, "监理质量管理"));
        assertEquals("2", badge(top, "多方会议"));
        assertEquals("4", badge(top, "施工报验"));
        // 监理日志 has no count in any answer, so its badge is hidden.
        assertEquals("", badge(top, "监理日志"));
        // Unit type 4 asks for its counts with belong 0, and unit type 3 below with belong 1. The
        // task count request takes group id 11 from SpUtils.
        assertEquals("0", api.last("getJlhlBacklogCount/0").queryParam("belong"));
        assertEquals("11", api.last("getBLTaskCount").queryParam("project_group_id"));

        // a subcontractor in Chongqing: the contractor's own tiles, no project nodes (main contractor only),
        // the notice directives of province 27, its counts asked with belong=1
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("province_id", "27");
        // The answers from above still serve here; the contractor's own 施工通知 tile shows 3 from
        // them.
        InProjectDetails contractor = open("3", "2", null);
        assertEquals(Arrays.asList("施工报验", "监理通知", "整改通知", "资料欠缺", "施工质量管理", "施工日志", "施工通知",
                "施工会议", "安全管理", "政府巡检", "多方会议", "试块管理", "通知指令", "项目审批"),
                tiles((GridView) contractor.findViewById(R.id.mgv_top)));
        idleUntil(() -> "3".equals(badge((GridView) contractor.findViewById(R.id.mgv_top), "施工通知")));
        assertEquals("1", api.last("getJlhlBacklogCount/0").queryParam("belong"));
    }

    @Test
    public void tilesOpenTheirModulesWithWhatTheModulesNeed() throws Exception {
        // The key's prefix matches user id 10001 followed by group id 11, both saved by open, so
        // the hub starts with 1号楼 already chosen as its unit project.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("1000111project_id", "21");
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("1000111project_name", "1号楼");
        InProjectDetails hub = open("4", "2", null);
        GridView top = hub.findViewById(R.id.mgv_top);
        GridView bottom = hub.findViewById(R.id.mgv_bottom);
        assertEquals("1号楼", ((TextView) hub.findViewById(R.id.tv_project_name)).getText().toString());

        Intent quality = tap(hub, top, "监理质量管理");
        assertEquals(TaskManageActivity.class.getName(), quality.getComponent().getClassName());
        // The supervisor's quality tile opens the task manager as module 1; the contractor's
        // quality tile further down keeps module 30.
        assertEquals("1", quality.getStringExtra("moduleId"));

        Intent rectification = tap(hub, top, "整改通知");
        assertEquals(InformListActivity.class.getName(), rectification.getComponent().getClassName());
        assertEquals("11", rectification.getStringExtra("projectId"));
        // Rectification notices receive the group id as projectId, along with people_chose_type 14
        // and kind 0.
        assertEquals(14, rectification.getIntExtra("people_chose_type", -1));
        assertEquals("0", rectification.getStringExtra("kind"));

        Intent reports = tap(hub, top, "月报周报");
        assertEquals(MonthWeekDayReportActivity.class.getName(), reports.getComponent().getClassName());
        assertEquals("11", reports.getStringExtra("project_group_id"));
        assertEquals(PROJECT, reports.getStringExtra("projectinfo"));

        Intent approval = tap(hub, top, "项目审批");
        assertEquals(OAManagerActivity.class.getName(), approval.getComponent().getClassName());
        assertEquals("11", approval.getStringExtra("project_group_id"));

        Intent qualityReports = tap(hub, bottom, "质量报告");
        assertEquals(SafetyFileFolderActivity.class.getName(), qualityReports.getComponent().getClassName());
        // Quality reports reuse the safety file folder screen, with kind -1 and the tile's name as
        // the title.
        assertEquals("-1", qualityReports.getStringExtra("kind"));
        assertEquals("质量报告", qualityReports.getStringExtra("title"));

        Intent references = tap(hub, bottom, "参考资料");
        assertEquals(ReferenceMaterialActivity.class.getName(), references.getComponent().getClassName());
        assertEquals("1", references.getStringExtra("system"));
    }

    @Test
    public void tilesThatNeedAUnitProjectAskForItAndGoOnWithThePickedOne() throws Exception {
        // Unit type 1, level 1 and no saved unit project, so tiles that need one must ask for it.
        InProjectDetails hub = open("1", "1", null);
        GridView top = hub.findViewById(R.id.mgv_top);
        GridView bottom = hub.findViewById(R.id.mgv_bottom);

        // Without a unit project the tile toasts and opens the floor picker with module 29 and a
        // toPage for the pick. The toast has a custom view, so its text is read from that view.
        Intent floors = tap(hub, top, "施工报验");
        assertEquals("请先选择单位工程", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(ProjectFloorSelectActivity.class.getName(), floors.getComponent().getClassName());
        assertEquals("29", floors.getStringExtra("moduleId"));
        assertEquals(UtilVar.TO_PAGE_GCHL_FLOOR_SGBY, floors.getIntExtra("toPage", -1));

        // the owner's quality tile picks a unit project for a result and goes on to its task list
        tap(hub, bottom, "监理质量管理");
        // This tile starts the picker for a result, so its intent is taken from the for-result
        // queue.
        Intent pick = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(ProjectFloorSelectActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("1", pick.getStringExtra("moduleId"));
        // The picked id 21 and name become the task list's projectId and name, next to the saved
        // group name as project_name.
        shadowOf(hub).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("id", "21").putExtra("name", "1号楼"));
        Intent tasks = shadowOf(hub).getNextStartedActivity();
        assertEquals(JLTaskListActivity.class.getName(), tasks.getComponent().getClassName());
        assertEquals("21", tasks.getStringExtra("projectId"));
        assertEquals("1号楼", tasks.getStringExtra("name"));
        assertEquals("一号住宅楼项目", tasks.getStringExtra("project_name"));

        // the header picks the hub's unit project; the inspection tile then opens the owner's inspections
        hub.findViewById(R.id.ll_choose_project).performClick();
        // The header also picks for a result. Its answer is written under the same per-user key
        // and shown in the title.
        Intent header = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(ProjectSelectActivity.class.getName(), header.getComponent().getClassName());
        shadowOf(hub).receiveResult(header, Activity.RESULT_OK, new Intent().putExtra("project_id", "22").putExtra("name", "2号楼"));
        assertEquals("2号楼", ((TextView) hub.findViewById(R.id.tv_project_name)).getText().toString());
        assertEquals("22", SpUtils.getInstance(RuntimeEnvironment.getApplication()).getString("1000111project_id", ""));
        // With 22 now chosen, 施工报验 opens the owner's inspection summary directly instead of the
        // picker.
        assertEquals(JiafangbaoyanHuizongListActivity.class.getName(),
                tap(hub, top, "施工报验").getComponent().getClassName());
    }

    @Test
    public void theProjectSealTileInChongqingWaitsForTheCompanysFiling() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        // Province 27, is_other_sign and this cq_unit_status together make the seal tile stop at a
        // dialog, so tap returns null because nothing starts.
        sp.save("province_id", "27");
        sp.save("is_other_sign", true);
        sp.save("cq_unit_status", "GC0010001");
        InProjectDetails hub = open("4", "10", null);
        GridView bottom = hub.findViewById(R.id.mgv_bottom);

        assertNull(tap(hub, bottom, "项目签章"));
        AlertDialog filing = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请先进行公司备案", ((TextView) shadowOf(filing).getView()).getText().toString());
        // The dialog's positive button opens the company filing record screen.
        filing.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(RecordItemDetailActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

        // Once the status is 1, the same tile opens the seal manager with seal_type 3.
        sp.save("cq_unit_status", "1");
        Intent seals = tap(hub, bottom, "项目签章");
        assertEquals(SignatureManagerActivity.class.getName(), seals.getComponent().getClassName());
        assertEquals("3", seals.getStringExtra("seal_type"));
    }

    /** Works the unit-project picker the hub started: taps 2号楼 of the listed unit projects; returns the screen it opens. */
    private Intent pickSecondBuilding(Intent picker) throws Exception {
        // One tag holds both buildings. The answer is set before the picker is built below,
        // because the picker requests the list while it is set up.
        answer("getProjectByTag", "{\"errcode\":\"200\",\"msg\":{\"tags\":[{\"project_tag_id\":0,\"tag_name\":\"\",\"projects\":["
                + "{\"project_id\":21,\"name\":\"1号楼\",\"type\":1},{\"project_id\":22,\"name\":\"2号楼\",\"type\":1}]}]}}");
        ProjectFloorSelectActivity floors = Robolectric.buildActivity(ProjectFloorSelectActivity.class, picker).setup().get();
        ExpandableListView list = floors.findViewById(R.id.expand_list_monomer);
        // The adapter fills asynchronously, so the test waits for the single group before
        // expanding it.
        idleUntil(() -> list.getExpandableListAdapter().getGroupCount() == 1);
        list.expandGroup(0);
        // Child 1 of group 0 is 2号楼. With the group expanded its flat position is 2, after the
        // group row and 1号楼.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1)), 0);
        // The pick is saved under the hub's per-user key before the tile's screen starts.
        assertEquals("22", SpUtils.getInstance(RuntimeEnvironment.getApplication()).getString("1000111project_id", ""));
        return shadowOf(floors).getNextStartedActivity();
    }

    @Test
    public void aPickedUnitProjectOpensTheScreenOfTheTile() throws Exception {
        InProjectDetails hub = open("3", "2", null);
        Intent picker = tap(hub, (GridView) hub.findViewById(R.id.mgv_top), "资料欠缺");
        assertEquals(ProjectFloorSelectActivity.class.getName(), picker.getComponent().getClassName());
        Intent lacking = pickSecondBuilding(picker);
        assertEquals(SgbyZiliaoqianqueActivity.class.getName(), lacking.getComponent().getClassName());

        // the contractor's to-do (condition 5) and done (4) lists each hold a page per inspection kind, all for 2号楼
        Robolectric.buildActivity(SgbyZiliaoqianqueActivity.class, lacking).setup();
        // The screen sends one request per page; all of them are let run before the recorded ones
        // are read.
        idleUntilAnswered();
        Set<String> pages = new TreeSet<>();
        for (ApiStandIn.Request asked : api.requests("getConstructorInspectTasks")) {
            assertEquals("22", asked.queryParam("project_id"));
            pages.add(asked.queryParam("condition") + "/" + asked.queryParam("constructor_visible"));
        }
        // The TreeSet ignores order and repeats. Conditions 4 and 5, each with visibilities -1, 1,
        // 2, 4 and 5, give the ten pages.
        assertEquals(new TreeSet<>(Arrays.asList("4/-1", "4/1", "4/2", "4/4", "4/5", "5/-1", "5/1", "5/2", "5/4", "5/5")), pages);
    }

    @Test
    public void theContractorsQualityTileKeepsItsModuleThroughThePicker() throws Exception {
        InProjectDetails hub = open("3", "2", null);
        Intent tasks = pickSecondBuilding(tap(hub, (GridView) hub.findViewById(R.id.mgv_top), "施工质量管理"));
        assertEquals(ShigongfangTaskManageActivity.class.getName(), tasks.getComponent().getClassName());
        // The module id 30 rides through the picker into the contractor's task manager.
        assertEquals("30", tasks.getStringExtra("moduleId"));
    }
}
