package com.mellania.ejianli.ui.jintai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Job 76: the unit's special equipment is listed, and a new device is registered with its validity date. */
public class SpecialEquipmentMainActivityTest extends AppTest {

    @Test
    public void equipmentListShowsTheUnitsDevices() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("unit_id", "u1");
        answer("getEquipmentsOfUnit", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"curPage\":1,\"equipments\":["
                + "{\"special_equipment_id\":\"e1\",\"number\":\"TC-01\",\"is_alarm\":\"0\",\"name\":\"塔吊\",\"address\":\"1号楼\",\"validity_period\":\"1700000000\"},"
                + "{\"special_equipment_id\":\"e2\",\"number\":\"SJ-02\",\"is_alarm\":\"1\",\"name\":\"施工升降机\",\"address\":\"2号楼\",\"validity_period\":\"\"}]}}");
        SpecialEquipmentMainActivity activity = Robolectric.buildActivity(SpecialEquipmentMainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.xlv_special_equipment);
        idleUntil(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null);

        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, rows.getCount());
        assertEquals("施工升降机", ((TextView) rows.getView(1, null, list).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("u1", api.last("getEquipmentsOfUnit").queryParam("unit_id"));
    }

    @Test
    public void newDeviceIsSentWithItsFields() throws Exception {
        answer("addEquipment", "{\"errcode\":\"200\",\"msg\":\"{\\\"special_equipment_id\\\":\\\"e9\\\"}\"}");
        AddSpecialEquipmentActivity add = Robolectric.buildActivity(AddSpecialEquipmentActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("塔吊");
        ((EditText) add.findViewById(R.id.et_number)).setText("TC-01");
        ((EditText) add.findViewById(R.id.et_address)).setText("1号楼");
        add.findViewById(R.id.tv_submit).performClick();
        assertEquals("保养有效期不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("addEquipment"));

        add.findViewById(R.id.tv_validity_period).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tv_submit).performClick();
        add.findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("塔吊", api.last("addEquipment").formField("name"));
        assertEquals("TC-01", api.last("addEquipment").formField("number"));
        assertEquals("1号楼", api.last("addEquipment").formField("address"));
        assertEquals(10, api.last("addEquipment").formField("validity_period").length());
    }
}
