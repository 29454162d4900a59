/*
 * Exercises the work-order module through Robolectric: listing, publishing, grabbing, assigning,
 * repairing, suspending, closing, rejecting, the count chart, evaluation and the module tile's
 * right check. The right is shared state in SpUtils under work_order_auth: tests save it directly,
 * and the module tile stores the one the server returns. Tests prime JSON replies by endpoint,
 * build activities from Intents carrying work_order_id, drive drop-downs, popups and dialogs, and
 * wait with idleUntil for finishing or reloads. Assertions read recorded requests by method, form
 * field or JSON body text, plus toasts and view child counts.
 */
package com.mellania.ejianli.ui.dailymanager.workordermanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;


import com.mellania.R;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ModuleTiles;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.ui.dailymanager.commonmodule.CommonModuleActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * A publisher (work-order right "0") sees the project's new work orders and publishes one; a repairer grabs an
 * order, a dispatcher assigns it; the module opens only where the server grants a work-order right.
 */
public class WorkOrderManagementActivityTest extends AppTest {

    @Test
    public void publisherSeesTheNewWorkOrders() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        // Right "0" is the publisher's, so the list shown is the project's new work orders.
        sp.save("work_order_auth", "0");
        sp.save("project_group_id", "88");
        // Two orders in status "1"; waiting for the second title ensures both rows are drawn.
        answer("getWorkOrderList", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"orders\":["
                + "{\"work_order_id\":\"w1\",\"title\":\"3号楼漏水\",\"order_status\":\"1\",\"insert_time\":\"1700000000\"},"
                + "{\"work_order_id\":\"w2\",\"title\":\"电梯故障\",\"order_status\":\"1\",\"insert_time\":\"1700000000\"}]}}");
        WorkOrderManagementActivity page = Robolectric.buildActivity(WorkOrderManagementActivity.class).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("电梯故障"));

        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).contains("3号楼漏水"));
        // Only the first list request is checked, so later paging or refresh requests do not
        // change the result.
        assertEquals("88", api.requests("getWorkOrderList").get(0).queryParam("project_group_id"));
    }

    /** Picks the row of the drop-down the last tap opened. */
    private static void pickFromDropDown(int position) {
        // The latest popup's content view is the drop-down list itself, so it is cast straight to
        // AdapterView.
        AdapterView<?> list = (AdapterView<?>) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // performItemClick needs a row view, so one is built from the adapter with no convertView;
        // the position doubles as the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    @Test
    public void publisherSendsANewWorkOrder() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "88");
        sp.save("unit_id", "u1");
        // Two unit projects with ids 31 and 32; picking row 1 selects 2号楼, which must be sent as
        // project_id "32".
        answer("getProjectsOfUnit", "{\"errcode\":\"200\",\"msg\":{\"projects\":[{\"project_id\":31,\"name\":\"1号楼\"},{\"project_id\":32,\"name\":\"2号楼\"}]}}");
        // Row 0 of the fault types is f1, the id the order must carry.
        answer("getFaultTypes", "{\"errcode\":\"200\",\"msg\":{\"faultTypes\":[{\"fault_type_id\":\"f1\",\"fault_type_name\":\"水电\"},{\"fault_type_id\":\"f2\",\"fault_type_name\":\"门窗\"}]}}");
        NewWorkOrderActivity add = Robolectric.buildActivity(NewWorkOrderActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.edit_reason)).setText("卫生间漏水");
        add.findViewById(R.id.tv_submit).performClick();
        // With only the reason filled in, the unit-project check fails first.
        assertEquals("请选择单位工程!", ShadowToast.getTextOfLatestToast());

        add.findViewById(R.id.rl_property).performClick();
        // The project drop-down opens only after its list is loaded, so the test waits for a
        // popup.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        pickFromDropDown(1);
        assertEquals("2号楼", ((TextView) add.findViewById(R.id.tv_property)).getText().toString());
        add.findViewById(R.id.rl_fault_type).performClick();
        // Waits until the latest popup is a GridView, the fault-type one, so the pick below does
        // not hit the project list still recorded.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView() instanceof GridView);
        pickFromDropDown(0);
        ((EditText) add.findViewById(R.id.edit_locate)).setText("2单元301");
        // Tapping tv_urgent is the only level choice made, and the send then carries level "2".
        add.findViewById(R.id.tv_urgent).performClick();
        // Nothing may be sent before submit is tapped.
        assertTrue(api.requests("addWyWorkOrder").isEmpty());
        add.findViewById(R.id.tv_submit).performClick();
        idleUntil(add::isFinishing);

        standin.ApiStandIn.Request sent = api.last("addWyWorkOrder");
        assertEquals("卫生间漏水", sent.formField("title"));
        assertEquals("2单元301", sent.formField("address"));
        assertEquals("32", sent.formField("project_id"));
        assertEquals("f1", sent.formField("fault_type_id"));
        assertEquals("2", sent.formField("level"));
        assertEquals("88", sent.formField("project_group_id"));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    /**
     * Saves the given right, primes the order w1 as status "1" and opens the grab/assign page for
     * it. The page is returned only once the reason label shows, so callers act on a loaded order.
     */
    private WorkOrderRobbingActivity order(String right) throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("work_order_auth", right);
        answer("getWyWorkOrderInfo", "{\"errcode\":\"200\",\"msg\":{\"order\":{\"work_order_id\":\"w1\",\"title\":\"3号楼漏水\","
                + "\"address\":\"3单元\",\"project_name\":\"3号楼\",\"fault_type_id\":\"f1\",\"insert_user\":\"u5\",\"level\":\"1\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkOrderRobbingActivity.class)
                .putExtra("work_order_id", "w1").putExtra("order_status", "1");
        WorkOrderRobbingActivity page = Robolectric.buildActivity(WorkOrderRobbingActivity.class, intent).setup().get();
        TextView reason = page.findViewById(R.id.tv_reason);
        idleUntil(() -> reason.getText().toString().equals("事由：3号楼漏水"));
        return page;
    }

    @Test
    public void repairerGrabsTheOrder() throws Exception {
        // Right "1" is stored for the grab test.
        WorkOrderRobbingActivity page = order("1");
        page.findViewById(R.id.tv_robbing).performClick();
        idleUntil(page::isFinishing);

        assertTrue(api.last("grapWyWorkOrder").bodyText().contains("\"work_order_id\":\"w1\""));
        // The grab goes out as a PUT whose JSON body names the order.
        assertEquals("PUT", api.last("grapWyWorkOrder").method);
        assertEquals("抢单成功！", ShadowToast.getTextOfLatestToast());
        // After a successful grab the repair page is started for the same order.
        Intent repair = shadowOf(page).getNextStartedActivity();
        assertEquals(WorkOrderRepairActivity.class.getName(), repair.getComponent().getClassName());
        assertEquals("w1", repair.getStringExtra("work_order_id"));
    }

    @Test
    public void dispatcherAssignsThePickedPerson() throws Exception {
        // Right "2" is stored for the assign test.
        WorkOrderRobbingActivity page = order("2");
        // The person picker receives the order's fault type f1, so it can offer people for that
        // kind of fault.
        page.findViewById(R.id.rl_send_name).performClick();
        Intent pick = shadowOf(page).getNextStartedActivity();
        assertEquals(WorkOrderSendPersonActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("f1", pick.getStringExtra("fault_type_id"));
        // The picked person's name shows at once; the id "u7" is what the assign body must carry.
        shadowOf(page).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("send_user_id", "u7").putExtra("send_user_name", "刘师傅"));
        assertEquals("刘师傅", ((TextView) page.findViewById(R.id.tv_send_name)).getText().toString());
        page.findViewById(R.id.tv_send).performClick();
        idleUntil(page::isFinishing);

        String body = api.last("assignWyWorkOrder").bodyText();
        assertTrue(body, body.contains("\"user_id\":\"u7\"") && body.contains("\"work_order_id\":\"w1\""));
        assertEquals("派单成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moduleOpensOnlyWithAWorkOrderRight() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        // One module tile with id "108"; the first right reply is "-1", which must keep the module
        // closed.
        answer("getModuleMyMoudelList", "{\"errcode\":\"200\",\"msg\":{\"moudelList\":[{\"dhytMoudelId\":\"108\",\"name\":\"工单管理\",\"sequence\":\"1\"}]}}");
        answer("getWorkOrderAuth", "{\"errcode\":\"200\",\"msg\":{\"auth\":\"-1\"}}");
        ModuleTiles tiles = ModuleTiles.open(this, 1);
        CommonModuleActivity modules = tiles.page;
        tiles.tile(0).performClick();
        // With right "-1" the tap shows 暂未开通！ and starts nothing.
        idleUntil(() -> "暂未开通！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(modules).getNextStartedActivity());

        // Re-primed with right "2"; a second tap must ask again instead of keeping the earlier
        // refusal.
        answer("getWorkOrderAuth", "{\"errcode\":\"200\",\"msg\":{\"auth\":\"2\"}}");
        tiles.tile(0).performClick();
        idleUntil(() -> shadowOf(modules).peekNextStartedActivity() != null);
        assertEquals(WorkOrderManagementActivity.class.getName(), shadowOf(modules).getNextStartedActivity().getComponent().getClassName());
        // The granted right is stored under work_order_auth, the same key the other tests save
        // directly.
        assertEquals("2", SpUtils.getInstance(RuntimeEnvironment.getApplication()).getString("work_order_auth", ""));
        // The right request carries the saved project group id.
        assertEquals("88", api.last("getWorkOrderAuth").queryParam("project_group_id"));
    }
    @Test
    public void repairerSendsTheRepairRecord() throws Exception {
        answer("getWyWorkOrderDetail", "{\"errcode\":\"200\",\"msg\":{\"order\":{\"work_order_id\":\"w1\",\"title\":\"3号楼漏水\","
                + "\"address\":\"3单元\",\"project_name\":\"3号楼\",\"fault_type_id\":\"f1\",\"level\":\"1\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkOrderRepairActivity.class).putExtra("work_order_id", "w1");
        WorkOrderRepairActivity page = Robolectric.buildActivity(WorkOrderRepairActivity.class, intent).setup().get();
        TextView reason = page.findViewById(R.id.tv_reason);
        // The detail loads asynchronously; the reason label marks it as done.
        idleUntil(() -> reason.getText().toString().equals("事由：3号楼漏水"));
        ((EditText) page.findViewById(R.id.edit_repair_matter)).setText("更换水管接头");
        ((EditText) page.findViewById(R.id.edit_device_name)).setText("PPR管");
        ((EditText) page.findViewById(R.id.edit_device_number)).setText("DN20");
        page.findViewById(R.id.tv_submit).performClick();
        idleUntil(page::isFinishing);

        standin.ApiStandIn.Request sent = api.last("finishRepairWyWorkOrder");
        assertEquals("w1", sent.formField("work_order_id"));
        assertEquals("更换水管接头", sent.formField("matters"));
        assertEquals("PPR管", sent.formField("device_name"));
        assertEquals("DN20", sent.formField("device_model"));
        // No stored repair media were deleted, so delMimeIds is sent as an empty list "[]".
        assertEquals("[]", sent.formField("delMimeIds"));
    }

    @Test
    public void addingAHelperShowsTheOrderPhotosOnce() throws Exception {
        // The order JSON is left open so it can be closed either as is or with a users array added
        // before closing.
        String order = "{\"errcode\":\"200\",\"msg\":{\"order\":{\"work_order_id\":\"w1\",\"title\":\"3号楼漏水\",\"fault_type_id\":\"f1\",\"level\":\"1\","
                + "\"mimes\":[{\"mime\":\"http://files/leak.mp4\",\"type\":\"2\"}],"
                + "\"repairMimes\":[{\"mime\":\"http://files/fixed.mp4\",\"type\":\"2\",\"work_order_mime_id\":\"5\"}]";
        answer("getWyWorkOrderDetail", order + "}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkOrderRepairActivity.class).putExtra("work_order_id", "w1");
        WorkOrderRepairActivity page = Robolectric.buildActivity(WorkOrderRepairActivity.class, intent).setup().get();
        TextView reason = page.findViewById(R.id.tv_reason);
        idleUntil(() -> reason.getText().toString().equals("事由：3号楼漏水"));
        page.findViewById(R.id.iv_more).performClick();
        // The helper entry lives in the popup that iv_more opens.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_teamwork_person).performClick();
        Intent add = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(WorkOrderAddPersonActivity.class.getName(), add.getComponent().getClassName());
        // After a helper is added the page reloads the detail, now with one helper of ou_type "2".
        answer("getWyWorkOrderDetail", order + ",\"users\":[{\"ou_type\":\"2\",\"name\":\"李师傅\",\"user_type_name\":\"电工\"}]}}}");
        shadowOf(page).receiveResult(add, Activity.RESULT_OK, new Intent());
        ViewGroup helpers = page.findViewById(R.id.ll_teamwork_person);
        // The helper row appears only after the reload.
        idleUntil(() -> helpers.getChildCount() == 1);

        // After the reload each media list still holds one item, so reloading replaces the views
        // instead of adding to them.
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.ll_photo_list)).getChildCount());
        assertEquals(1, ((ViewGroup) page.findViewById(R.id.ll_add_photo_list)).getChildCount());
    }

    @Test
    public void repairerSuspendsTheOrderWithAReason() throws Exception {
        answer("getWyWorkOrderDetail", "{\"errcode\":\"200\",\"msg\":{\"order\":{\"work_order_id\":\"w1\",\"title\":\"3号楼漏水\","
                + "\"address\":\"3单元\",\"project_name\":\"3号楼\",\"fault_type_id\":\"f1\",\"level\":\"1\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkOrderRepairActivity.class).putExtra("work_order_id", "w1");
        WorkOrderRepairActivity page = Robolectric.buildActivity(WorkOrderRepairActivity.class, intent).setup().get();
        TextView reason = page.findViewById(R.id.tv_reason);
        idleUntil(() -> reason.getText().toString().equals("事由：3号楼漏水"));
        // Suspending asks for a cause in a dialog whose input is expected to carry the hint
        // 请输入挂起原因.
        page.findViewById(R.id.tv_hang_up).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        EditText cause = dialog.findViewById(R.id.edit_content);
        assertEquals("请输入挂起原因", cause.getHint().toString());
        cause.setText("等待厂家配件到货");
        dialog.findViewById(R.id.tv_submit).performClick();
        idleUntil(page::isFinishing);

        standin.ApiStandIn.Request sent = api.last("suspendWyWorkOrder");
        // The suspension goes out as a PUT with the cause in its JSON body.
        assertEquals("PUT", sent.method);
        assertTrue(sent.bodyText(), sent.bodyText().contains("\"work_order_id\":\"w1\"")
                && sent.bodyText().contains("\"suspend_cause\":\"等待厂家配件到货\""));
        assertEquals("挂起成功！", ShadowToast.getTextOfLatestToast());
        // The dialog must be closed once the suspension succeeds.
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void publisherClosesAnOrderAwaitingConfirmationWithAReason() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("work_order_auth", "0");
        // Order status "6" with right "0" makes tv_no_through read 关闭 once loaded.
        answer("getWyWorkOrderDetail", "{\"errcode\":\"200\",\"msg\":{\"order\":{\"work_order_id\":\"w1\",\"title\":\"3号楼漏水\","
                + "\"order_status\":\"6\",\"insert_time\":\"1700000000\",\"level\":\"1\"}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkOrderDetailActivity.class).putExtra("work_order_id", "w1");
        WorkOrderDetailActivity page = Robolectric.buildActivity(WorkOrderDetailActivity.class, intent).setup().get();
        TextView close = page.findViewById(R.id.tv_no_through);
        idleUntil(() -> close.getText().toString().equals("关闭"));
        close.performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_submit).performClick();
        // An empty cause is refused with a toast and no confirm request.
        assertEquals("请输入关闭原因", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("confirmWorkOrder").isEmpty());

        ((EditText) dialog.findViewById(R.id.edit_content)).setText("业主已自行修好");
        dialog.findViewById(R.id.tv_submit).performClick();
        // A successful close reloads the detail, so a second request to getWyWorkOrderDetail/w1
        // marks its end.
        idleUntil(() -> api.requests("getWyWorkOrderDetail/w1").size() == 2);
        assertEquals("关闭成功！", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        String body = api.last("confirmWorkOrder").bodyText();
        // Closing is sent as confirm_status "2" with the typed close_cause.
        assertTrue(body, body.contains("\"confirm_status\":\"2\"") && body.contains("\"close_cause\":\"业主已自行修好\"")
                && body.contains("\"work_order_id\":\"w1\""));
    }

    @Test
    public void publisherRejectsTheRepairAndTheReloadShowsItsVideoOnce() throws Exception {
        // user_id "p1" equals the order's insert_user, and with order_status "3" tv_no_through
        // rejects the repair.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "p1");
        answer("getWyWorkOrderDetail", "{\"errcode\":\"200\",\"msg\":{\"order\":{\"work_order_id\":\"w1\",\"title\":\"3号楼漏水\","
                + "\"order_status\":\"3\",\"insert_user\":\"p1\",\"insert_time\":\"1700000000\",\"users\":[],"
                + "\"mimes\":[{\"mime\":\"http://example.com/leak.mp4\",\"type\":\"2\"}]}}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkOrderDetailActivity.class).putExtra("work_order_id", "w1");
        WorkOrderDetailActivity page = Robolectric.buildActivity(WorkOrderDetailActivity.class, intent).setup().get();
        android.view.ViewGroup videos = page.findViewById(R.id.ll_photo_list);
        // The order's single video must be drawn before rejecting.
        idleUntil(() -> videos.getChildCount() == 1);
        page.findViewById(R.id.tv_no_through).performClick();
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_content)).setText("仍在漏水");
        dialog.findViewById(R.id.tv_submit).performClick();
        // The reject reloads the detail; waiting for the second request and then for all replies
        // lets the reload finish drawing.
        idleUntil(() -> api.requests("getWyWorkOrderDetail/w1").size() == 2);
        idleUntilAnswered();

        // The video is still drawn once, not twice, after the reload.
        assertEquals(1, videos.getChildCount());
    }

    @Test
    public void theCountChartDrawsAPersonWithNoReworkCount() throws Exception {
        // rework_count is an empty string for the only person, and the chart must still be built
        // from total_count "4".
        answer("getWyWorkOrderQuantityStatistics", "{\"errcode\":\"200\",\"msg\":{\"colors\":[{\"key\":\"total_count\",\"color\":\"3887D4\"},"
                + "{\"key\":\"rework_count\",\"color\":\"B93D38\"}],\"xs\":[{\"xname\":\"张三\",\"total_count\":\"4\",\"rework_count\":\"\"}]}}");
        OrderCountAnalysisActivity page = Robolectric.buildActivity(OrderCountAnalysisActivity.class).setup().get();
        idleUntilAnswered();

        lecho.lib.hellocharts.view.ColumnChartView chart = page.findViewById(R.id.column_chart_view);
        // The first column's first value is total_count, compared exactly with a zero delta.
        assertEquals(4f, chart.getColumnChartData().getColumns().get(0).getValues().get(0).getValue(), 0f);
    }

    @Test
    public void customerSendsTheEvaluation() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkOrderEvaluateActivity.class).putExtra("work_order_id", "w1");
        WorkOrderEvaluateActivity page = Robolectric.buildActivity(WorkOrderEvaluateActivity.class, intent).setup().get();
        ((android.view.ViewGroup) page.findViewById(R.id.ll_reaction_speed)).getChildAt(3).performClick();
        ((EditText) page.findViewById(R.id.edit_content)).setText("修得很快");
        // On the evaluation page tv_robbing is the send button.
        page.findViewById(R.id.tv_robbing).performClick();
        idleUntil(page::isFinishing);

        standin.ApiStandIn.Request sent = api.last("appraiseWyWorkOrder");
        assertEquals("w1", sent.formField("work_order_id"));
        // Tapping the child at index 3 of the speed row gives speed_score "3", while the untouched
        // professional row is sent as "5".
        assertEquals("3", sent.formField("speed_score"));
        assertEquals("5", sent.formField("professional_score"));
        assertEquals("修得很快", sent.formField("appraise_content"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }
}
