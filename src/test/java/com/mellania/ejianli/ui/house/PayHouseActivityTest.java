/*
 * Robolectric tests drive the house-delivery screens. They cover entry from the module page
 * through getHouseDeliveryAuthorization, the plan page and its unit list, the room owner and
 * drawing screens, task completion and copying, and recreation of the main screen. Each test
 * registers replies with answer(), saves the SpUtils keys the screens read and builds the activity
 * with the extras it expects. It waits with idleUntil or idleUntilAnswered before asserting on
 * views and on the requests recorded in api. tapHouseDeliveryTile holds the shared module-page
 * setup; callers register the authorization reply before calling it and wait for their own outcome
 * afterwards.
 */
package com.mellania.ejianli.ui.house;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ModuleTiles;
import com.mellania.ejianli.Flavour;
import com.mellania.ejianli.bean.TaskImageInfo;
import com.mellania.ejianli.ui.dailymanager.commonmodule.CommonModuleActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** House delivery opens from "我的模块" only when getHouseDeliveryAuthorization allows it; its plan page lists a building's units; a room's owner binding is shown and released; a customer's room lists its drawings; a task with copied files needs a remark, takes an assistant's copied remark, and a vanished task or a floor's layout cell does not crash; an assist task shows its images; a managed unit gets its delete action in a recycled plain row; all pages load again after recreation. */
public class PayHouseActivityTest extends AppTest {

    /** Opens "我的模块" holding the house-delivery tile (module 18) and taps it. */
    private CommonModuleActivity tapHouseDeliveryTile() throws Exception {
        // The group id saved here is expected back as the project_group_id query parameter and as
        // an extra of the started PayHouseActivity.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("userinfo", "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":11,\"level\":3,\"unit_type\":2}}}");
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_name", "滨江花园");
        answer("getModuleMyMoudelList", "{\"errcode\":\"200\",\"msg\":{\"moudelList\":[{\"dhytMoudelId\":\"18\",\"name\":\"交房管理\",\"sequence\":\"1\"}]}}");
        ModuleTiles tiles = ModuleTiles.open(this, 1);
        CommonModuleActivity modules = tiles.page;
        tiles.tile(0).performClick();
        // The reply was registered by the caller before the tap, so the toast or started screen
        // that follows comes from it.
        idleUntil(() -> api.last("getHouseDeliveryAuthorization") != null);
        return modules;
    }

    @Test
    public void withoutAuthorizationTheModuleStaysClosed() throws Exception {
        // Authorization -1 is expected to show the 没有权限 toast and start nothing.
        answer("getHouseDeliveryAuthorization", "{\"errcode\":\"200\",\"msg\":{\"authorization\":-1}}");
        CommonModuleActivity modules = tapHouseDeliveryTile();
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("没有权限", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals("pg1", api.last("getHouseDeliveryAuthorization").queryParam("project_group_id"));
        assertNull(shadowOf(modules).getNextStartedActivity());
    }

    @Test
    public void anAuthorizedUserPicksABuildingAndSeesItsUnits() throws Exception {
        answer("getHouseDeliveryAuthorization", "{\"errcode\":\"200\",\"msg\":{\"authorization\":3}}");
        answer("getHouseDeliveryManager", "{\"errcode\":\"200\",\"msg\":{\"managerDetails\":{\"user_id\":\"u9\",\"user_name\":\"李经理\"}}}");
        // The units reply carries the progress shares ending, going and not_start along with two
        // units; only ending is checked on screen.
        answer("getHouseDeliveryUnits/b1", "{\"errcode\":\"200\",\"msg\":{\"ending\":\"0.5\",\"going\":\"0.25\",\"not_start\":\"0.25\",\"HouseDeliveryUnits\":["
                + "{\"house_delivery_unit_id\":\"u1\",\"unit_name\":\"1单元\",\"status\":\"1\",\"project_id\":\"b1\"},"
                + "{\"house_delivery_unit_id\":\"u2\",\"unit_name\":\"2单元\",\"status\":\"2\",\"project_id\":\"b1\"}]}}");
        CommonModuleActivity modules = tapHouseDeliveryTile();
        idleUntil(() -> shadowOf(modules).peekNextStartedActivity() != null);
        Intent open = shadowOf(modules).getNextStartedActivity();
        assertEquals(PayHouseActivity.class.getName(), open.getComponent().getClassName());
        // The authorization travels as the String extra "3", not as an int.
        assertEquals("3", open.getStringExtra("houseAuthorization"));
        assertEquals("pg1", open.getStringExtra("project_group_id"));

        // The controller is kept so the plan page can be paused and resumed around the floor pick.
        ActivityController<PayHouseActivity> controller = Robolectric.buildActivity(PayHouseActivity.class, open).setup();
        PayHouseActivity house = controller.get();
        Fragment page = null;
        // The plan page is found by type among the attached fragments; if several matched, the
        // last one would be used.
        for (Fragment fragment : house.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof PayHousePlanFragment) {
                page = fragment;
            }
        }
        View view = page.getView();
        // The manager name appears only after the getHouseDeliveryManager reply is bound, so this
        // wait also shows that call was made.
        idleUntil(() -> "李经理".equals(((TextView) view.findViewById(R.id.tv_manager_name)).getText().toString()));
        view.findViewById(R.id.tv_change_floor).performClick();
        // tv_change_floor starts the floor picker for a result; its intent is answered below.
        Intent pick = shadowOf(house).getNextStartedActivityForResult().intent;
        // the floor picker answers, and the plan page comes back to the front
        controller.pause();
        // The picker answers building b1, the id in the stubbed path getHouseDeliveryUnits/b1.
        shadowOf(house).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("id", "b1").putExtra("name", "1号楼").putExtra("type", "1"));
        controller.resume();
        ListView units = view.findViewById(R.id.lv_unit_house_progress);
        // Two rows are expected, one per unit in the reply.
        idleUntil(() -> units.getAdapter() != null && units.getAdapter().getCount() == 2);

        assertEquals("1号楼", ((TextView) view.findViewById(R.id.tv_project_name)).getText().toString());
        // From ending "0.5": 0.5 × 100 = 50, shown as 已完成50%.
        assertEquals("已完成50%", ((TextView) view.findViewById(R.id.tv_completed_house_progress)).getText().toString());
    }

    @Test
    public void aRoomsOwnerIsShownAndReleased() throws Exception {
        // The reply's sex "1" is expected to read 男 on screen, and loginid fills the phone field.
        answer("getHouseDeliveryUserInfoByRoom", "{\"errcode\":\"200\",\"msg\":{\"userInfo\":{\"user_name\":\"陈业主\",\"loginid\":\"13900000002\",\"sex\":\"1\"}}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CustomerInfoActivity.class).putExtra("room_id", "rm3");
        CustomerInfoActivity owner = Robolectric.buildActivity(CustomerInfoActivity.class, open).setup().get();
        TextView name = owner.findViewById(R.id.tv_user_name);
        idleUntil(() -> "陈业主".equals(name.getText().toString()));
        assertEquals("13900000002", ((TextView) owner.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("男", ((TextView) owner.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("rm3", api.last("getHouseDeliveryUserInfoByRoom").queryParam("room_id"));

        // tv_cancel releases the binding: the screen posts relevance_status "0" for room rm3, sets
        // RESULT_OK and finishes.
        owner.findViewById(R.id.tv_cancel).performClick();
        idleUntil(owner::isFinishing);
        // The release request has a JSON body, parsed here, while the lookup sent room_id as a
        // query parameter.
        JSONObject sent = new JSONObject(api.last("updateHouseDeliveryRelevance").bodyText());
        assertEquals("rm3", sent.getString("room_id"));
        assertEquals("0", sent.getString("relevance_status"));
        assertEquals(Activity.RESULT_OK, shadowOf(owner).getResultCode());
    }

    @Test
    public void aCustomersRoomShowsItsDrawings() throws Exception {
        // One entry in roomDrawingList, so the drawing list gets exactly one row, named 户型图.
        answer("getHouseDeliveryRoomDetails", "{\"errcode\":\"200\",\"msg\":{\"roomDetails\":{\"room_id\":\"3b73de0a\",\"room_code\":\"101\","
                + "\"project_name\":\"滨江花园\",\"house_delivery_unit_name\":\"1\",\"relevance_status\":0,\"roomDrawingList\":[{\"design_document_id\":9,"
                + "\"house_delivery_room_id\":\"3b73de0a\",\"house_delivery_unit_id\":\"0cd44b62\",\"name\":\"户型图\",\"mime\":\"/prevovs/1\",\"type\":\"5\",\"from_room_id\":\"3b73de0a\"}]}}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CustomerBindRoomActivity.class).putExtra("room_id", "3b73de0a");
        CustomerBindRoomActivity room = Robolectric.buildActivity(CustomerBindRoomActivity.class, open).setup().get();
        ListView drawings = room.findViewById(R.id.lv_buju);
        idleUntil(() -> drawings.getAdapter() != null);

        assertEquals("3b73de0a", api.last("getHouseDeliveryRoomDetails").queryParam("room_id"));
        assertEquals(1, drawings.getAdapter().getCount());
        assertEquals("户型图", ((TextView) drawings.getAdapter().getView(0, null, drawings).findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void inThePaidBuildHouseDeliveryStaysClosedForAContractProject() throws Exception {
        // Authorization 3 alone opens the module in anAuthorizedUserPicksABuildingAndSeesItsUnits;
        // here contract_type "1" is saved as well.
        answer("getHouseDeliveryAuthorization", "{\"errcode\":\"200\",\"msg\":{\"authorization\":3}}");
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("contract_type", "1");
        // The tap and the wait for the toast both run inside Flavour.as for com.mellania.txy; the
        // toast is expected to read 付费使用, with no screen started.
        CommonModuleActivity modules = Flavour.as("com.mellania.txy", RuntimeEnvironment.getApplication(), () -> {
            CommonModuleActivity tapped = tapHouseDeliveryTile();
            idleUntil(() -> ShadowToast.getLatestToast() != null);
            return tapped;
        });

        assertEquals("付费使用", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(shadowOf(modules).getNextStartedActivity());
    }

    @Test
    public void aTaskWithCopiedFilesIsNotFinishedWithoutARemark() throws Exception {
        // user_id 11 matches the reply's only user, marked is_keyperson 1.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "11");
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("show_view", "0");
        // comments and executor_comment are both empty, so no remark exists when completion is
        // tried.
        answer("getHouseDeliveryMemberTask/m1", "{\"errcode\":\"200\",\"msg\":{\"task\":{\"task_name\":\"开荒保洁\",\"task_status\":\"1\",\"executor_finish\":\"0\","
                + "\"expected_dt\":\"1500000000\",\"applied_to\":\"3\",\"comments\":\"\",\"executor_comment\":\"\",\"project_name\":\"1号楼\",\"unit_name\":\"1单元\",\"room_code\":\"101\","
                + "\"users\":[{\"user_id\":\"11\",\"name\":\"王工\",\"is_keyperson\":\"1\",\"is_finish\":\"0\",\"house_delivery_task_member_id\":\"m1\",\"house_delivery_task_id\":\"t1\"}],"
                + "\"mimes\":[],\"replyMimes\":[]}}}");
        // One copied image is passed in the list extra; with it present, the empty remark is
        // expected to block completion.
        ArrayList<TaskImageInfo> copied = new ArrayList<>();
        TaskImageInfo photo = new TaskImageInfo();
        photo.setImage_url("/mimes/7.jpg");
        copied.add(photo);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewTaskActivity.class).putExtra("task_member_id", "m1").putExtra("list", copied);
        NewTaskActivity task = Robolectric.buildActivity(NewTaskActivity.class, open).setup().get();
        idleUntilAnswered();

        task.findViewById(R.id.tv_complete).performClick();
        idleUntilAnswered();
        // The 必须填写备注 toast is shown, no executeHouseDeliveryTask request is recorded and the
        // screen stays open.
        assertEquals("必须填写备注", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("executeHouseDeliveryTask"));
        assertFalse(task.isFinishing());
    }

    @Test
    public void aTaskGoneFromTheServerShowsNoData() throws Exception {
        // No reply is registered for getHouseDeliveryTaskById/m2 in this test, so the screen gets
        // no task and is expected to report 暂无数据.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AssistTaskDetailsActivity.class).putExtra("house_delivery_task_member_id_ass", "m2");
        AssistTaskDetailsActivity details = Robolectric.buildActivity(AssistTaskDetailsActivity.class, open).setup().get();
        idleUntilAnswered();

        // The member id goes both into the path and into the house_delivery_task_member_id query
        // parameter.
        assertEquals("m2", api.last("getHouseDeliveryTaskById/m2").queryParam("house_delivery_task_member_id"));
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingAFloorsLayoutCellPicksNoRoom() throws Exception {
        // One floor with a single room and an empty img, yet the floor's grid is expected to hold
        // two cells.
        answer("getHouseDeliveryRooms/u1", "{\"errcode\":\"200\",\"msg\":{\"going\":\"0\",\"not_start\":\"1\",\"ending\":\"0\",\"HouseDeliveryRooms\":[{\"floor_name\":\"1层\","
                + "\"house_delivery_floor_id\":\"f1\",\"img\":\"\",\"rooms\":[{\"room_code\":\"101\",\"house_delivery_room_id\":\"r1\",\"status\":\"0\"}]}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SelectHouseDetailsActivity.class).putExtra("house_delivery_unit_id", "u1").putExtra("unit_name", "1单元");
        SelectHouseDetailsActivity rooms = Robolectric.buildActivity(SelectHouseDetailsActivity.class, open).setup().get();
        ListView floors = rooms.findViewById(R.id.lv_unit_house_progress);
        // The count is the header rows plus one, for the single floor.
        idleUntil(() -> floors.getAdapter() != null && floors.getAdapter().getCount() == floors.getHeaderViewsCount() + 1);
        // The floor row is built straight from the adapter at the first position after the
        // headers.
        GridView floor = floors.getAdapter().getView(floors.getHeaderViewsCount(), null, floors).findViewById(R.id.gv_unit_floor);
        assertEquals(2, floor.getAdapter().getCount());

        // Position 1 is the layout cell: tapping it picks no room and leaves the screen open.
        floor.performItemClick(null, 1, 0);
        assertFalse(rooms.isFinishing());
        // Position 0 is room 101, whose id r1 is returned in the result intent.
        floor.performItemClick(null, 0, 0);
        assertEquals("r1", shadowOf(rooms).getResultIntent().getStringExtra("house_delivery_room_id"));
    }

    @Test
    public void theKeyPersonCopiesAnAssistantsRemark() throws Exception {
        // The reply holds user 11, the key person still working, and user 12, an assistant who has
        // finished.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "11");
        answer("getHouseDeliveryMemberTask/m1", "{\"errcode\":\"200\",\"msg\":{\"task\":{\"house_delivery_task_id\":\"t1\",\"task_name\":\"开荒保洁\",\"task_status\":\"1\","
                + "\"executor_finish\":\"0\",\"need_rectification\":\"0\",\"applied_to\":\"3\",\"project_name\":\"1号楼\",\"unit_name\":\"1单元\",\"room_code\":\"101\",\"mimes\":[],\"reply_mimes\":[],"
                + "\"users\":[{\"user_id\":\"11\",\"name\":\"王工\",\"is_keyperson\":\"1\",\"is_finish\":\"0\",\"house_delivery_task_member_id\":\"m1\"},"
                + "{\"user_id\":\"12\",\"name\":\"李工\",\"is_keyperson\":\"0\",\"is_finish\":\"1\",\"house_delivery_task_member_id\":\"m2\"}]}}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), HouseTaskCopyDetailActivity.class).putExtra("task_member_id", "m1");
        HouseTaskCopyDetailActivity task = Robolectric.buildActivity(HouseTaskCopyDetailActivity.class, open).setup().get();
        idleUntilAnswered();
        // iv_copy shows a dialog listing the assistants whose remark can be copied.
        task.findViewById(R.id.iv_copy).performClick();
        Dialog assistants = ShadowDialog.getLatestDialog();
        RecyclerView rows = ((SuperRecyclerView) assistants.findViewById(R.id.super_recycler_view)).getRecyclerView();
        // A RecyclerView has no view holders until it is measured and laid out, so
        // findViewHolderForAdapterPosition would return null without these two calls.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 800);
        // The first row is expected to be the assistant m2, whose member id is passed to the copy
        // screen.
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent copyMode = shadowOf(task).getNextStartedActivityForResult().intent;
        assertEquals("m2", copyMode.getStringExtra("task_member_id"));

        // The copy screen's result carries content, which is expected to fill the key person's
        // remark field.
        shadowOf(task).receiveResult(copyMode, Activity.RESULT_OK, new Intent(copyMode).putExtra("content", "已清理完毕"));
        assertEquals("已清理完毕", ((EditText) task.findViewById(R.id.edt_remarks)).getText().toString());
    }

    @Test
    public void theHouseDeliveryPagesStillLoadAfterTheScreenIsRecreated() throws Exception {
        // Replies cover the manager, the two task lists and the team, so every page can be checked
        // after recreation.
        answer("getHouseDeliveryAuthorization", "{\"errcode\":\"200\",\"msg\":{\"authorization\":3}}");
        answer("getHouseDeliveryManager", "{\"errcode\":\"200\",\"msg\":{\"managerDetails\":{\"user_id\":\"u9\",\"user_name\":\"李经理\"}}}");
        answer("getHouseDeliveryTasks", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"tasks\":[{\"name\":\"开荒保洁\",\"task_status\":\"2\"}]}}");
        answer("getHouseDeliveryTeam", "{\"errcode\":\"200\",\"msg\":{\"HouseDeliveryTeam\":[{\"user_id\":\"12\",\"userName\":\"李工\",\"is_manager\":\"1\",\"privilege\":2}]}}");
        // The extra is "4" while the authorization reply is 3, so the two values can be told apart
        // at the end.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PayHouseActivity.class).putExtra("project_group_id", "pg1").putExtra("houseAuthorization", "4");
        ActivityController<PayHouseActivity> controller = Robolectric.buildActivity(PayHouseActivity.class, open).setup();
        idleUntilAnswered();
        // recreate destroys and rebuilds the activity and its fragments, so each page has to load
        // its data again.
        controller.recreate();
        idleUntilAnswered();

        // The controller now hands out the recreated activity, not the one built by setup.
        PayHouseActivity house = controller.get();
        assertEquals("李经理", ((TextView) house.findViewById(R.id.tv_manager_name)).getText().toString());
        assertEquals(1, ((ListView) house.findViewById(R.id.lv_group_management)).getAdapter().getCount());
        int taskPages = 0;
        for (Fragment page : house.getSupportFragmentManager().getFragments()) {
            // Both task pages show xlv_all inside a HeaderViewListAdapter, so the count is taken
            // from the wrapped adapter to leave out headers and footers.
            if (page instanceof MyDistributionFragment || page instanceof TaskExecutionFragment) {
                ListView tasks = page.getView().findViewById(R.id.xlv_all);
                assertEquals(1, ((HeaderViewListAdapter) tasks.getAdapter()).getWrappedAdapter().getCount());
                taskPages++;
            }
        }
        // Both task pages must be found, so a page missing after recreation fails here instead of
        // being skipped by the loop.
        assertEquals(2, taskPages);
        // the plan page takes the authorization the server gave on resume
        house.findViewById(R.id.tv_see_house_progress).performClick();
        assertEquals("3", shadowOf(house).getNextStartedActivity().getStringExtra("houseAuthorization"));
    }

    @Test
    public void anAssistTasksReplyImagesAreShownInItsGrid() throws Exception {
        // Two mimes in the reply are expected as two grid cells.
        answer("getHouseDeliveryTaskById/m2", "{\"errcode\":\"200\",\"msg\":{\"task\":{\"task_name\":\"开荒保洁\",\"users\":[],"
                + "\"mimes\":[{\"mime\":\"/mimes/7.jpg\"},{\"mime\":\"/mimes/8.jpg\"}]}}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AssistTaskDetailsActivity.class).putExtra("house_delivery_task_member_id_ass", "m2");
        AssistTaskDetailsActivity details = Robolectric.buildActivity(AssistTaskDetailsActivity.class, open).setup().get();
        idleUntilAnswered();

        GridView images = details.findViewById(R.id.gv_personnel);
        assertEquals(2, images.getAdapter().getCount());
    }

    @Test
    public void aUnitTheUserManagesTurnsARecycledPlainRowIntoOneWithItsDeleteAction() throws Exception {
        // The user is 11; unit u1 is managed by 12 and u2 by 11, so only the second unit is the
        // user's.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("userinfo", "{\"errcode\":\"200\",\"msg\":{\"user\":{\"user_id\":11,\"level\":3,\"unit_type\":2}}}");
        answer("getHouseDeliveryUnits/b1", "{\"errcode\":\"200\",\"msg\":{\"HouseDeliveryUnits\":["
                + "{\"house_delivery_unit_id\":\"u1\",\"unit_name\":\"1单元\",\"status\":\"1\",\"project_manager\":\"12\"},"
                + "{\"house_delivery_unit_id\":\"u2\",\"unit_name\":\"2单元\",\"status\":\"0\",\"project_manager\":\"11\"}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PayHouseActivity.class).putExtra("project_group_id", "pg1").putExtra("houseAuthorization", "0");
        ActivityController<PayHouseActivity> controller = Robolectric.buildActivity(PayHouseActivity.class, open).setup();
        // The plan page at position 2 is found by FragmentPagerAdapter's tag for that position.
        Fragment page = controller.get().getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pay_house_viewpager + ":2");
        // a building is picked on the plan page, whose units load when it resumes
        page.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("id", "b1"));
        controller.pause().resume();
        ListView units = page.getView().findViewById(R.id.lv_unit_house_progress);
        idleUntil(() -> units.getAdapter() != null && units.getAdapter().getCount() == 2);

        // Row 0 is built fresh for u1, which the user does not manage.
        View plain = units.getAdapter().getView(0, null, units);
        // That same view is passed as convertView for u2, so the adapter must turn a recycled
        // plain row into one whose tv_delete_unit is visible.
        View managed = units.getAdapter().getView(1, plain, units);
        assertEquals(View.VISIBLE, managed.findViewById(R.id.tv_delete_unit).getVisibility());
    }
}
