package com.mellania.ejianli.ui.dailymanager.towercrane;

import static org.junit.Assert.assertTrue;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 80: tower-crane monitoring lists the project's running cranes. */
public class TowerCraneTwoActivityTest extends AppTest {

    @Test
    public void listsTheRunningCranes() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getTowerCraneListV2", "{\"errcode\":\"200\",\"msg\":{\"towerCraneList\":["
                + "{\"smart_device_id\":\"d1\",\"device_sn\":\"TC-01\",\"device_remark\":\"1号楼北\",\"charge_user_name\":\"张工\",\"device_pic\":\"\"},"
                + "{\"smart_device_id\":\"d2\",\"device_sn\":\"TC-02\",\"device_remark\":\"2号楼南\",\"charge_user_name\":\"李工\",\"device_pic\":\"\"}]}}");
        TowerCraneTwoActivity page = Robolectric.buildActivity(TowerCraneTwoActivity.class).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("TC-02"));

        String rows = ScreenRows.of(page.getWindow().getDecorView());
        assertTrue(rows, rows.contains("TC-01") && rows.contains("1号楼北"));
        assertTrue(api.last("getTowerCraneListV2").query.contains("project_group_id=88"));
    }
}
