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

/** Job 30: the shared company picker lists the project's companies of the asked kinds and returns the one picked. */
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
}
