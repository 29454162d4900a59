/*
 * Exercises the material screens: the hub tiles, the switching of purpose and unit on the stock
 * screen, a fractional transfer, returns, the three-level apply pick, a custom row and receiving a
 * delivery by QR scan. Each test saves project group 88 in SpUtils, queues the API replies, drives
 * the views directly and reads the request bodies back as JSON or form fields. returnGoods and
 * applyForCement bring a screen up to its submit tap for the tests that share them. pick and
 * listIn open one level's dialog and tap its first entry.
 */
package com.mellania.ejianli.ui.materialmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.QrScan;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.bean.MyMaterialDetailsResult;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.util.DesUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

/**
 * The material hub shows its tiles after the authority answers; material is applied for through the
 * three-level pick, and a custom row types its name in its popup alone; a delivery is received by scanning
 * its QR code; delivered material is returned with a reason.
 */
public class MaterialShigongfangManageActivityTest extends AppTest {

    @Test
    public void storeKeeperOpensTheWarehouse() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        // The hub stores the authority of 1 under shigongfang_material_kuguanyuan, which is
        // asserted below.
        answer("getMatManAuthority", "{\"errcode\":\"200\",\"msg\":{\"authority\":\"1\"}}");
        MaterialShigongfangManageActivity hub = Robolectric.buildActivity(MaterialShigongfangManageActivity.class).setup().get();
        GridView grid = (GridView) hub.findViewById(R.id.lgv_base_lgv);
        idleUntil(() -> grid.getAdapter() != null);

        String tiles = ScreenRows.of(grid);
        // The message argument prints the tile text if the check fails.
        assertTrue(tiles, tiles.contains("我的物料") && tiles.contains("出库管理"));
        assertEquals("1", SpUtils.getInstance(RuntimeEnvironment.getApplication()).getString("shigongfang_material_kuguanyuan", ""));
        // Position 5 of the tile grid must start WarehouseManagementActivity.
        grid.performItemClick(null, 5, 5);
        assertEquals(WarehouseManagementActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anotherUnitWithFewerPurposesOpensOnItsFirstPurpose() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "88");
        sp.save("unit_type", "8");
        sp.save("unit_id", "31");
        // The first unit has two purposes, so the test can move onto the second one, purpose 2.
        answer("getMatManPurpose", "{\"errcode\":\"200\",\"msg\":{\"purposeList\":[{\"purpose_id\":\"1\",\"material_amount\":0,\"purpose_name\":\"主体\"},"
                + "{\"purpose_id\":\"2\",\"material_amount\":0,\"purpose_name\":\"装修\"}]}}");
        answer("getMatManWarehouseMaterial", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"curPage\":1,\"materialList\":["
                + "{\"material_model_id\":\"62\",\"material_name\":\"水泥\",\"residue_count\":\"40\"}]}}");
        MaterialShigongfangKufangManageActivity stock = Robolectric.buildActivity(MaterialShigongfangKufangManageActivity.class).setup().get();
        ListView purposes = (ListView) stock.findViewById(R.id.lv_left);
        idleUntil(() -> purposes.getAdapter() != null);
        // Selecting position 1 before switching units checks that the new unit does not keep a
        // position its shorter list lacks. Here the new list has only index 0, purpose 5.
        purposes.performItemClick(null, 1, 1);
        idleUntilAnswered();
        // the other unit's stock has one purpose only
        answer("getMatManPurpose", "{\"errcode\":\"200\",\"msg\":{\"purposeList\":[{\"purpose_id\":\"5\",\"material_amount\":0,\"purpose_name\":\"主体\"}]}}");
        // rl_unit starts the unit picker, and its result for unit 47 is delivered by hand.
        stock.findViewById(R.id.rl_unit).performClick();
        shadowOf(stock).receiveResult(shadowOf(stock).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("unit_id", "47").putExtra("unit_name", "二建一公司"));
        idleUntilAnswered();

        // The stock request must use the picked unit and purpose 5, the first and only purpose of
        // the new list.
        assertEquals("47", api.last("getMatManWarehouseMaterial").queryParam("be_viewed_unit_id"));
        assertEquals("5", api.last("getMatManWarehouseMaterial").queryParam("purpose_id"));
    }

    @Test
    public void theWholeRemainderOfAFractionalStockIsTransferred() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        MyMaterialDetailsResult steel = new MyMaterialDetailsResult();
        steel.material_model_id = "61";
        steel.material_name = "螺纹钢";
        // A residue of 2.5 is fractional, and transferring all of it must keep the decimal.
        steel.residue_count = "2.5";
        answer("addMatManMyhouseTransfer", "{\"errcode\":\"200\",\"msg\":{\"transfer_id\":\"t3\"}}");
        MyMaterialTransferActivity page = Robolectric.buildActivity(MyMaterialTransferActivity.class,
                new Intent().putExtra("detailsResult", steel)).setup().get();
        // bt_add starts a person picker, and the result delivered below adds one row to the list.
        page.findViewById(R.id.bt_add).performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("user_id", "u5").putExtra("user_name", "李工"));
        ListView people = (ListView) page.findViewById(R.id.lv);
        // Row views exist only after layout, so the test waits for a child before typing.
        idleUntil(() -> people.getChildCount() > 0);
        ((EditText) people.getChildAt(0).findViewById(R.id.et)).setText("2.5");
        // The title bar's right button submits the transfer.
        page.findViewById(R.id.tv_base_right1).performClick();
        idleUntil(page::isFinishing);

        JSONObject sent = new JSONObject(api.last("addMatManMyhouseTransfer").bodyText());
        assertEquals("61", sent.getString("material_id"));
        JSONObject to = new JSONArray(sent.getString("receive_users")).getJSONObject(0);
        assertEquals("u5", to.getString("user_id"));
        // The amount is sent as 2.5, not rounded.
        assertEquals("2.5", to.getString("amount"));
    }

    /**
     * Fills the return screen up to the submit tap and returns the page, so its callers differ
     * only in the reason and in what they assert.
     */
    private MaterialShigongfangStartSalesReturnActivity returnGoods(String reason) throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        // The reply has two rows: steel delivered 5 with a residue of 3, and cement delivered 20
        // with a residue of 40.
        answer("getMatManReturnDistribution", "{\"errcode\":\"200\",\"msg\":{\"details\":{\"orderList\":["
                + "{\"material_model_id\":\"61\",\"material_name\":\"螺纹钢\",\"material_model\":\"HRB400 Φ20\",\"measuring\":\"吨\",\"amount\":\"5\",\"residue_count\":\"3\"},"
                + "{\"material_model_id\":\"62\",\"material_name\":\"水泥\",\"material_model\":\"P.O42.5\",\"measuring\":\"袋\",\"amount\":\"20\",\"residue_count\":\"40\"}]}}}");
        MaterialShigongfangStartSalesReturnActivity page = Robolectric.buildActivity(MaterialShigongfangStartSalesReturnActivity.class).setup().get();
        page.findViewById(R.id.ll_guanlian_order_name).performClick();
        // The result of the linked order picker supplies distribution d9, which the details
        // request then uses.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("distribution_id", "d9"));
        ListView lv = (ListView) page.findViewById(R.id.lv);
        idleUntil(() -> lv.getAdapter() != null);
        String rows = ScreenRows.of(lv);
        // The message argument prints the rows if either name is missing.
        assertTrue(rows, rows.contains("螺纹钢") && rows.contains("水泥"));
        // the cement is kept; only the steel goes back
        lv.performItemClick(null, 1, 1);
        ((EditText) page.findViewById(R.id.et_reason)).setText(reason);
        // bt submits; the caller decides whether to wait for the finish or to read the toast.
        page.findViewById(R.id.bt).performClick();
        return page;
    }

    @Test
    public void deliveredSteelIsReturnedWithItsReason() throws Exception {
        MaterialShigongfangStartSalesReturnActivity page = returnGoods("规格不符");
        idleUntil(page::isFinishing);

        assertEquals("d9", api.last("getMatManReturnDistribution").queryParam("distribution_id"));
        JSONObject sent = new JSONObject(api.last("addMatManReturn").bodyText());
        assertEquals("88", sent.getString("project_group_id"));
        assertEquals("d9", sent.getString("distribution_id"));
        assertEquals("规格不符", sent.getString("return_reason"));
        JSONArray items = new JSONArray(sent.getString("order_list"));
        // Only one item remains, because the tap on position 1 in returnGoods leaves out the
        // cement.
        assertEquals(1, items.length());
        assertEquals("61", items.getJSONObject(0).getString("material_id"));
        // The return_amount of 3 is the steel's residue_count, not its delivered amount of 5.
        assertEquals("3", items.getJSONObject(0).getString("return_amount"));
        // The page finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void aReturnWithoutAReasonIsNotSent() throws Exception {
        returnGoods("");

        // With an empty reason, submit stops at the toast and no addMatManReturn is recorded.
        assertEquals("退货原因不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addMatManReturn").isEmpty());
    }

    /** Opens one level's pick list (the stand-in answers that level's choices) and picks the first choice. */
    private void pick(View level, String choices) throws Exception {
        // The reply is queued before the click, because the click is what makes the request.
        answer("getMatManApplyMaterial", "{\"errcode\":\"200\",\"msg\":{\"materialList\":[" + choices + "]}}");
        // Counting first lets the wait require a new request rather than one from an earlier
        // level.
        int before = api.requests("getMatManApplyMaterial").size();
        level.performClick();
        // The wait also requires a showing dialog with a ListView inside, because the dialog can
        // appear before its list is built.
        idleUntil(() -> api.requests("getMatManApplyMaterial").size() > before && ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()) != null);
        ListView choicesList = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Position 0 picks the first choice in the reply.
        choicesList.performItemClick(null, 0, 0);
    }

    /**
     * Depth-first search that returns the first ListView in the tree, or null when there is none.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listIn(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Walks one apply row through the three pick levels, types the amount and taps generate. A
     * blank amount leaves the page for the validation test.
     */
    private MaterialStartApplyActivity applyForCement(String amount) throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        MaterialStartApplyActivity page = Robolectric.buildActivity(MaterialStartApplyActivity.class).setup().get();
        // Row 0 of the list is the first material row that the screen starts with.
        View row = ((ListView) page.findViewById(R.id.lv)).getChildAt(0);
        // Level 0 offers two types; the first, id 10, is picked, and the next level's request
        // sends it as parent_id.
        pick(row.findViewById(R.id.ll_wuliao_type0), "{\"material_id\":\"10\",\"material_name\":\"建材\"},{\"material_id\":\"11\",\"material_name\":\"五金\"}");
        pick(row.findViewById(R.id.ll_wuliao_type1), "{\"material_id\":\"20\",\"material_name\":\"水泥\"}");
        // The stock reply is queued before level 2 because picking the model asks for its stock.
        answer("getMatManWarehouseMaterialAmount", "{\"errcode\":\"200\",\"msg\":{\"materialDetails\":{\"residue_count\":\"40\"}}}");
        pick(row.findViewById(R.id.ll_wuliao_type2), "{\"material_id\":\"62\",\"material_name\":\"P.O42.5\",\"measuring\":\"袋\"}");
        // tv_number shows the stock once the model is picked; startsWith lets any text after 40
        // pass.
        idleUntil(() -> ((TextView) row.findViewById(R.id.tv_number)).getText().toString().startsWith("40"));
        ((EditText) row.findViewById(R.id.et_number)).setText(amount);
        page.findViewById(R.id.bt_shengcheng).performClick();
        return page;
    }

    @Test
    public void cementIsAppliedForThroughTheThreeLevelPick() throws Exception {
        MaterialStartApplyActivity page = applyForCement("12");
        // With a valid amount, the generate button starts SelectFuzerenActivity rather than
        // sending.
        Intent toPicker = shadowOf(page).getNextStartedActivity();
        assertEquals(SelectFuzerenActivity.class.getName(), toPicker.getComponent().getClassName());
        // The operaterId of u5 must come back as charge_user_id in the body.
        shadowOf(page).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putExtra("operaterId", "u5"));
        idleUntil(page::isFinishing);

        // Index 0 is the first level's request; indexes 1 and 2 send the ids picked at levels 0
        // and 1 (10 and 20) as parent_id.
        assertEquals("10", api.requests("getMatManApplyMaterial").get(1).queryParam("parent_id"));
        assertEquals("20", api.requests("getMatManApplyMaterial").get(2).queryParam("parent_id"));
        assertEquals("62", api.last("getMatManWarehouseMaterialAmount").queryParam("material_id"));
        JSONObject sent = new JSONObject(api.last("addMatManApply").bodyText());
        assertEquals("88", sent.getString("project_group_id"));
        // A new apply sent with a person in charge has status 2.
        assertEquals("2", sent.getString("status"));
        assertEquals("u5", sent.getString("charge_user_id"));
        JSONArray items = new JSONArray(sent.getString("order_list"));
        assertEquals(1, items.length());
        assertEquals("62", items.getJSONObject(0).getString("material_id"));
        assertEquals("12", items.getJSONObject(0).getString("amount"));
        assertEquals("处理成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aCustomRowTypesItsNameInItsPopupWithoutAPickDialog() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        MaterialStartApplyActivity page = Robolectric.buildActivity(MaterialStartApplyActivity.class).setup().get();
        View row = ((ListView) page.findViewById(R.id.lv)).getChildAt(0);
        View type = row.findViewById(R.id.ll_wuliao_type0);
        // A type is picked first so that level 0 of the row has a value.
        pick(type, "{\"material_id\":\"10\",\"material_name\":\"建材\"}");
        // The same level 0 dialog is opened again.
        type.performClick();
        idleUntil(() -> ShadowDialog.getLatestDialog().isShowing());
        // a position before the listed types switches the row to custom entry
        listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, -1, -1);
        // With the row in custom mode, the level 1 tap must open a name-entry popup instead of a
        // pick dialog.
        row.findViewById(R.id.ll_wuliao_type1).performClick();
        idleUntilAnswered();

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("自定义物料名称", ((TextView) popup.getContentView().findViewById(R.id.tv_title)).getText().toString());
        // No pick dialog may be left showing once the popup is open.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anApplyWithoutAnAmountIsNotSent() throws Exception {
        MaterialStartApplyActivity page = applyForCement("");

        // The toast names the row by its 1-based number, which is 1 for the only row here.
        assertEquals("第1个物料信息的新增数量不能为空", ShadowToast.getTextOfLatestToast());
        // Neither the picker nor any request follows a failed check.
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        assertTrue(api.requests("addMatManApply").isEmpty());
    }

    @Test
    public void deliveredCementIsReceivedByScanningTheDeliveryQrCode() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "88");
        // The unit type and the store keeper flag are saved before the scan; the order screen then
        // shows the receive button, asserted VISIBLE below.
        sp.save("unit_type", "2");
        sp.save("shigongfang_material_kuguanyuan", "1");
        // Camera permission is granted before setup(), so the capture screen starts with it
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<MaterialShigongfangCaptureActivity> scan = Robolectric.buildActivity(MaterialShigongfangCaptureActivity.class).setup();
        // the delivery note's code: the show link with the encrypted distribution id, as the supplier's screen makes it
        String code = "http://www.company.example/show/" + DesUtils.encryptDES("distribution_id=d7", "CHANGEME");
        QrScan.showTo(scan, code);
        // The wait is for the scanner to start the order details screen.
        idleUntil(() -> shadowOf(scan.get()).peekNextStartedActivity() != null);

        Intent toOrder = shadowOf(scan.get()).getNextStartedActivity();
        assertEquals("d7", toOrder.getStringExtra("distribution_id"));
        // The answer is queued after the scan and before the order screen is built; it has status
        // 2 and two rows.
        answer("getMatManDistributionDetails", "{\"errcode\":\"200\",\"msg\":{\"details\":{\"status\":2,\"received_unit_name\":\"一建三公司\","
                + "\"insert_unit_name\":\"华南建材\",\"circulateList\":[],\"order_list\":["
                + "{\"material_model_id\":\"62\",\"material_name\":\"水泥\",\"material_model\":\"P.O42.5\",\"amount\":\"20\"},"
                + "{\"material_model_id\":\"61\",\"material_name\":\"螺纹钢\",\"material_model\":\"HRB400\",\"amount\":\"5\"}]}}}");
        MaterialOrderDetailsActivity order = Robolectric.buildActivity(MaterialOrderDetailsActivity.class, toOrder).setup().get();
        TextView list = order.findViewById(R.id.tv_wuliaoqingdan_tag);
        // The list label is set once the details reply is applied, so waiting on its text waits
        // for the load.
        idleUntil(() -> "物料清单".equals(list.getText().toString()));
        View receive = order.findViewById(R.id.bt);
        assertEquals(View.VISIBLE, receive.getVisibility());
        ((EditText) order.findViewById(R.id.edt_one_content)).setText("数量无误");
        receive.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleUntil(order::isFinishing);

        assertEquals("d7", api.last("getMatManDistributionDetails").queryParam("distribution_id"));
        ApiStandIn.Request sent = api.last("receivedMatManDistribution");
        assertEquals("d7", sent.formField("distribution_id"));
        // Accepting the delivery sends is_received as 1 together with the typed opinion.
        assertEquals("1", sent.formField("is_received"));
        assertEquals("数量无误", sent.formField("opinion"));
        JSONArray items = new JSONArray(sent.formField("receivedOrderList"));
        // Both delivered rows are received in full and in reply order, with the cement's 20 first.
        assertEquals(2, items.length());
        assertEquals("62", items.getJSONObject(0).getString("material_id"));
        assertEquals("20", items.getJSONObject(0).getString("amount"));
        assertEquals("确定接收成功", ShadowToast.getTextOfLatestToast());
    }
}
