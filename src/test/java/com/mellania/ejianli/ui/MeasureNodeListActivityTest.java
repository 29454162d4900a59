/*
 * Drives the actual-measurement screens under Robolectric against canned server replies, then
 * checks what each screen shows or toasts and which request bodies, form fields or query
 * parameters reached the recorded API. Each test saves the preferences it needs through SpUtils
 * and registers replies with answer before building the screen or clicking the control that sends
 * the request. Replies are handled asynchronously, so every check that depends on them first waits
 * through idleUntil. A refused action is checked by an empty request list for its endpoint, which
 * shows that no request was ever sent, not that a request was sent and failed.
 */
package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.ModuleTiles;
import com.mellania.ejianli.ui.dailymanager.commonmodule.CommonModuleActivity;
import com.mellania.ejianli.ui.measure.MeasureSelectCheckProActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Actual measurement opens by getActualMeasureAuthorization; a member sees the tasks; the leader confirms a measured task;
 * a task is sent back with a reason; measured values of a drawing-marked task are recorded as a new area.
 */
public class MeasureNodeListActivityTest extends AppTest {

    /**
     * The list is opened with authority 1 and a reply of two nodes. Both are expected as rows, and
     * the group id saved beforehand must appear as the project_group_id query parameter.
     */
    @Test
    public void measureTasksAreListed() throws Exception {
        // Saved before the screen is built, because the query-parameter check at the end reads
        // this same value.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        // totalPage is 1 and both nodes are in this one reply, so the row count of 2 comes from a
        // single page.
        answer("getActualMeasureNodes", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"nodes\":["
                + "{\"actual_measure_task_id\":\"t1\",\"name\":\"混凝土结构\",\"task_status\":1,\"project_name\":\"1号楼\",\"room_code\":\"101\",\"unit_name\":\"1单元\",\"assigner_name\":\"张三\",\"leader_name\":\"李四\",\"expect_time\":\"1700000000\"},"
                + "{\"actual_measure_task_id\":\"t2\",\"name\":\"砌筑工程\",\"task_status\":1,\"project_name\":\"2号楼\",\"room_code\":\"202\",\"unit_name\":\"2单元\",\"assigner_name\":\"张三\",\"leader_name\":\"王五\",\"expect_time\":\"1700000000\"}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MeasureNodeListActivity.class).putExtra("authority", 1);
        MeasureNodeListActivity activity = Robolectric.buildActivity(MeasureNodeListActivity.class, open).setup().get();
        View root = activity.getWindow().getDecorView();
        // filledRows stays null until rows arrive, so this wait keeps the count check from running
        // against a list that has not yet been filled.
        idleUntil(() -> ScreenRows.filledRows(root) != null);
        assertEquals(2, ScreenRows.filledRows(root).getCount());
        assertEquals("pg1", api.last("getActualMeasureNodes").queryParam("project_group_id"));
    }

    @Test
    public void aCustomTaskWithAFractionOfAreasIsRefused() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MeasureAddCustomTaskActivity.class).putExtra("pid", "n1");
        MeasureAddCustomTaskActivity activity = Robolectric.buildActivity(MeasureAddCustomTaskActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_task_name_measure_add_custom_task)).setText("墙面平整度");
        ((EditText) activity.findViewById(R.id.et_standard_value_measure_add_custom_task)).setText("0");
        ((EditText) activity.findViewById(R.id.et_error_left_measure_add_custom_task)).setText("-4");
        ((EditText) activity.findViewById(R.id.et_error_right_measure_add_custom_task)).setText("4");
        ((EditText) activity.findViewById(R.id.et_units_measure_add_custom_task)).setText("mm");
        ((EditText) activity.findViewById(R.id.et_min_measure_qushu_measure_add_custom_task)).setText("1.5");
        ((EditText) activity.findViewById(R.id.et_min_measure_point_measure_add_custom_task)).setText("3");
        // Every other field is a valid number: standard 0, error range -4 to 4, and 3 points. The
        // refusal can therefore only come from the minimum area count of 1.5.
        activity.findViewById(R.id.bt_submit_measure_add_custom_task).performClick();

        // The toast says the minimum number of measured areas must be an integer.
        assertEquals("最小实测区数必须为整数", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addActualMeasureCustomItem").isEmpty());
    }

    /** Opens "我的模块" holding the actual-measurement tile (module 9) and taps it. */
    private CommonModuleActivity tapMeasureTile(int authorization) throws Exception {
        // The authorization endpoint embeds this same group id, which is why its reply is
        // registered under getActualMeasureAuthorization/pg1.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        // The list holds a single module with dhytMoudelId 9, so tile(0) below is the measurement
        // tile.
        answer("getModuleMyMoudelList", "{\"errcode\":\"200\",\"msg\":{\"moudelList\":[{\"dhytMoudelId\":\"9\",\"name\":\"实测实量\",\"sequence\":\"1\"}]}}");
        // The caller's value is the only thing that differs between the refused case and the
        // admitted case.
        answer("getActualMeasureAuthorization/pg1", "{\"errcode\":\"200\",\"msg\":{\"authorization\":" + authorization + "}}");
        ModuleTiles tiles = ModuleTiles.open(this, 1);
        CommonModuleActivity modules = tiles.page;
        tiles.tile(0).performClick();
        // This waits only until the authorization request is recorded. Callers wait separately for
        // the toast or the started activity that the reply leads to.
        idleUntil(() -> api.last("getActualMeasureAuthorization/pg1") != null);
        return modules;
    }

    /**
     * Authorization 5 is refused with a toast and nothing is started. Authorization 2 starts the
     * organiser's node list, with the same value passed on as the authority extra.
     */
    @Test
    public void theModuleOpensOnlyForMembersAndOrganisers() throws Exception {
        CommonModuleActivity refused = tapMeasureTile(5);
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有操作权限，不可进入该模块", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity takes the queued intent off the queue, so null here means no
        // activity was started at all.
        assertNull(shadowOf(refused).getNextStartedActivity());

        CommonModuleActivity organiser = tapMeasureTile(2);
        // peek leaves the intent queued, so getNextStartedActivity on the next line can still read
        // it.
        idleUntil(() -> shadowOf(organiser).peekNextStartedActivity() != null);
        Intent open = shadowOf(organiser).getNextStartedActivity();
        assertEquals(MeasureZuzhirenNodeListActivity.class.getName(), open.getComponent().getClassName());
        // The default of -1 lets a missing extra fail the check instead of passing by chance.
        assertEquals(2, open.getIntExtra("authority", -1));
    }

    @Test
    public void aMeasureTaskIsSentBackWithTheTypedReason() throws Exception {
        // No answer is registered before the first click, because the empty reason must be refused
        // without any request.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MeasureRejectActivity.class).putExtra("actual_measure_task_id", "t1");
        MeasureRejectActivity reject = Robolectric.buildActivity(MeasureRejectActivity.class, open).setup().get();
        reject.findViewById(R.id.tv_base_right1).performClick();
        // The toast says the current rebuttal reason is empty.
        assertEquals("你当前反驳原因为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("confirmActualMeasureTask").isEmpty());

        ((EditText) reject.findViewById(R.id.et_base_edittext)).setText("  平整度超差  ");
        // The typed reason has spaces on both sides. The body checked below must carry the reason
        // with those spaces removed.
        reject.findViewById(R.id.tv_base_right1).performClick();
        // The success toast appears only after the reply, so by then the request has been
        // recorded.
        idleUntil(() -> "驳回成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sent = new JSONObject(api.last("confirmActualMeasureTask").bodyText());
        assertEquals("PUT", api.last("confirmActualMeasureTask").method);
        assertEquals("t1", sent.getString("actual_measure_task_id"));
        // A send-back is a PUT to confirmActualMeasureTask with confirm_result "1".
        assertEquals("1", sent.getString("confirm_result"));
        assertEquals("平整度超差", sent.getString("reject_reason"));
    }

    /**
     * Builds a task reply with two areas, 31 and 32, and a required area_num set by the caller.
     * Its leader is u1, which the test also saves as the user, so the count of measured areas
     * against area_num decides the outcome.
     */
    private static String measureTask(int areaNum) {
        return "{\"errcode\":\"200\",\"msg\":{\"task\":{\"actual_measure_task_id\":\"t1\",\"name\":\"混凝土结构\",\"code_name\":\"平整度\","
                + "\"assigner_name\":\"张三\",\"formula\":\"1\",\"leader\":\"u1\",\"task_status\":1,\"area_num\":" + areaNum + ",\"areas\":["
                + "{\"actual_measure_area_id\":\"31\",\"area_name\":\"客厅\",\"design_value\":\"0\",\"spots\":[]},"
                + "{\"actual_measure_area_id\":\"32\",\"area_name\":\"卧室\",\"design_value\":\"0\",\"spots\":[]}]}}}";
    }

    @Test
    public void theLeaderConfirmsATaskOnlyWithAllItsAreasMeasured() throws Exception {
        // Saved as u1, the same id as the task's leader field.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "u1");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MeasureTaskDetailsActivity.class).putExtra("actual_measure_task_id", "t1");
        answer("getActualMeasureTask/t1", measureTask(3));
        MeasureTaskDetailsActivity short3 = Robolectric.buildActivity(MeasureTaskDetailsActivity.class, open).setup().get();
        TextView count = short3.findViewById(R.id.tv_measure_num);
        // tv_measure_num shows 2, the number of areas in the reply. Waiting for it ensures the
        // reply is applied before the confirm tap.
        idleUntil(() -> "2".equals(count.getText().toString()));
        short3.findViewById(R.id.tv_confirm_task_measure_task_details).performClick();
        // Two measured areas against three required produce the toast saying there are not enough
        // test areas to confirm, and executeActualMeasureTask is never sent.
        assertEquals("当前测试区数量不够，不能确定", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("executeActualMeasureTask").isEmpty());

        // A second screen is built from the same intent, now with area_num 2, so the two measured
        // areas meet the requirement.
        answer("getActualMeasureTask/t1", measureTask(2));
        MeasureTaskDetailsActivity task = Robolectric.buildActivity(MeasureTaskDetailsActivity.class, open).setup().get();
        TextView measured = task.findViewById(R.id.tv_measure_num);
        idleUntil(() -> "2".equals(measured.getText().toString()));
        assertEquals(View.VISIBLE, task.findViewById(R.id.tv_confirm_task_measure_task_details).getVisibility());
        task.findViewById(R.id.tv_confirm_task_measure_task_details).performClick();
        idleUntil(() -> api.last("executeActualMeasureTask") != null);
        JSONObject sent = new JSONObject(api.last("executeActualMeasureTask").bodyText());
        assertEquals("PUT", api.last("executeActualMeasureTask").method);
        assertEquals("t1", sent.getString("actual_measure_task_id"));
        assertEquals(1, sent.getInt("is_finish"));
        // The areas arrived with string ids but are sent back as the numbers 31 and 32. unchecked
        // is empty because every area is in checked.
        assertEquals("[31,32]", sent.getJSONArray("checked").toString());
        assertEquals(0, sent.getJSONArray("unchecked").length());
    }

    /**
     * The task carries a drawing mark, design value 200, deviation -5 to 8, two spots and one area
     * 柱1. Adding values opens MeasureAddInfoActivity with unit selection off, and each of its two
     * spot fields must be filled before the area is posted.
     */
    @Test
    public void measuredValuesAreRecordedForADrawingMarkedTask() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "u1");
        answer("getActualMeasureTask/t1", "{\"errcode\":\"200\",\"msg\":{\"task\":{\"actual_measure_task_id\":\"t1\",\"name\":\"混凝土结构\","
                + "\"code_name\":\"截面尺寸\",\"project_id\":\"p1\",\"project_name\":\"1号楼\",\"formula\":\"2\",\"design_value\":\"200\","
                + "\"deviate_left\":\"-5\",\"deviate_right\":\"8\",\"spot_num\":2,\"leader\":\"u1\",\"task_status\":1,\"area_num\":3,"
                + "\"mark\":{\"actual_measure_drawing_id\":\"d1\",\"actual_measure_drawing_mark_id\":\"m1\",\"loc_x\":120,\"loc_y\":80,\"page\":1,\"type\":\"1\"},"
                + "\"drawing\":{\"unit_name\":\"1单元\",\"floor_name\":\"3层\",\"room_code\":\"301\",\"name\":\"三层平面图\",\"page1_width\":800,\"page1_height\":600},"
                + "\"areas\":[{\"actual_measure_area_id\":\"31\",\"area_name\":\"柱1\",\"unit_name\":\"1单元\",\"floor_id\":\"f3\",\"floor_name\":\"3层\","
                + "\"room_id\":\"r301\",\"room_code\":\"301\",\"design_value\":\"200\",\"spots\":[]}]}}}");
        answer("addActualMeasureArea", "{\"errcode\":\"200\",\"msg\":\"\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MeasureTaskDetailsActivity.class).putExtra("actual_measure_task_id", "t1");
        MeasureTaskDetailsActivity task = Robolectric.buildActivity(MeasureTaskDetailsActivity.class, open).setup().get();
        TextView measured = task.findViewById(R.id.tv_measure_num);
        // The reply has one area, so the count shows 1.
        idleUntil(() -> "1".equals(measured.getText().toString()));
        task.findViewById(R.id.iv_add_data_measure_task_details).performClick();
        Intent add = shadowOf(task).getNextStartedActivity();
        // The extra defaults to true here, so the check passes only if the screen explicitly put
        // false.
        assertTrue(!add.getBooleanExtra("canSelectUnit", true));
        MeasureAddInfoActivity values = Robolectric.buildActivity(MeasureAddInfoActivity.class, add).setup().get();
        // The header joins unit, floor and room: 1单元 + 3层 + 301.
        assertEquals("1单元3层301", ((TextView) values.findViewById(R.id.tv_ceng_measure_add_info_head)).getText().toString());
        ViewGroup spots = values.findViewById(R.id.ll_data_measure_add_info);
        // spot_num 2 gives two input rows.
        assertEquals(2, spots.getChildCount());
        ((EditText) spots.getChildAt(0).findViewById(R.id.et_content_item_measure_add_info)).setText("198");
        values.findViewById(R.id.tv_base_right1).performClick();
        // With only the first field filled, the toast names the second point (1-based) as having
        // no value, and nothing is posted.
        assertEquals("第2个测试点无值", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addActualMeasureArea").isEmpty());

        ((EditText) spots.getChildAt(1).findViewById(R.id.et_content_item_measure_add_info)).setText("206.5");
        values.findViewById(R.id.tv_base_right1).performClick();
        // The screen finishes only after a successful post, so this wait also covers the reply.
        idleUntil(values::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("t1", api.last("addActualMeasureArea").formField("actual_measure_task_id"));
        assertEquals("f3", api.last("addActualMeasureArea").formField("floor_id"));
        assertEquals("r301", api.last("addActualMeasureArea").formField("room_id"));
        // The only existing area is 柱1, and the new area is sent as 柱2.
        assertEquals("柱2", api.last("addActualMeasureArea").formField("area_name"));
        assertEquals("200", api.last("addActualMeasureArea").formField("design_value"));
        assertEquals("-5", api.last("addActualMeasureArea").formField("deviate_left"));
        assertEquals("8", api.last("addActualMeasureArea").formField("deviate_right"));
        // The typed values are sent as parsed numbers: "198" becomes 198.0 and "206.5" stays
        // 206.5, in list form.
        assertEquals("[198.0, 206.5]", api.last("addActualMeasureArea").formField("spots"));
    }

    /**
     * Opened from drawing mark m1, the library first lists item i1. Tapping it opens a second
     * library screen whose list holds the user's own custom task i2. Selecting it and confirming
     * posts actualMeasureTagTasks for that mark.
     */
    @Test
    public void aDrawingMarkListsTheUsersOwnCustomTaskToAttach() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "u1");
        answer("getActualMeasureItems", "{\"errcode\":\"200\",\"msg\":{\"items\":[{\"actual_measure_item_id\":\"i1\",\"name\":\"主体结构\",\"is_task\":0}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MeasureTaskLibraryActivity.class)
                .putExtra("isFromDrawMark", true).putExtra("project_id", "p1").putExtra("actual_measure_drawing_mark_id", "m1");
        MeasureTaskLibraryActivity items = Robolectric.buildActivity(MeasureTaskLibraryActivity.class, open).setup().get();
        idleUntil(() -> ScreenRows.of(items.getWindow().getDecorView()).contains("主体结构"));
        // Registered before the row tap, so the second screen built from the started intent
        // receives the task list instead of the item list.
        answer("getActualMeasureItems", "{\"errcode\":\"200\",\"msg\":{\"items\":[{\"actual_measure_item_id\":\"i2\",\"name\":\"自定义平整度\","
                + "\"is_assign\":0,\"is_task\":1,\"is_custom\":1,\"insert_user\":\"u1\",\"actual_measure_custom_item_id\":\"c1\"}]}}");
        ListView rows = items.findViewById(R.id.slv_base_swipelistview);
        // performItemClick calls the row listener for position 0 directly, without a laid-out row
        // view.
        rows.performItemClick(null, 0, 0);
        // Built from the intent the first screen started, so the second screen carries that
        // screen's extras.
        MeasureTaskLibraryActivity tasks = Robolectric.buildActivity(MeasureTaskLibraryActivity.class, shadowOf(items).getNextStartedActivity()).setup().get();
        idleUntil(() -> ScreenRows.of(tasks.getWindow().getDecorView()).contains("自定义平整度"));
        ((ListView) tasks.findViewById(R.id.slv_base_swipelistview)).performItemClick(null, 0, 0);
        tasks.findViewById(R.id.tv_base_right1).performClick();
        idleUntil(() -> api.last("actualMeasureTagTasks") != null);
        JSONObject sent = new JSONObject(api.last("actualMeasureTagTasks").bodyText());
        assertEquals("m1", sent.getString("actual_measure_drawing_mark_id"));
        // tasks is sent as a string, so the check looks for the quoted id inside it.
        assertTrue(sent.getString("tasks").contains("\"i2\""));
    }

    /**
     * An error reply from tendersProject shows the server's message and keeps the screen open. A
     * success reply finishes the screen with RESULT_OK, tenders_id b1, and the intent's project id
     * sent as project_ids.
     */
    @Test
    public void aTenderIsHandedBackOnlyOnceItIsBound() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getTenderss/pg1", "{\"errcode\":\"200\",\"msg\":{\"tenderss\":[{\"tenders_id\":\"b1\",\"tenders_name\":\"一标段\"}]}}");
        answer("tendersProject", "{\"errcode\":\"500\",\"msg\":\"标段已被占用\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SelectTenderListActivity.class).putExtra("project_id", "p7");
        SelectTenderListActivity tenders = Robolectric.buildActivity(SelectTenderListActivity.class, open).setup().get();
        ListView rows = tenders.findViewById(R.id.lv_base_listview);
        idleUntil(() -> rows.getAdapter().getCount() == 1);
        // The row view is built straight from the adapter and kept, so the same add button is
        // clicked in both rounds.
        View add = rows.getAdapter().getView(0, null, rows).findViewById(R.id.iv_add_tender);
        add.performClick();
        idleUntil(() -> "标段已被占用".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!tenders.isFinishing());

        // The success reply is registered before the second click on the same button.
        answer("tendersProject", "{\"errcode\":\"200\",\"msg\":\"\"}");
        add.performClick();
        idleUntil(tenders::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(tenders).getResultCode());
        assertEquals("b1", shadowOf(tenders).getResultIntent().getStringExtra("tenders_id"));
        // The single project id p7 from the intent is sent as a one-element array.
        assertEquals("[\"p7\"]", new JSONObject(api.last("tendersProject").bodyText()).getJSONArray("project_ids").toString());
    }

    /**
     * The item list fails with errcode 500. Confirming anyway finishes the picker with an empty
     * select_bean list.
     */
    @Test
    public void theMeasureItemPickerConfirmedAfterItsListFailedReturnsNoItems() throws Exception {
        answer("getActualMeasureItems", "{\"errcode\":\"500\",\"msg\":\"服务器繁忙\"}");
        MeasureSelectCheckProActivity picker = Robolectric.buildActivity(MeasureSelectCheckProActivity.class).setup().get();
        // Waits until the failing reply has been handled, so the confirm runs against the screen's
        // state after the failure.
        idleUntilAnswered();
        picker.findViewById(R.id.tv_base_right2).performClick();

        // Checked without a wait, because confirming here sends no request.
        assertTrue(picker.isFinishing());
        assertTrue(((java.util.List<?>) shadowOf(picker).getResultIntent().getSerializableExtra("select_bean")).isEmpty());
    }
}
