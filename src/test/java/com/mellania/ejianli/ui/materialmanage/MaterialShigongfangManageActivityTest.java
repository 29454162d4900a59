package com.mellania.ejianli.ui.materialmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 97: the material hub shows its tiles after the authority answers; delivered material is returned with a reason. */
public class MaterialShigongfangManageActivityTest extends AppTest {

    @Test
    public void storeKeeperOpensTheWarehouse() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getMatManAuthority", "{\"errcode\":\"200\",\"msg\":{\"authority\":\"1\"}}");
        MaterialShigongfangManageActivity hub = Robolectric.buildActivity(MaterialShigongfangManageActivity.class).setup().get();
        GridView grid = (GridView) hub.findViewById(R.id.lgv_base_lgv);
        idleUntil(() -> grid.getAdapter() != null);

        String tiles = ScreenRows.of(grid);
        assertTrue(tiles, tiles.contains("我的物料") && tiles.contains("出库管理"));
        assertEquals("1", SpUtils.getInstance(RuntimeEnvironment.getApplication()).getString("shigongfang_material_kuguanyuan", ""));
        grid.performItemClick(null, 5, 5);
        assertEquals(WarehouseManagementActivity.class.getName(),
                shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
    }

    private MaterialShigongfangStartSalesReturnActivity returnGoods(String reason) throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getMatManReturnDistribution", "{\"errcode\":\"200\",\"msg\":{\"details\":{\"orderList\":["
                + "{\"material_model_id\":\"61\",\"material_name\":\"螺纹钢\",\"material_model\":\"HRB400 Φ20\",\"measuring\":\"吨\",\"amount\":\"5\",\"residue_count\":\"3\"},"
                + "{\"material_model_id\":\"62\",\"material_name\":\"水泥\",\"material_model\":\"P.O42.5\",\"measuring\":\"袋\",\"amount\":\"20\",\"residue_count\":\"40\"}]}}}");
        MaterialShigongfangStartSalesReturnActivity page = Robolectric.buildActivity(MaterialShigongfangStartSalesReturnActivity.class).setup().get();
        page.findViewById(R.id.ll_guanlian_order_name).performClick();
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("distribution_id", "d9"));
        ListView lv = (ListView) page.findViewById(R.id.lv);
        idleUntil(() -> lv.getAdapter() != null);
        String rows = ScreenRows.of(lv);
        assertTrue(rows, rows.contains("螺纹钢") && rows.contains("水泥"));
        // the cement is kept; only the steel goes back
        lv.performItemClick(null, 1, 1);
        ((EditText) page.findViewById(R.id.et_reason)).setText(reason);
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
        assertEquals(1, items.length());
        assertEquals("61", items.getJSONObject(0).getString("material_id"));
        assertEquals("3", items.getJSONObject(0).getString("return_amount"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
    }

    @Test
    public void aReturnWithoutAReasonIsNotSent() throws Exception {
        returnGoods("");

        assertEquals("退货原因不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addMatManReturn").isEmpty());
    }
}
