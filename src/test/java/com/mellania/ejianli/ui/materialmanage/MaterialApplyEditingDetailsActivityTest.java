/*
 * Opens the apply editing screen for the existing apply a5 and lets it load the apply's single row
 * and that row's stock. It then presses save and parses the addMatManApply body as JSON, checking
 * the apply id, the status and the row, including which id is sent as the material.
 */
package com.mellania.ejianli.ui.materialmanage;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * An edited material apply reads the stock of its loaded rows, so a filled row within the stock is saved.
 */
public class MaterialApplyEditingDetailsActivityTest extends AppTest {

    @Test
    public void anEditedApplyWithinTheStockIsSaved() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        // There is one row of amount 12 with material_model_id 62, and the stock reply gives a
        // residue of 40, so the amount of 12 lies within the stock.
        answer("getMatManApplyDetails", "{\"errcode\":\"200\",\"msg\":{\"applyDetails\":{\"order_list\":[{\"order_id\":\"o3\",\"type\":\"1\","
                + "\"material_type_id\":\"10\",\"material_id\":\"20\",\"material_model_id\":\"62\",\"material_model\":\"P.O42.5\",\"amount\":\"12\"}]}}}");
        answer("getMatManWarehouseMaterialAmount", "{\"errcode\":\"200\",\"msg\":{\"materialDetails\":{\"residue_count\":\"40\"}}}");
        MaterialApplyEditingDetailsActivity page = Robolectric.buildActivity(MaterialApplyEditingDetailsActivity.class,
                new Intent().putExtra("apply_id", "a5")).setup().get();
        // Both loads are settled before the save, and then the save request itself is settled.
        idleUntilAnswered();
        page.findViewById(R.id.bt_save).performClick();
        idleUntilAnswered();

        JSONObject sent = new JSONObject(api.last("addMatManApply").bodyText());
        assertEquals("a5", sent.getString("apply_id"));
        // A saved edit sends status 1, while a new apply sent with a person in charge sends 2.
        assertEquals("1", sent.getString("status"));
        JSONObject item = new JSONArray(sent.getString("order_list")).getJSONObject(0);
        // The sent material_id is the row's material_model_id (62), not its material_id (20).
        assertEquals("62", item.getString("material_id"));
        assertEquals("12", item.getString("amount"));
        // order_id o3 is kept, so the server can match the edited row to the one it loaded.
        assertEquals("o3", item.getString("order_id"));
        // The stock lookup is also made with the model id.
        assertEquals("62", api.last("getMatManWarehouseMaterialAmount").queryParam("material_id"));
    }
}
