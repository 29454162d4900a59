package com.mellania.ejianli.ui.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 87: contract management lists the project's contracts the server holds. */
public class ContractsActivityTest extends AppTest {

    @Test
    public void listsTheProjectsContracts() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getHtBaseInfoList", "{\"errcode\":\"200\",\"msg\":{\"totalPage\":1,\"curPage\":1,\"totalRecorder\":2,\"contractLists\":["
                + "{\"contract_id\":1,\"base_info_id\":11,\"contract_name\":\"土建施工合同\",\"contract_number\":\"HT-001\",\"contract_total_price\":\"1000\"},"
                + "{\"contract_id\":2,\"base_info_id\":12,\"contract_name\":\"幕墙分包合同\",\"contract_number\":\"HT-002\",\"contract_total_price\":\"500\"}]}}");
        ContractsActivity page = Robolectric.buildActivity(ContractsActivity.class).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("幕墙分包合同"));

        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).contains("土建施工合同"));
        assertEquals("0", api.last("getHtBaseInfoList").queryParam("delete_status"));
    }
}
