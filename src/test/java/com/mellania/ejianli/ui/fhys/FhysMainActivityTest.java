/*
 * Exercises household acceptance under Robolectric. It covers the module tile's authorization
 * gate, picking a building and its units, initialising floors and rooms, adding public areas, and
 * the room, task and unit screens. Endpoints are answered per name before each screen is built,
 * and some screens are reached through FhysMainActivity's fragments. Child screens are answered
 * with receiveResult, and the tests then check either the JSON body recorded for the resulting
 * request or the rows the list or grid holds afterwards. Several tests check that a return from a
 * child screen reloads a list, and that the reloaded rows replace the old ones rather than being
 * added to them.
 */
package com.mellania.ejianli.ui.fhys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ModuleTiles;
import com.mellania.ejianli.bean.GetIvidualUnitFloors;
import com.mellania.ejianli.fragment.FhysMyAssignFragment;
import com.mellania.ejianli.fragment.FhysTaskExcuteFragment;
import com.mellania.ejianli.fragment.FhysTaskFragment;
import com.mellania.ejianli.ui.dailymanager.commonmodule.CommonModuleActivity;
import com.mellania.ejianli.ui.house.ModifyBuildingActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** Household acceptance opens from "我的模块" only when getIndividualAuthorization allows it; its buildings list the units; a building's rooms are initialised, its public areas as many as counted; a room's task list stays open and lists each task once when a child screen returns; a task without a template opens for execution; the assigned tasks list each task once after a return; a room without a code shows in the household task grid; a floor-by-floor unit opens the room shown after a reload. */
public class FhysMainActivityTest extends AppTest {

    /** Opens "我的模块" holding the household-acceptance tile (module 10) and taps it. */
    private CommonModuleActivity tapHouseholdTile() throws Exception {
        // pg1 is later expected as the project_group_id query of getIndividualAuthorization.
        // userinfo is stored as a complete login answer string.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("userinfo", "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":11,\"level\":3,\"unit_type\":2}}}");
        answer("getModuleMyMoudelList", "{\"errcode\":\"200\",\"msg\":{\"moudelList\":[{\"dhytMoudelId\":\"10\",\"name\":\"分户验收\",\"sequence\":\"1\"}]}}");
        ModuleTiles tiles = ModuleTiles.open(this, 1);
        CommonModuleActivity modules = tiles.page;
        tiles.tile(0).performClick();
        // Waits only until the authorization request is recorded. Each caller waits for its own
        // effect, a toast or a started activity.
        idleUntil(() -> api.last("getIndividualAuthorization") != null);
        return modules;
    }

    @Test
    public void withoutAuthorizationTheModuleStaysClosed() throws Exception {
        // authorization -1 is answered, so tapping the tile ends in the 没有权限 toast and no screen
        // opens.
        answer("getIndividualAuthorization", "{\"errcode\":\"200\",\"msg\":{\"authorization\":-1}}");
        CommonModuleActivity modules = tapHouseholdTile();
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        // The text is read from the toast's own view.
        assertEquals("没有权限", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals("pg1", api.last("getIndividualAuthorization").queryParam("project_group_id"));
        assertNull(shadowOf(modules).getNextStartedActivity());
    }

    @Test
    public void anAuthorizedUserPicksABuildingAndSeesItsUnits() throws Exception {
        answer("getIndividualAuthorization", "{\"errcode\":\"200\",\"msg\":{\"authorization\":0}}");
        answer("getIndividualTeamManager", "{\"errcode\":\"200\",\"msg\":{\"managerDetails\":{\"user_id\":\"u9\",\"user_name\":\"李经理\"}}}");
        // ending 0.5 is shown as 已完成50%, so a fraction is rendered as a percentage.
        answer("getIndividualUnits/b1", "{\"errcode\":\"200\",\"msg\":{\"ending\":\"0.5\",\"going\":\"0.25\",\"not_start\":\"0.25\",\"individualUnits\":["
                + "{\"house_delivery_unit_id\":\"u1\",\"unit_name\":\"1单元\",\"ia_unit_status\":\"1\",\"project_id\":\"b1\"},"
                + "{\"house_delivery_unit_id\":\"u2\",\"unit_name\":\"2单元\",\"ia_unit_status\":\"2\",\"project_id\":\"b1\"}]}}");
        CommonModuleActivity modules = tapHouseholdTile();
        idleUntil(() -> shadowOf(modules).peekNextStartedActivity() != null);
        Intent open = shadowOf(modules).getNextStartedActivity();
        assertEquals(FhysMainActivity.class.getName(), open.getComponent().getClassName());
        // The answered authorization 0 is passed to FhysMainActivity as an int extra. The -1
        // default would show if it were missing.
        assertEquals(0, open.getIntExtra("authorization", -1));

        FhysMainActivity fhys = Robolectric.buildActivity(FhysMainActivity.class, open).setup().get();
        Fragment page = null;
        // Picks out HouseholdAcceptanceFragment among the activity's fragments. If none were
        // present, page would stay null and getView below would throw.
        for (Fragment fragment : fhys.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HouseholdAcceptanceFragment) {
                page = fragment;
            }
        }
        View view = page.getView();
        // The manager's name showing marks that getIndividualTeamManager has been answered and the
        // fragment is ready.
        idleUntil(() -> "李经理".equals(((TextView) view.findViewById(R.id.tv_manager_name)).getText().toString()));
        view.findViewById(R.id.ll_change_project).performClick();
        Intent pick = shadowOf(fhys).getNextStartedActivityForResult().intent;
        // The building picker is answered with id b1, which keys the getIndividualUnits/b1 answer,
        // and name 1号楼, which becomes the shown project name.
        shadowOf(fhys).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("id", "b1").putExtra("name", "1号楼"));
        ListView units = view.findViewById(R.id.lv_units);
        idleUntil(() -> units.getAdapter().getCount() == 2);

        assertEquals("1号楼", ((TextView) view.findViewById(R.id.tv_project_name)).getText().toString());
        assertEquals("已完成50%", ((TextView) view.findViewById(R.id.tv_completed_house_progress)).getText().toString());
    }

    @Test
    public void aBuildingsUnitsFloorsAndRoomsAreInitialised() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), InitActivity.class).putExtra("project_id", "b1").putExtra("project_name", "1号楼");
        InitActivity init = Robolectric.buildActivity(InitActivity.class, open).setup().get();
        ((EditText) init.findViewById(R.id.edt_unit_num)).setText("2");
        ((EditText) init.findViewById(R.id.edt_section_up_num)).setText("3");
        ((EditText) init.findViewById(R.id.edt_room_num)).setText("2");
        init.findViewById(R.id.btn_preview).performClick();
        // Previewing before a numbering style is chosen only toasts and starts nothing.
        assertEquals("请选择排序方式", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(init).getNextStartedActivity());

        init.findViewById(R.id.btn_num_style).performClick();
        init.findViewById(R.id.btn_preview).performClick();
        Intent preview = shadowOf(init).getNextStartedActivityForResult().intent;
        ModifyBuildingActivity layout = Robolectric.buildActivity(ModifyBuildingActivity.class, preview).setup().get();
        // Submitting from the layout preview sends initHouseDeliveryRooms and then finishes that
        // screen.
        layout.findViewById(R.id.tv_base_right1).performClick();
        idleUntil(layout::isFinishing);

        JSONObject sent = new JSONObject(api.last("initHouseDeliveryRooms").bodyText());
        assertEquals("b1", sent.getString("project_id"));
        assertEquals("1", sent.getString("project_type"));
        JSONArray units = sent.getJSONArray("lists");
        assertEquals(2, units.length());
        JSONArray floors = units.getJSONObject(0).getJSONArray("floors");
        assertEquals(3, floors.length());
        JSONArray rooms = floors.getJSONObject(0).getJSONArray("rooms");
        assertEquals(2, rooms.length());
        // The first room of the first listed floor is 301. With 3 floors and 2 rooms, floors run
        // from the top down and room numbers start at 01 on each floor.
        assertEquals("301", rooms.getJSONObject(0).getString("roomName"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publicAreasAreAddedAsManyAsCounted() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PublicAreaActivity.class).putExtra("house_delivery_unit_id", "u1");
        PublicAreaActivity area = Robolectric.buildActivity(PublicAreaActivity.class, open).setup().get();
        area.findViewById(R.id.tv_area).performClick();
        Intent pick = shadowOf(area).getNextStartedActivityForResult().intent;
        ArrayList<GetIvidualUnitFloors.IndividualFloor> floors = new ArrayList<>();
        floors.add(new GetIvidualUnitFloors.IndividualFloor());
        floors.get(0).house_delivery_floor_id = "12";
        floors.get(0).floor_name = "1层";
        // One floor comes back from the picker; its string id "12" is sent as the number 12 in
        // floor_id.
        shadowOf(area).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("individualFloors", floors));

        // 电梯, then its count raised from 1 to 2
        ((GridView) area.findViewById(R.id.mgv_area_type)).getChildAt(1).findViewById(R.id.sq_room).performClick();
        // Idling the main looper lets the area list draw its new row before its add button is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) area.findViewById(R.id.lv_area)).getChildAt(0).findViewById(R.id.iv_add).performClick();
        area.findViewById(R.id.tv_base_right1).performClick();
        idleUntilAnswered();

        JSONObject sent = new JSONObject(api.last("IndividualPublic").bodyText());
        assertEquals(12, sent.getJSONArray("floor_id").getInt(0));
        JSONArray rooms = sent.getJSONArray("lists");
        // A count of 2 produces two separate entries in lists, each of room_type 3 named 电梯,
        // rather than one entry with a count.
        assertEquals(2, rooms.length());
        for (int i = 0; i < rooms.length(); i++) {
            assertEquals("3", rooms.getJSONObject(i).getString("room_type"));
            assertEquals("电梯", rooms.getJSONObject(i).getString("roomName"));
        }
    }

    @Test
    public void aRoomsTaskListStaysOpenAndListsEachTaskOnceWhenAChildScreenReturns() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getIndividualPreTasks", "{\"errcode\":\"200\",\"msg\":{\"preTasks\":["
                + "{\"is_task\":\"0\",\"name\":\"主体\",\"pid\":\"p1\",\"task_status\":\"0\",\"task_count\":{\"not_started\":1,\"executing\":0,\"finished\":0}},"
                + "{\"is_task\":\"1\",\"name\":\"墙面\",\"task_status\":\"0\",\"individual_acceptan_pred_task_id\":\"t1\"}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HouseAcceptancePreTasksActivity.class).putExtra("applied_to", "3")
                .putExtra("level", "1").putExtra("house_delivery_room_id", "r1").putExtra("status", "1").putExtra("authorization", 5);
        HouseAcceptancePreTasksActivity tasks = Robolectric.buildActivity(HouseAcceptancePreTasksActivity.class, open).setup().get();
        ListView rows = tasks.findViewById(R.id.lv_pre_task);
        idleUntilAnswered();
        // Two rows: a node with is_task 0 and a task with is_task 1.
        assertEquals(2, rows.getCount());

        // a node's own screen where only the room's comment was saved
        rows.performItemClick(null, 0, 0);
        Intent node = shadowOf(tasks).getNextStartedActivityForResult().intent;
        // The node screen opens one level deeper than this list's level 1.
        assertEquals("2", node.getStringExtra("level"));
        shadowOf(tasks).receiveResult(node, Activity.RESULT_OK, new Intent(node));
        // A RESULT_OK from the node screen must leave the task list running.
        assertFalse(tasks.isFinishing());

        // back from assigning a task
        rows.performItemClick(null, 1, 0);
        Intent assign = shadowOf(tasks).getNextStartedActivityForResult().intent;
        assertEquals(TaskAssignActivity.class.getName(), assign.getComponent().getClassName());
        shadowOf(tasks).receiveResult(assign, Activity.RESULT_OK, new Intent(assign));
        idleUntilAnswered();
        // Returning from TaskAssignActivity reloads the list. The count stays 2, so the reloaded
        // rows replace the old ones instead of being appended.
        assertEquals(2, rows.getCount());
    }

    @Test
    public void aTaskWithoutATemplateOpensForExecution() throws Exception {
        // The task answer carries no template fields, so ll_moban_parent is expected to stay gone.
        answer("getIndividualMemberTask", "{\"errcode\":\"200\",\"msg\":{\"task\":{\"task_name\":\"墙面验收\",\"applied_to\":3,"
                + "\"task_status\":2,\"expected_dt\":\"1767225600000\",\"comments\":\"按图施工\"}}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TaskExcuteDetailsActivity.class).putExtra("individual_acceptan_task_id", "t1");
        TaskExcuteDetailsActivity task = Robolectric.buildActivity(TaskExcuteDetailsActivity.class, open).setup().get();
        idleUntilAnswered();
        assertEquals("t1", api.last("getIndividualMemberTask").queryParam("individual_acceptan_task_id"));
        assertEquals("墙面验收", ((TextView) task.findViewById(R.id.tv_task_name)).getText().toString());
        assertEquals(View.GONE, task.findViewById(R.id.ll_moban_parent).getVisibility());
    }

    @Test
    public void myAssignedTasksAreListedOnceWhenTheScreenComesBack() throws Exception {
        // totalPage 2 and two tasks per answer, so onLoadMore receives the same two tasks again
        // and the list grows to 4 rows.
        answer("getIndividualTasks", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":2,\"tasks\":["
                + "{\"name\":\"101室验收\",\"task_status\":1},{\"name\":\"102室验收\",\"task_status\":1}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FhysMainActivity.class).putExtra("authorization", 3);
        ActivityController<FhysMainActivity> controller = Robolectric.buildActivity(FhysMainActivity.class, open).setup();
        FhysTaskFragment tasks = null;
        for (Fragment page : controller.get().getSupportFragmentManager().getFragments()) {
            if (page instanceof FhysMyAssignFragment) {
                // The assigned-task list is the first child fragment of FhysMyAssignFragment.
                tasks = (FhysTaskFragment) page.getChildFragmentManager().getFragments().get(0);
            }
        }
        ListView list = tasks.getView().findViewById(R.id.xlv_base);
        // The adapter is set asynchronously, so the test waits for it before loading more.
        idleUntil(() -> list.getAdapter() != null);
        idleUntilAnswered();
        tasks.onLoadMore();
        idleUntilAnswered();
        // Header and footer views are subtracted so that only task rows count.
        assertEquals(4, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());

        // back from a task's details: the list starts again at its first page
        controller.pause().resume();
        idleUntilAnswered();
        assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
    }

    @Test
    public void aRoomWithoutACodeShowsInTheHouseholdTaskGrid() throws Exception {
        answer("getIndividualTasksRoomList", "{\"errcode\":\"200\",\"msg\":{\"projectUnitList\":["
                + "{\"project_unit_name\":\"1号楼1单元\",\"roomList\":[{\"house_delivery_room_id\":\"r101\"}]}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FhysMainActivity.class).putExtra("authorization", 1);
        FhysMainActivity fhys = Robolectric.buildActivity(FhysMainActivity.class, open).setup().get();
        Fragment execute = null;
        for (Fragment page : fhys.getSupportFragmentManager().getFragments()) {
            if (page instanceof FhysTaskExcuteFragment) {
                execute = page;
            }
        }
        // the switch goes from the plain lists to the floor lists, then to the household ones
        execute.getView().findViewById(R.id.iv_change).performClick();
        execute.getView().findViewById(R.id.iv_change).performClick();
        // The household units list lives inside vp_fenhu, which the second tap brought up.
        ListView units = execute.getView().findViewById(R.id.vp_fenhu).findViewById(R.id.lv);
        idleUntil(() -> units.getAdapter() != null);
        idleUntilAnswered();

        GridView rooms = units.getChildAt(0).findViewById(R.id.mgv);
        assertEquals(1, rooms.getChildCount());
        // The missing code shows as the text "null" rather than the room being left out of the
        // grid.
        assertEquals("null", ((TextView) rooms.getChildAt(0).findViewById(R.id.tv)).getText().toString());
    }

    @Test
    public void aFloorByFloorUnitOpensTheRoomItShowsAfterAReload() throws Exception {
        answer("getIndividualRooms/u1", "{\"errcode\":\"200\",\"msg\":{\"IndividualRooms\":["
                + "{\"floor_name\":\"1层\",\"house_delivery_floor_id\":\"f1\",\"rooms\":[{\"house_delivery_room_id\":\"r101\",\"room_code\":\"101\",\"ia_room_status\":\"0\",\"room_type\":\"1\"},{\"house_delivery_room_id\":\"r102\",\"room_code\":\"102\",\"ia_room_status\":\"0\",\"room_type\":\"1\"}]},"
                + "{\"floor_name\":\"2层\",\"house_delivery_floor_id\":\"f2\",\"rooms\":[{\"house_delivery_room_id\":\"r201\",\"room_code\":\"201\",\"ia_room_status\":\"0\",\"room_type\":\"1\"}]}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HouseAcceptanceDetailActivity.class)
                .putExtra("house_delivery_unit_id", "u1").putExtra("unit_name", "1单元").putExtra("project_type", "4");
        HouseAcceptanceDetailActivity unit = Robolectric.buildActivity(HouseAcceptanceDetailActivity.class, open).setup().get();
        GridView floors = unit.findViewById(R.id.gv_car_area);
        GridView rooms = unit.findViewById(R.id.gv_unit_house_progress);
        idleUntil(() -> floors.getAdapter() != null && floors.getAdapter().getCount() == 2);
        // Selecting floor index 1 switches the room grid to 2层, so room index 0 is r201.
        floors.performItemClick(null, 1, 0);
        rooms.performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult room = shadowOf(unit).getNextStartedActivityForResult();
        assertEquals("r201", room.intent.getStringExtra("house_delivery_room_id"));

        // back from the room's tasks: the unit reloads and shows its first floor again
        shadowOf(unit).receiveResult(room.intent, Activity.RESULT_OK, new Intent());
        // A result from the room screen makes the unit fetch its rooms again. A second recorded
        // request marks the reload.
        idleUntil(() -> api.requests("getIndividualRooms/u1").size() == 2);
        idleUntilAnswered();
        // After the reload the grid shows 1层 again, so index 1 is r102 and the tap opens its task
        // list.
        rooms.performItemClick(null, 1, 0);
        Intent next = shadowOf(unit).getNextStartedActivityForResult().intent;
        assertEquals(HouseAcceptancePreTasksActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("r102", next.getStringExtra("house_delivery_room_id"));
    }
}
