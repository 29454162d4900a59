package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 30: the shared company and unit-project pickers list the project's companies / buildings and return the one picked. */
public class ProjectUnitActivityTest extends AppTest {

    @Test
    public void pickedCompanyIsReturned() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "11");
        answer("getUsersOfProjectGroupByUnitV2", "{\"errcode\":\"200\",\"msg\":{\"units\":["
                + "{\"unit_id\":31,\"name\":\"华北监理公司\"},{\"unit_id\":41,\"name\":\"城建施工公司\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectUnitActivity.class)
                .putExtra("unitKinds", "1,7,8,2,3,4,6,9,16").putExtra("title", "选择公司");
        ProjectUnitActivity picker = Robolectric.buildActivity(ProjectUnitActivity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.list_view);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals("1,7,8,2,3,4,6,9,16", api.last("getUsersOfProjectGroupByUnitV2").queryParam("unitKinds"));
        assertEquals("11", api.last("getUsersOfProjectGroupByUnitV2").queryParam("project_group_id"));
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("城建施工公司", ((TextView) row.findViewById(R.id.tv_company_name)).getText().toString());

        list.performItemClick(row, 1, 0);
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("41", shadowOf(picker).getResultIntent().getStringExtra("unit_id"));
        assertEquals("城建施工公司", shadowOf(picker).getResultIntent().getStringExtra("unit_name"));
    }

    @Test
    public void pickedUnitProjectOrTheProjectItselfIsReturned() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "11");
        sp.save("proname", "一号住宅楼项目");
        answer("getProjects/11", "{\"errcode\":\"200\",\"msg\":{\"projects\":["
                + "{\"project_id\":\"101\",\"name\":\"1#楼\"},{\"project_id\":\"102\",\"name\":\"2#楼\"}]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseSelectFloorActivity.class)
                .putExtra("isExistProject", true);
        BaseSelectFloorActivity picker = Robolectric.buildActivity(BaseSelectFloorActivity.class, intent).setup().get();
        ListView list = picker.findViewById(R.id.lv_base_listview);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        View header = list.getAdapter().getView(0, null, list);
        assertEquals("一号住宅楼项目", ((TextView) header.findViewById(R.id.tv_base_iv_and_tv)).getText().toString());
        View row = list.getAdapter().getView(2, null, list);
        assertEquals("2#楼", ((TextView) row.findViewById(R.id.tv_base_iv_and_tv)).getText().toString());

        list.performItemClick(row, 2, 0);
        assertTrue(picker.isFinishing());
        Intent picked = shadowOf(picker).getResultIntent();
        assertEquals("102", picked.getStringExtra("id"));
        assertEquals("2#楼", picked.getStringExtra("name"));
        assertEquals(false, picked.getBooleanExtra("isProject", true));

        BaseSelectFloorActivity again = Robolectric.buildActivity(BaseSelectFloorActivity.class, intent).setup().get();
        ListView list2 = again.findViewById(R.id.lv_base_listview);
        idleUntil(() -> list2.getAdapter() != null && list2.getAdapter().getCount() == 3);
        list2.performItemClick(null, 0, 0);
        assertEquals("11", shadowOf(again).getResultIntent().getStringExtra("id"));
        assertTrue(shadowOf(again).getResultIntent().getBooleanExtra("isProject", false));
    }
}
