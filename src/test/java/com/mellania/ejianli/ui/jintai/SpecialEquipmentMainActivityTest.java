/*
 * Drives the special-equipment and special-worker screens under Robolectric against canned API
 * replies, and reads the sent requests back through api.last. Each test stores the SpUtils keys a
 * screen reads, such as unit_id, before it builds the activity, then waits with idleUntil for the
 * asynchronous reply before asserting. The two add tests follow the same path: fill the form, pick
 * a date from a popup and submit. A new AMapLocationClient then appears on AddTrackUtils.INSTANCE
 * and is handed a fix, and only after that does the activity finish with its track posted. The
 * detail test opens one intent under two unit_ids to compare which unit may renew.
 */
package com.mellania.ejianli.ui.jintai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.LocationFix;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * The unit's special equipment is listed, and a new device is registered with its validity date; the screen closes
 * once its track is posted with the location fix the AMap client hands over; a new worker's track names the worker's id;
 * only the unit that registered a device renews its maintenance validity; the company's equipment is listed again after
 * the screen is recreated.
 */
public class SpecialEquipmentMainActivityTest extends AppTest {

    @Test
    public void equipmentListShowsTheUnitsDevices() throws Exception {
        // unit_id is stored before setup; the last assertion checks that it reached the list query
        // as u1.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("unit_id", "u1");
        // Two rows are served; the second has is_alarm 1 and an empty validity_period, so the
        // adapter has to build a row whose date is blank.
        answer("getEquipmentsOfUnit", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"curPage\":1,\"equipments\":["
                + "{\"special_equipment_id\":\"e1\",\"number\":\"TC-01\",\"is_alarm\":\"0\",\"name\":\"塔吊\",\"address\":\"1号楼\",\"validity_period\":\"1700000000\"},"
                + "{\"special_equipment_id\":\"e2\",\"number\":\"SJ-02\",\"is_alarm\":\"1\",\"name\":\"施工升降机\",\"address\":\"2号楼\",\"validity_period\":\"\"}]}}");
        SpecialEquipmentMainActivity activity = Robolectric.buildActivity(SpecialEquipmentMainActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.xlv_special_equipment);
        // A ListView with header or footer views wraps its adapter in a HeaderViewListAdapter, so
        // waiting only for getAdapter could pass before the data adapter is set; the wrapped
        // adapter is checked as well.
        idleUntil(() -> list.getAdapter() instanceof HeaderViewListAdapter
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() != null);

        // The count and row views come from the wrapped adapter, so header or footer rows are not
        // counted.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(2, rows.getCount());
        // Row 1 shows the second entry's name, so rows keep the order of the equipments array.
        assertEquals("施工升降机", ((TextView) rows.getView(1, null, list).findViewById(R.id.tv_name)).getText().toString());
        assertEquals("u1", api.last("getEquipmentsOfUnit").queryParam("unit_id"));
    }

    @Test
    public void theCompanysEquipmentIsListedAgainAfterTheScreenIsRecreated() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("unit_id", "u1");
        answer("getEquipmentsOfUnit", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":1,\"curPage\":1,\"equipments\":["
                + "{\"special_equipment_id\":\"e1\",\"number\":\"TC-01\",\"is_alarm\":\"0\",\"name\":\"塔吊\",\"address\":\"1号楼\"}]}}");
        // This builds SpecialEquipmentTwoMainActivity, not the screen of the first test, with a
        // reply holding one device.
        ActivityController<SpecialEquipmentTwoMainActivity> controller = Robolectric.buildActivity(SpecialEquipmentTwoMainActivity.class).setup();
        // The first load is waited for before recreating, so the row checked at the end has to
        // come from the pages made again.
        idleUntilAnswered();
        // as after a rotation: the system makes the saved pages again
        controller.recreate();
        idleUntilAnswered();
        // ScreenRows searches the whole decor view, so the device name is found on whichever
        // recreated page holds it.
        assertTrue(ScreenRows.of(controller.get().getWindow().getDecorView()).contains("塔吊"));
    }

    @Test
    public void newDeviceIsSentWithItsFields() throws Exception {
        // The msg of addEquipment is itself a JSON string, escaped twice; its id e9 later becomes
        // the track's module_id.
        answer("addEquipment", "{\"errcode\":\"200\",\"msg\":\"{\\\"special_equipment_id\\\":\\\"e9\\\"}\"}");
        AddSpecialEquipmentActivity add = Robolectric.buildActivity(AddSpecialEquipmentActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("塔吊");
        ((EditText) add.findViewById(R.id.et_number)).setText("TC-01");
        ((EditText) add.findViewById(R.id.et_address)).setText("1号楼");
        // The first submit has no validity date yet, so it has to be refused with a toast and send
        // no request.
        add.findViewById(R.id.tv_submit).performClick();
        assertEquals("保养有效期不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("addEquipment"));

        // tv_validity_period opens a date popup; pressing its tv_submit accepts the date it shows
        // and fills the field.
        add.findViewById(R.id.tv_validity_period).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tv_submit).performClick();
        // project_group_id is stored only after the screen is built and still reaches the track
        // body, so it is read when the track is posted.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("addPathV2", "{\"errcode\":\"200\",\"msg\":\"\"}");
        // The current client is kept before submit so the wait below can tell a new
        // AMapLocationClient from one left on the shared singleton.
        AMapLocationClient earlier = AddTrackUtils.INSTANCE.mlocationClient;
        add.findViewById(R.id.tv_submit).performClick();
        // The success toast shows before the track is sent.
        idleUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        idleUntil(() -> AddTrackUtils.INSTANCE.mlocationClient != null && AddTrackUtils.INSTANCE.mlocationClient != earlier);
        // With no fix delivered yet, the screen is still open; it finishes only after the location
        // arrives.
        assertTrue(!add.isFinishing());
        // LocationFix.hand is retried until the fix at 39.9, 116.4 reaches the new client; the
        // track's location is then those two numbers joined by a comma.
        idleUntil(() -> LocationFix.hand(AddTrackUtils.INSTANCE.mlocationClient, Collections.emptyList(), LocationFix.at(39.9, 116.4)));
        idleUntil(add::isFinishing);
        // The track body is JSON, unlike the form-encoded device request checked below.
        JSONObject track = new JSONObject(api.last("addPathV2").bodyText());
        assertEquals("25", track.getString("module"));
        assertEquals("e9", track.getString("module_id"));
        assertEquals("39.9,116.4", track.getString("location"));
        assertEquals("pg1", track.getString("project_group_id"));

        // The device fields are form fields; validity_period comes from the picked date and is
        // checked only for its length of ten characters.
        assertEquals("塔吊", api.last("addEquipment").formField("name"));
        assertEquals("TC-01", api.last("addEquipment").formField("number"));
        assertEquals("1号楼", api.last("addEquipment").formField("address"));
        assertEquals(10, api.last("addEquipment").formField("validity_period").length());
    }

    @Test
    public void newWorkersTrackCarriesItsId() throws Exception {
        // As with the device, the new id w7 arrives in msg as an escaped JSON string.
        answer("addSpeWorkUser", "{\"errcode\":\"200\",\"msg\":\"{\\\"special_work_user_id\\\":\\\"w7\\\"}\"}");
        // The track reply is answered before the screen opens, and no project group is stored for
        // this test.
        answer("addPathV2", "{\"errcode\":\"200\",\"msg\":\"\"}");
        AddSpecialPersonActivity add = Robolectric.buildActivity(AddSpecialPersonActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("张三");
        ((EditText) add.findViewById(R.id.et_certificate_number)).setText("C-01");
        ((EditText) add.findViewById(R.id.et_titile)).setText("电工");
        ((EditText) add.findViewById(R.id.et_age)).setText("40");
        ((EditText) add.findViewById(R.id.et_phone)).setText("13800000000");
        // The certificate date is picked from the same kind of popup as the device's validity
        // date.
        add.findViewById(R.id.tv_certificate_validity_period).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tv_submit).performClick();
        AMapLocationClient earlier = AddTrackUtils.INSTANCE.mlocationClient;
        add.findViewById(R.id.tv_submit).performClick();
        // The wait looks for a client different from the one kept before submit, as in the device
        // test.
        idleUntil(() -> AddTrackUtils.INSTANCE.mlocationClient != null && AddTrackUtils.INSTANCE.mlocationClient != earlier);
        idleUntil(() -> LocationFix.hand(AddTrackUtils.INSTANCE.mlocationClient, Collections.emptyList(), LocationFix.at(39.9, 116.4)));
        idleUntil(add::isFinishing);
        JSONObject track = new JSONObject(api.last("addPathV2").bodyText());
        // The module is 24 here against 25 for a device, and module_id is the id the add reply
        // returned.
        assertEquals("24", track.getString("module"));
        assertEquals("w7", track.getString("module_id"));
        assertEquals("张三", api.last("addSpeWorkUser").formField("name"));
    }

    @Test
    public void registeringUnitRenewsTheValidity() throws Exception {
        // One device whose insert_unit is u1; both detail screens below are served this record.
        String device = "{\"errcode\":\"200\",\"msg\":{\"equipment\":{\"number\":\"TC-01\",\"name\":\"塔吊\",\"address\":\"1号楼\","
                + "\"validity_period\":\"1700000000\",\"is_alarm\":\"1\",\"insert_unit\":\"u1\",\"histories\":[]}}}";
        answer("getEquipment/e1", device);
        answer("updateEquipmentValidityPeriod", "{\"errcode\":\"200\",\"msg\":\"\"}");
        // Both screens open from this same intent; only the stored unit_id changes between them.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SpecialEquipmentDetailActivity.class).putExtra("special_equipment_id", "e1");
        // unit_id u2 differs from insert_unit u1, so tv_reset has to be hidden.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("unit_id", "u2");
        SpecialEquipmentDetailActivity other = Robolectric.buildActivity(SpecialEquipmentDetailActivity.class, open).setup().get();
        TextView otherName = other.findViewById(R.id.tv_name);
        // Waiting for the name ensures the detail reply was applied before the button's visibility
        // is read.
        idleUntil(() -> "塔吊".equals(otherName.getText().toString()));
        assertEquals(View.GONE, other.findViewById(R.id.tv_reset).getVisibility());

        // With unit_id u1 matching insert_unit, the renew button is shown.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("unit_id", "u1");
        SpecialEquipmentDetailActivity own = Robolectric.buildActivity(SpecialEquipmentDetailActivity.class, open).setup().get();
        TextView ownName = own.findViewById(R.id.tv_name);
        idleUntil(() -> "塔吊".equals(ownName.getText().toString()));
        assertEquals(View.VISIBLE, own.findViewById(R.id.tv_reset).getVisibility());
        // Renewal goes through a date popup; its submit sends the update request.
        own.findViewById(R.id.tv_reset).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> "更新成功".equals(ShadowToast.getTextOfLatestToast()));
        // The id is the intent extra, and the date has ten characters like the one sent on add.
        assertEquals("e1", api.last("updateEquipmentValidityPeriod").formField("special_equipment_id"));
        assertEquals(10, api.last("updateEquipmentValidityPeriod").formField("validity_period").length());
    }
}
