package com.mellania.ejianli.ui.dailymanager.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 84: a worker's labour contracts are listed with their parties and clauses. */
public class ShigongfangContractListActivityTest extends AppTest {

    @Test
    public void listsTheWorkersContracts() throws Exception {
        answer("getSignContract", "{\"errcode\":\"200\",\"msg\":{\"contract\":["
                + "{\"sign_contract_id\":\"c1\",\"title\":\"2024年劳务合同\",\"unit_name\":\"一建\",\"user_name\":\"王五\",\"contract_clause\":\"按月结算\",\"start_time\":\"1700000000\",\"end_time\":\"1730000000\",\"status\":\"1\"},"
                + "{\"sign_contract_id\":\"c2\",\"title\":\"2025年劳务合同\",\"unit_name\":\"一建\",\"user_name\":\"王五\",\"contract_clause\":\"按日结算\",\"start_time\":\"1730000000\",\"end_time\":\"1760000000\",\"status\":\"1\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShigongfangContractListActivity.class)
                .putExtra("user_id", "w5");
        ShigongfangContractListActivity page = Robolectric.buildActivity(ShigongfangContractListActivity.class, intent).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("2025年劳务合同"));

        String rows = ScreenRows.of(page.getWindow().getDecorView());
        assertTrue(rows, rows.contains("2024年劳务合同") && rows.contains("乙方:王五"));
        assertEquals("w5", api.last("getSignContract").queryParam("user_id"));
    }
}
