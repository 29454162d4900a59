/*
 * Drives the appointment screens through Robolectric against canned server replies: booking runs
 * from the type list and time picker through the form to the add request, and an empty form stops
 * before any request. Cancelling runs from the history list into the detail page and back. Each
 * test registers replies with answer() before building the first activity. Activities are built
 * one at a time, so results between them are handed over by hand, and the tests wait with
 * idleUntil until asynchronous replies have reached the views.
 */
package com.mellania.ejianli.ui.appointmentapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A visitor picks an appointment type and time, fills contact, phone and place, and books; my appointments are
 *  listed and a pending one is cancelled. */
public class InitiatingAppointmentActivityTest extends AppTest {

    @Test
    public void filledFormIsSentToAddMakeAnAppointment() throws Exception {
        // The types reply carries its msg as a JSON string holding another JSON document, not as
        // an object, so the inner quotes are escaped twice. The second type has id "8", and that
        // id is what the form must send.
        answer("getMakeAnAppointmentTypes", "{\"errcode\":\"200\",\"msg\":\"{\\\"types\\\":["
                + "{\\\"name\\\":\\\"监理例会\\\",\\\"make_an_appointment_type_id\\\":\\\"7\\\"},"
                + "{\\\"name\\\":\\\"现场验收\\\",\\\"make_an_appointment_type_id\\\":\\\"8\\\"}]}\"}");
        answer("addMakeAnAppointment", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        // setup() runs create, start and resume, so the page is showing before any click.
        InitiatingAppointmentActivity activity = Robolectric.buildActivity(InitiatingAppointmentActivity.class).setup().get();

        // 预约类型: the type list shows the server's types, the picked one comes back to the form
        activity.findViewById(R.id.rl_appointment_type).performClick();
        // The type row starts the type list for a result. The test builds that activity itself
        // from the captured intent.
        Intent toType = shadowOf(activity).getNextStartedActivityForResult().intent;
        AppointmentTypeActivity types = Robolectric.buildActivity(AppointmentTypeActivity.class, toType).setup().get();
        ListView list = types.findViewById(R.id.list_view);
        // The adapter is set only once the types reply is handled, so the count is checked after
        // this wait.
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Position 1 picks the second type, id "8". Picking it finishes the list activity with a
        // result intent.
        list.performItemClick(null, 1, 0);
        assertTrue(types.isFinishing());
        // Robolectric does not pass results between activities built on their own, so the type
        // list's result intent is fed back to the form under the original request.
        shadowOf(activity).receiveResult(toType, Activity.RESULT_OK, shadowOf(types).getResultIntent());

        // 预约时间: confirming the picker without scrolling takes the current time
        activity.findViewById(R.id.rl_appointment_time).performClick();
        // The time picker opens as a PopupWindow, found as the latest one shown in the
        // application.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.tv_submit).performClick();

        ((EditText) activity.findViewById(R.id.et_contacts_name)).setText("王五");
        ((EditText) activity.findViewById(R.id.et_contacts_phone)).setText("13900000002");
        ((EditText) activity.findViewById(R.id.et_location)).setText("一号楼工地");
        activity.findViewById(R.id.tv_submit).performClick();
        // Submitting is asynchronous, and the form finishes only after the add reply arrives, so
        // the assertions wait for it.
        idleUntil(activity::isFinishing);

        assertEquals("8", api.last("addMakeAnAppointment").formField("make_an_appointment_type_id"));
        assertEquals("王五", api.last("addMakeAnAppointment").formField("contact_user"));
        assertEquals("13900000002", api.last("addMakeAnAppointment").formField("contact_phone"));
        assertEquals("一号楼工地", api.last("addMakeAnAppointment").formField("contact_place"));
        // The time comes from the clock when the picker is confirmed, so only its presence is
        // checked.
        assertNotNull(api.last("addMakeAnAppointment").formField("make_an_appointment_time"));
    }

    @Test
    public void noTypeShowsTheMessageAndSendsNothing() throws Exception {
        InitiatingAppointmentActivity activity = Robolectric.buildActivity(InitiatingAppointmentActivity.class).setup().get();
        // No type has been picked, so validation stops here with a toast. The null from api.last
        // shows no add request was sent.
        activity.findViewById(R.id.tv_submit).performClick();

        assertEquals("请选择预约类型！", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("addMakeAnAppointment"));
    }

    @Test
    public void pendingAppointmentIsCancelledFromTheHistory() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        // The login id and token are saved before the history page is built, so they are in place
        // when it loads.
        sp.save("loginid", "13800000001");
        sp.save("token", "t-1");
        // Row 0 has status "1" and row 1 has status "2". Status "2" shows "预约成功" in the list and
        // status "1" shows "审核中" in the detail.
        answer("getMakeAnAppointments", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"makeAnAppointments\":["
                + "{\"make_an_appointment_id\":\"55\",\"type_name\":\"监理例会\",\"contact_place\":\"一号楼工地\",\"status\":\"1\"},"
                + "{\"make_an_appointment_id\":\"56\",\"type_name\":\"现场验收\",\"contact_place\":\"二号楼\",\"status\":\"2\"}]}}");
        answer("getMakeAnAppointment", "{\"errcode\":\"200\",\"msg\":{\"make_an_appointment_id\":\"55\",\"type_name\":\"监理例会\","
                + "\"status\":\"1\",\"contact_user\":\"王五\",\"contact_phone\":\"13900000002\",\"contact_place\":\"一号楼工地\"}}");
        answer("cancelMakeAnAppointment", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        AppointmentHistoryActivity history = Robolectric.buildActivity(AppointmentHistoryActivity.class).setup().get();
        RecyclerView list = ((SuperRecyclerView) history.findViewById(R.id.super_recycler_view)).getRecyclerView();
        // Both rows must be in the adapter before views are bound from it.
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // Holders are created and bound straight from the adapter, with view type 0, so the row
        // views can be read without laying out the list.
        RecyclerView.ViewHolder second = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(second, 1);
        assertEquals("现场验收", ((TextView) second.itemView.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("预约成功", ((TextView) second.itemView.findViewById(R.id.tv_status)).getText().toString());
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(first, 0);
        // Clicking row 0's item starts the detail page for a result, with id "55" as an extra.
        first.itemView.findViewById(R.id.ll_item).performClick();
        Intent toDetail = shadowOf(history).getNextStartedActivityForResult().intent;
        assertEquals("55", toDetail.getStringExtra("make_an_appointment_id"));

        AppointmentDetailActivity detail = Robolectric.buildActivity(AppointmentDetailActivity.class, toDetail).setup().get();
        TextView status = detail.findViewById(R.id.tv_status);
        // The detail reply is asynchronous; status "1" showing as "审核中" marks it as loaded.
        idleUntil(() -> "审核中".equals(status.getText().toString()));
        assertEquals("联  系  人：王五", ((TextView) detail.findViewById(R.id.tv_contacts_name)).getText().toString());
        detail.findViewById(R.id.tv_cancel).performClick();
        idleUntil(() -> "取消成功！".equals(ShadowToast.getTextOfLatestToast()));

        // Cancelling sends a JSON body, not form fields, so the body text is parsed to read the
        // id.
        assertEquals("55", new JSONObject(api.last("cancelMakeAnAppointment").bodyText()).getString("make_an_appointment_id"));
        // After a successful cancel the detail page sets RESULT_OK, which lets the history page
        // know to reload.
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
    }

    @Test
    public void aVisitorsCancellationNamesTheDevice() throws Exception {
        // The device's ANDROID_ID is set in Settings.Secure, so the cancel request can carry it as
        // machine_code.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        answer("getMakeAnAppointment", "{\"errcode\":\"200\",\"msg\":{\"make_an_appointment_id\":\"55\",\"status\":\"1\"}}");
        answer("cancelMakeAnAppointment", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        // as AppointmentHistoryActivity opens a visitor's appointment
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointmentDetailActivity.class)
                .putExtra("make_an_appointment_id", "55");
        AppointmentDetailActivity detail = Robolectric.buildActivity(AppointmentDetailActivity.class, intent).setup().get();
        TextView status = detail.findViewById(R.id.tv_status);
        idleUntil(() -> "审核中".equals(status.getText().toString()));
        detail.findViewById(R.id.tv_cancel).performClick();
        idleUntil(() -> "取消成功！".equals(ShadowToast.getTextOfLatestToast()));

        // The same value put into ANDROID_ID comes back as machine_code in the JSON body.
        assertEquals("a1b2c3d4", new JSONObject(api.last("cancelMakeAnAppointment").bodyText()).getString("machine_code"));
    }
}
