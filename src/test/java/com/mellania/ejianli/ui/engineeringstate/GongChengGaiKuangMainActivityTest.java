package com.mellania.ejianli.ui.engineeringstate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ui.jiaodi.JiaoDiAddProActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 61: the gas project's overview lists its unit projects with their pipe figures; a design hand-over is recorded. */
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

    @Test
    public void aDesignHandOverIsSentWithItsParties() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("discloseAdd", "{\"errcode\":\"200\",\"msg\":\"添加成功\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), JiaoDiAddProActivity.class)
                .putExtra("name", "一期中压管线").putExtra("project_id", "r1");
        JiaoDiAddProActivity add = Robolectric.buildActivity(JiaoDiAddProActivity.class, open).setup().get();
        ((EditText) add.findViewById(R.id.et_jianshe_name)).setText("城燃集团");
        add.findViewById(R.id.bt_submit).performClick();
        assertEquals("请填写设计单位！", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("discloseAdd"));
        // the button takes taps again once the first one is handled
        shadowOf(Looper.getMainLooper()).idle();

        ((EditText) add.findViewById(R.id.et_sheji_name)).setText("市政设计院");
        ((EditText) add.findViewById(R.id.et_sheji_pername)).setText("王工");
        ((EditText) add.findViewById(R.id.et_jianli_name)).setText("华正监理");
        ((EditText) add.findViewById(R.id.et_shigong_name)).setText("燃气安装公司");
        add.findViewById(R.id.bt_submit).performClick();
        idleUntil(add::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        assertEquals("pg1", api.last("discloseAdd").formField("projetc_group_id"));
        assertEquals("r1", api.last("discloseAdd").formField("project_id"));
        assertEquals("城燃集团", api.last("discloseAdd").formField("build_name"));
        assertEquals("市政设计院", api.last("discloseAdd").formField("design_name"));
        assertEquals("王工", api.last("discloseAdd").formField("design_uesr"));
        assertEquals("华正监理", api.last("discloseAdd").formField("supervisor_name"));
        assertEquals("燃气安装公司", api.last("discloseAdd").formField("construction_name"));
        assertNull(api.last("discloseAdd").formField("build_user"));
    }
}
