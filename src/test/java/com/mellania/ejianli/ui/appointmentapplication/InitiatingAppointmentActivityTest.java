package com.mellania.ejianli.ui.appointmentapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mellania.R;
import com.mellania.ejianli.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 12: a visitor picks an appointment type and time, fills contact, phone and place, and books. */
public class InitiatingAppointmentActivityTest extends AppTest {

    @Test
    public void filledFormIsSentToAddMakeAnAppointment() throws Exception {
        answer("getMakeAnAppointmentTypes", "{\"errcode\":\"200\",\"msg\":\"{\\\"types\\\":["
                + "{\\\"name\\\":\\\"监理例会\\\",\\\"make_an_appointment_type_id\\\":\\\"7\\\"},"
                + "{\\\"name\\\":\\\"现场验收\\\",\\\"make_an_appointment_type_id\\\":\\\"8\\\"}]}\"}");
        answer("addMakeAnAppointment", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        InitiatingAppointmentActivity activity = Robolectric.buildActivity(InitiatingAppointmentActivity.class).setup().get();

        // 预约类型: the type list shows the server's types, the picked one comes back to the form
        activity.findViewById(R.id.rl_appointment_type).performClick();
        Intent toType = shadowOf(activity).getNextStartedActivityForResult().intent;
        AppointmentTypeActivity types = Robolectric.buildActivity(AppointmentTypeActivity.class, toType).setup().get();
        ListView list = types.findViewById(R.id.list_view);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 0);
        assertTrue(types.isFinishing());
        shadowOf(activity).receiveResult(toType, Activity.RESULT_OK, shadowOf(types).getResultIntent());

        // 预约时间: confirming the picker without scrolling takes the current time
        activity.findViewById(R.id.rl_appointment_time).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        picker.getContentView().findViewById(R.id.tv_submit).performClick();

        ((EditText) activity.findViewById(R.id.et_contacts_name)).setText("王五");
        ((EditText) activity.findViewById(R.id.et_contacts_phone)).setText("13900000002");
        ((EditText) activity.findViewById(R.id.et_location)).setText("一号楼工地");
        activity.findViewById(R.id.tv_submit).performClick();
        idleUntil(activity::isFinishing);

        assertEquals("8", api.last("addMakeAnAppointment").formField("make_an_appointment_type_id"));
        assertEquals("王五", api.last("addMakeAnAppointment").formField("contact_user"));
        assertEquals("13900000002", api.last("addMakeAnAppointment").formField("contact_phone"));
        assertEquals("一号楼工地", api.last("addMakeAnAppointment").formField("contact_place"));
        assertNotNull(api.last("addMakeAnAppointment").formField("make_an_appointment_time"));
    }

    @Test
    public void noTypeShowsTheMessageAndSendsNothing() throws Exception {
        InitiatingAppointmentActivity activity = Robolectric.buildActivity(InitiatingAppointmentActivity.class).setup().get();
        activity.findViewById(R.id.tv_submit).performClick();

        assertEquals("请选择预约类型！", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("addMakeAnAppointment"));
    }
}
