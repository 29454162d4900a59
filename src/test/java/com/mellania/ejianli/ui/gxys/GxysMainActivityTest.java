/*
 * Drives the process-inspection screens end to end on Robolectric, with server replies canned
 * through the inherited answer helper and checked through the recorded api requests. One test
 * walks the chain from the main screen to the floor screen to a floor's drawing, passing each
 * screen the Intent the previous one started. Two tests open ProcessDetailsActivity directly with
 * a room and process id, and a last one recreates GxysInformActivity. Each test saves unit_type in
 * SpUtils before building any activity, so the screens read that value when they are created.
 */
package com.mellania.ejianli.ui.gxys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The contractor starts a process inspection, picks a building and sees its floors; a floor opens its drawing; the supervisor accepts a room's process. */
public class GxysMainActivityTest extends AppTest {

    @Test
    public void pickedBuildingShowsItsFloorsAndAFloorOpensItsDrawing() throws Exception {
        // Must be saved before setup(), since the screens only see the value present when they are
        // created.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("unit_type", "2");
        // Two floors in the reply; the list count and the second row's extras below are checked
        // against these entries.
        answer("lhProjectFloors/b1", "{\"errcode\":\"200\",\"msg\":{\"floors\":["
                + "{\"floor_name\":\"1层\",\"patrol_drawing_id\":\"d1\",\"mime\":\"http://127.0.0.1/1.pdf\",\"name\":\"一层平面\",\"house_delivery_floor_id\":\"f1\"},"
                + "{\"floor_name\":\"2层\",\"patrol_drawing_id\":\"d2\",\"mime\":\"http://127.0.0.1/2.pdf\",\"name\":\"二层平面\",\"house_delivery_floor_id\":\"f2\"}]}}");
        GxysMainActivity main = Robolectric.buildActivity(GxysMainActivity.class).setup().get();
        main.findViewById(R.id.rl_start_application).performClick();
        // GxysCengActivity is never started for real; the captured Intent is replayed into
        // buildActivity so it receives the same extras, including pageType.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(3, next.getIntExtra("pageType", 0));

        GxysCengActivity floors = Robolectric.buildActivity(GxysCengActivity.class, next).setup().get();
        floors.findViewById(R.id.ll_choose_project).performClick();
        Intent pick = shadowOf(floors).getNextStartedActivity();
        // The picked building id b1 is what makes the floor request hit lhProjectFloors/b1, the
        // path answered above.
        shadowOf(floors).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("name", "1号楼").putExtra("id", "b1"));
        ListView list = floors.findViewById(R.id.slv_gxys_ceng);
        // The adapter is only set once the floor reply has been handled, so the count is read
        // after waiting for it.
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());

        // Position 1 is the second floor, so its floor_name and patrol_drawing_id (2层, d2) must
        // appear in the started Intent.
        shadowOf(list).performItemClick(1);
        Intent mark = shadowOf(floors).getNextStartedActivity();
        assertEquals(4, mark.getIntExtra("pageType", 0));
        assertEquals("2层", mark.getStringExtra("floor_layer_name"));
        assertEquals("d2", mark.getStringExtra("patrol_drawing_id"));
    }

    @Test
    public void theSupervisorPassesARoomProcess() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("unit_type", "4");
        // The reply's process_room_id pr7 is what the confirm request must echo back, and its two
        // items give the list count of 2.
        answer("getProcessRoom", "{\"errcode\":\"200\",\"msg\":{\"process\":{\"process_room_id\":\"pr7\",\"project_name\":\"1号楼\","
                + "\"floor_name\":\"3层\",\"room_code\":\"301\",\"p1_name\":\"主体\",\"p2_name\":\"混凝土\",\"p3_name\":\"模板\",\"p4_name\":\"模板安装\",\"status\":1,"
                + "\"sg_user\":\"u2\",\"sg_name\":\"施工员\",\"sg_time\":\"1700000000\",\"items\":["
                + "{\"name\":\"轴线位置\",\"need_img\":0,\"sg_imgs\":[],\"jl_imgs\":[]},"
                + "{\"name\":\"标高\",\"need_img\":0,\"sg_imgs\":[],\"jl_imgs\":[]}]}}}");
        // Only house_delivery_room_id is checked in the request below; process_id is passed but
        // not asserted.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProcessDetailsActivity.class)
                .putExtra("house_delivery_room_id", "r1").putExtra("process_id", "p1");
        ProcessDetailsActivity room = Robolectric.buildActivity(ProcessDetailsActivity.class, open).setup().get();
        ListView items = room.findViewById(R.id.lv_gongxu_baoyan);
        idleUntil(() -> items.getAdapter() != null);
        assertEquals(2, items.getAdapter().getCount());
        // The heading joins project_name, floor_name and room_code from the reply with " > ",
        // giving 1号楼 > 3层 > 301.
        assertEquals("1号楼 > 3层 > 301", ((TextView) room.findViewById(R.id.tv_build_name)).getText().toString());
        assertEquals("r1", api.last("getProcessRoom").queryParam("house_delivery_room_id"));

        room.findViewById(R.id.tv_pass_yanshou).performClick();
        // The toast is waited for instead of checked at once because the confirm reply arrives
        // asynchronously.
        idleUntil(() -> "确认成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sent = new JSONObject(api.last("confirmProcess").bodyText());
        assertEquals("pr7", sent.getString("process_room_id"));
        // A pass is sent as confirm "1" together with the room process id taken from the earlier
        // reply.
        assertEquals("1", sent.getString("confirm"));
        // After a successful confirm the room is fetched again, so getProcessRoom has been
        // requested twice in total.
        idleUntil(() -> api.requests("getProcessRoom").size() == 2);
    }

    @Test
    public void theBuilderSeesHisOwnNameBesideTheSupervisorsAcceptance() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("unit_type", "2");
        // status 3 with both sg_* and jl_* fields filled lets the screen show the reporter and the
        // acceptor side by side.
        answer("getProcessRoom", "{\"errcode\":\"200\",\"msg\":{\"process\":{\"process_room_id\":\"pr7\",\"project_name\":\"1号楼\","
                + "\"floor_name\":\"3层\",\"room_code\":\"301\",\"p4_name\":\"模板安装\",\"status\":3,"
                + "\"sg_user\":\"u2\",\"sg_name\":\"施工员\",\"sg_time\":\"1700000000\","
                + "\"jl_user\":\"u3\",\"jl_name\":\"监理员\",\"jl_time\":\"1700090000\",\"items\":["
                + "{\"name\":\"轴线位置\",\"need_img\":0,\"sg_imgs\":[],\"jl_imgs\":[]}]}}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProcessDetailsActivity.class)
                .putExtra("house_delivery_room_id", "r1").putExtra("process_id", "p1");
        ProcessDetailsActivity room = Robolectric.buildActivity(ProcessDetailsActivity.class, open).setup().get();
        ListView items = room.findViewById(R.id.lv_gongxu_baoyan);
        idleUntil(() -> items.getAdapter() != null);
        // The names come from sg_name and jl_name in the reply, not from the signed-in user.
        assertEquals("施工员", ((TextView) room.findViewById(R.id.tv_baoyanren_name)).getText().toString());
        assertEquals("监理员", ((TextView) room.findViewById(R.id.tv_yanshouren_name)).getText().toString());
    }

    @Test
    public void theAcceptanceTabsAskForTheirStatusAgainWhenTheScreenIsRecreated() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("unit_type", "2");
        answer("getProcessTasks", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":0,\"tasks\":[]}}");
        ActivityController<GxysInformActivity> controller = Robolectric.buildActivity(GxysInformActivity.class).setup();
        // The initial load must finish before the log is cleared, or a late first-round request
        // could satisfy the check after recreation.
        idleUntil(() -> !api.requests("getProcessTasks").isEmpty());
        idleUntilAnswered();
        // Clearing the log makes the final wait count only the requests made by the recreated
        // screen.
        api.clearRequests();

        // as after a rotation: the system makes the saved tabs again, the first one asks for status 1
        controller.recreate();
        // Passing needs only one request with status 1; other tabs may ask for other statuses as
        // well.
        idleUntil(() -> api.requests("getProcessTasks").stream().anyMatch(r -> "1".equals(r.queryParam("status"))));
    }
}
