package com.mellania.ejianli.ui.engineeringstate;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 61: the gas project's overview lists its unit projects with their pipe figures. */
public class GongChengGaiKuangMainActivityTest extends AppTest {

    @Test
    public void unitProjectsAreListed() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getRanqiProjects", "{\"errcode\":\"200\",\"msg\":{\"projects\":["
                + "{\"project_id\":\"r1\",\"name\":\"一期中压管线\",\"medium_pressure\":\"1200\",\"valve_well\":\"6\",\"crossing\":\"2\",\"pocket_watch\":\"40\",\"pressure_regulating\":\"1\"},"
                + "{\"project_id\":\"r2\",\"name\":\"二期庭院管\",\"medium_pressure\":\"800\",\"valve_well\":\"3\",\"crossing\":\"1\",\"pocket_watch\":\"25\",\"pressure_regulating\":\"2\"}]}}");
        GongChengGaiKuangMainActivity activity = Robolectric.buildActivity(GongChengGaiKuangMainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_base_listview);
        idleUntil(() -> list.getAdapter().getCount() > 0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("二期庭院管", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("pg1", api.last("getRanqiProjects").queryParam("project_group_id"));
    }
}
