/*
 * Drives the unit-project list and the code and floor screens under Robolectric against canned
 * replies. The tests cover how tags and projects become list rows, and how a new project is
 * created through a type tab, a group dialog and a name dialog. They also cover moving a project
 * to another group, the floor and section batch a preview posts, hidden codes left out of a code
 * list, and the code picker moving on to child codes when no floors are returned. RecyclerViews
 * are measured and laid out by hand before holders are looked up, because
 * findViewHolderForAdapterPosition returns only holders that are laid out.
 */
package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.bean.TaskChildCodeResult;
import com.mellania.ejianli.ui.jlhl.task.FinalSectionOrCodeListActivity;
import com.mellania.ejianli.utils.JsonUtils;
import com.mellania.ejianli.ui.jlhl.task.PreviewFloorSectionActivity;
import com.mellania.ejianli.ui.jlhl.task.SwitchCodeActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONObject;

/** The unit-project list shows groups and ungrouped unit projects; a group opens to its projects. */
public class ModelingListActivityTest extends AppTest {

    /**
     * One tag 一期 holds one project, and the tag with id 0 and an empty name holds two. That gives
     * three rows: the group plus its two ungrouped projects. Opening the group adds its one
     * project, making four.
     */
    @Test
    public void groupsAndUnitProjectsAreListedAndAGroupOpens() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "11");
        answer("getProjectByTag", "{\"errcode\":\"200\",\"msg\":{\"tags\":["
                + "{\"project_tag_id\":5,\"tag_name\":\"一期\",\"projects\":[{\"project_id\":101,\"name\":\"1#楼\",\"type\":1}]},"
                + "{\"project_tag_id\":0,\"tag_name\":\"\",\"projects\":[{\"project_id\":102,\"name\":\"2#楼\",\"type\":1},"
                + "{\"project_id\":103,\"name\":\"3#楼\",\"type\":1}]}]}}");
        ModelingListActivity modeling = Robolectric.buildActivity(ModelingListActivity.class).setup().get();
        RecyclerView list = modeling.findViewById(R.id.recycleview);
        RecyclerView tabs = modeling.findViewById(R.id.rlv_tab);
        // the list's row clicks are joined once the building types have come
        idleUntil(() -> list.getAdapter().getItemCount() == 3 && tabs.getAdapter() != null);
        assertEquals("11", api.last("getProjectByTag").queryParam("project_group_id"));
        // The list is requested with is_all "1" and the saved group id.
        assertEquals("1", api.last("getProjectByTag").queryParam("is_all"));

        // Without this measure and layout the RecyclerView has no children, and the holder lookup
        // below would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_root).performClick();
        // 3 rows plus the single project of 一期 gives 4.
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void aNewUnitProjectOfAPickedTypeIsCreatedInAGroupButNotWithoutAName() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "11");
        sp.save("token", "tk");
        answer("getProjectByTag", "{\"errcode\":\"200\",\"msg\":{\"tags\":["
                + "{\"project_tag_id\":5,\"tag_name\":\"一期\",\"projects\":[{\"project_id\":101,\"name\":\"1#楼\",\"type\":1}]},"
                + "{\"project_tag_id\":0,\"tag_name\":\"\",\"projects\":[{\"project_id\":102,\"name\":\"2#楼\",\"type\":1}]}]}}");
        // Two building types are answered for the tab strip.
        answer("buildingTypesOfPg", "{\"errcode\":\"200\",\"msg\":{\"datas\":["
                + "{\"id\":1,\"name\":\"住宅\",\"logo\":\"\",\"enable\":\"1\"},{\"id\":2,\"name\":\"车库\",\"logo\":\"\",\"enable\":\"1\"}]}}");
        // The creation request goes to the delProject endpoint, and its reply gives the new
        // project_id 104.
        answer("delProject", "{\"errcode\":\"200\",\"msg\":{\"project_id\":\"104\"}}");
        ModelingListActivity modeling = Robolectric.buildActivity(ModelingListActivity.class).setup().get();
        RecyclerView list = modeling.findViewById(R.id.recycleview);
        RecyclerView tabs = modeling.findViewById(R.id.rlv_tab);
        idleUntil(() -> list.getAdapter().getItemCount() == 2 && tabs.getAdapter() != null);
        // Three tabs for two types, so position 2 below is the last tab.
        assertEquals(3, tabs.getAdapter().getItemCount());

        modeling.findViewById(R.id.tv_base_right1).performClick();
        // This alert is dismissed through its negative button before the tabs are used. The move
        // test below takes the same step.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Read after the dialog closes, so the check for one more row counts only the created
        // project.
        int before = list.getAdapter().getItemCount();
        // The tab strip needs its own layout before its holders can be found.
        tabs.measure(0, 0);
        tabs.layout(0, 0, 480, 200);
        // the 车库 type, then the group 一期
        tabs.findViewHolderForAdapterPosition(2).itemView.performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_monomer_group)).performItemClick(null, 0, 0);
        Dialog name = ShadowDialog.getLatestDialog();
        EditText field = name.findViewById(R.id.edit_dialog_edit_name);
        field.setText("");
        // An empty name shows the toast "编辑分组" and sends no request.
        name.findViewById(R.id.edit_dialog_confirm).performClick();
        assertEquals("编辑分组", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("delProject").isEmpty());

        field.setText("地下车库");
        name.findViewById(R.id.edit_dialog_confirm).performClick();
        // The wait ends once exactly one row has been added after the successful creation.
        idleUntil(() -> list.getAdapter().getItemCount() == before + 1);
        JSONObject sent = new JSONObject(api.last("delProject").bodyText());
        assertEquals("POST", api.last("delProject").method);
        assertEquals("地下车库", sent.getString("name"));
        // Type "2" is the id of 车库, project_tag_id 5 is the first group offered (一期), and the
        // group id comes from the saved preferences.
        assertEquals("2", sent.getString("type"));
        assertEquals("5", sent.getString("project_tag_id"));
        assertEquals("11", sent.getString("project_group_id"));
    }

    @Test
    public void aUnitProjectIsMovedToTheGroupPicked() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "11");
        sp.save("token", "tk");
        answer("getProjectByTag", "{\"errcode\":\"200\",\"msg\":{\"tags\":["
                + "{\"project_tag_id\":5,\"tag_name\":\"一期\",\"projects\":[{\"project_id\":101,\"name\":\"1#楼\",\"type\":1}]},"
                + "{\"project_tag_id\":6,\"tag_name\":\"二期\",\"projects\":[{\"project_id\":102,\"name\":\"2#楼\",\"type\":1}]}]}}");
        answer("removeToTag", "{\"errcode\":\"200\",\"msg\":{}}");
        ModelingListActivity modeling = Robolectric.buildActivity(ModelingListActivity.class).setup().get();
        RecyclerView list = modeling.findViewById(R.id.recycleview);
        // Two rows arrive: one per tag, since both tags have names.
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        modeling.findViewById(R.id.tv_base_right1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // Finds the first row whose view type differs from row 0's, which is the first
        // unit-project row.
        int unit = -1;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) != list.getAdapter().getItemViewType(0)) {
                unit = i;
                break;
            }
        }
        // 1#楼 of 一期: its menu, 移动, then the first group offered
        list.findViewHolderForAdapterPosition(unit).itemView.findViewById(R.id.ll_dot_child).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title_choose_group).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_monomer_group)).performItemClick(null, 0, 0);
        // The wait is for the request to be recorded, and idleUntilAnswered then lets its reply be
        // handled before the checks run.
        idleUntil(() -> api.last("removeToTag") != null);
        idleUntilAnswered();
        JSONObject sent = new JSONObject(api.last("removeToTag").bodyText());
        assertEquals("101", sent.getString("project_id"));
        // The project starts in tag 5, yet the first group offered sends tag 6, the other group.
        assertEquals("6", sent.getString("project_tag_id"));
    }

    @Test
    public void floorsAboveAndBelowGroundWithTheirSectionsAreSentForTheCode() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_id", "101");
        sp.save("token", "tk");
        answer("addFloorAndSectionBatchWithName", "{\"errcode\":\"200\",\"msg\":\"\"}");
        // Built without any floor or section counts, so its confirm has no floors to send.
        PreviewFloorSectionActivity empty = Robolectric.buildActivity(PreviewFloorSectionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PreviewFloorSectionActivity.class).putExtra("code_tree_id", "t9")).setup().get();
        empty.findViewById(R.id.tv_base_right1).performClick();
        // The toast says the current floor count is empty, and no batch request is sent.
        assertEquals("当前的层数为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addFloorAndSectionBatchWithName").isEmpty());

        // as the code list's "分层分段" dialog opens the preview: 3 floors above ground, 1 below, 2 sections each
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewFloorSectionActivity.class)
                .putExtra("project_cur_code_id", "c1").putExtra("dishangFloorNumber", 3)
                .putExtra("dixiaFloorNumber", 1).putExtra("sectionNumber", 2).putExtra("code_tree_id", "t9");
        PreviewFloorSectionActivity preview = Robolectric.buildActivity(PreviewFloorSectionActivity.class, intent).setup().get();
        ExpandableListView floors = preview.findViewById(R.id.elv_base_expandable_listview);
        // 3 floors above ground plus 1 below gives 4 groups, and 2 sections gives two children per
        // group.
        assertEquals(4, floors.getExpandableListAdapter().getGroupCount());
        assertEquals(2, floors.getExpandableListAdapter().getChildrenCount(0));

        preview.findViewById(R.id.tv_base_right1).performClick();
        idleUntil(preview::isFinishing);
        JSONObject sent = new JSONObject(api.last("addFloorAndSectionBatchWithName").bodyText());
        assertEquals("101", sent.getString("project_id"));
        assertEquals("t9", sent.getString("code_tree_id"));
        // floors holds only the three above-ground floors, named 1层 and so on with sections named
        // n段. The floor below ground goes in subFloors as 地下一层.
        assertEquals(3, sent.getJSONArray("floors").length());
        assertEquals("1层", sent.getJSONArray("floors").getJSONObject(0).getString("floorName"));
        assertEquals("2段", sent.getJSONArray("floors").getJSONObject(0).getJSONArray("sections").getJSONObject(1).getString("sectionName"));
        assertEquals("地下一层", sent.getJSONArray("subFloors").getJSONObject(0).getString("floorName"));
        // The preview finishes with RESULT_OK only after the batch request has been sent.
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
    }

    @Test
    public void aTappedCodeOpensItselfWhenAnEarlierCodeIsHidden() throws Exception {
        // The codes are parsed into a TaskChildCodeResult and handed over as an extra, just as an
        // earlier screen would pass them.
        TaskChildCodeResult codes = JsonUtils.ToGson("{\"codes\":[{\"code_tree_id\":\"1_2_3_8\",\"name\":\"模板\",\"is_hide\":1},"
                + "{\"code_tree_id\":\"1_2_3_9\",\"name\":\"钢筋\",\"is_hide\":0}]}", TaskChildCodeResult.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FinalSectionOrCodeListActivity.class)
                .putExtra("taskChildCodeResult", codes).putExtra("code_tree_id", "1_2_3").putExtra("codeName", "1#楼/主体");
        FinalSectionOrCodeListActivity screen = Robolectric.buildActivity(FinalSectionOrCodeListActivity.class, open).setup().get();
        ListView list = screen.findViewById(R.id.lv);
        // 模板 has is_hide 1, so only 钢筋 is listed.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        // Position 0 maps to the visible code 1_2_3_9, not to the first entry of the parsed list.
        assertEquals("1_2_3_9", shadowOf(screen).getNextStartedActivity().getStringExtra("code_tree_id"));
    }

    @Test
    public void aCodeWithoutFloorsLeftOpensItsChildCodesInTheNodePicker() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_id", "p5");
        sp.save("token", "tk");
        // The chain runs: top code t1, its child t2 with main_code_type 2, and t2's child t3 with
        // init_floor 1. t3's floors come back empty and its child is t4.
        answer("getTopCodes/p5", "{\"errcode\":\"200\",\"msg\":{\"topCodes\":[{\"code_tree_id\":\"t1\",\"name\":\"1号楼\"}]}}");
        answer("getChildCodesNoNode/p5/t1/0", "{\"errcode\":\"200\",\"msg\":{\"codes\":[{\"code_tree_id\":\"t2\",\"name\":\"实施\",\"main_code_type\":2}]}}");
        answer("getChildCodesNoNode/p5/t2/0", "{\"errcode\":\"200\",\"msg\":{\"codes\":[{\"code_tree_id\":\"t3\",\"name\":\"主体结构\",\"init_floor\":1}]}}");
        answer("getFloors/p5/t3", "{\"errcode\":\"200\",\"msg\":{\"floors\":[]}}");
        answer("getChildCodesNoNode/p5/t3/0", "{\"errcode\":\"200\",\"msg\":{\"codes\":[{\"code_tree_id\":\"t4\",\"name\":\"钢筋工程\"}]}}");
        SwitchCodeActivity picker = Robolectric.buildActivity(SwitchCodeActivity.class).setup().get();
        ListView codes = picker.findViewById(R.id.lv_code);
        ExpandableListView tree = picker.findViewById(R.id.elv);
        // Waits until the top codes have been answered, so row 0 exists for the tap.
        idleUntilAnswered();
        codes.performItemClick(null, 0, 0);
        // The tree then shows two entries, t2 and t3, and position 1 below is t3.
        idleUntil(() -> tree.getCount() == 2);

        // the level-two code has no floors left: the picker goes on to its child codes and shows them
        tree.performItemClick(null, 1, 0);
        // The request for t3's children is the step taken after its empty floor reply.
        idleUntil(() -> !api.requests("getChildCodesNoNode/p5/t3/0").isEmpty());
        idleUntilAnswered();
        assertEquals(View.VISIBLE, codes.getVisibility());
        // The code list is shown again, now holding only t4.
        assertEquals(1, codes.getAdapter().getCount());
    }
}
