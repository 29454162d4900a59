/*
 * Drives the report-for-supervision screens through Robolectric: the hub's count and appointment
 * list, then the booking form's checks and its submission. Each test saves the project group id or
 * fills an Intent with extras, primes the JSON reply of each endpoint the screen calls, builds the
 * activity and clicks its views. idleUntil then waits until the asynchronous replies reach the
 * views. Assertions read toasts and the last recorded request of a named endpoint. A booking needs
 * a time from the picker popup and then participants, and only a form with both sends
 * reportInspectAppointmentAdd.
 */
package com.mellania.ejianli.ui.dailymanager.reportcheck;

import static com.mellania.ejianli.ScreenRows.filledList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.Wheels;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.utils.TimeTools;
import com.mellania.ejianli.view.TimePickerView;

import com.mellania.ejianli.bean.ReturnUser;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The report-for-supervision hub shows the pending appointments and lists them; an acceptance is booked with time and participants. */
public class ReportCheckActivityTest extends AppTest {

    @Test
    public void appointmentCountAndListShowTheData() throws Exception {
        // The count request is expected to carry this saved id as project_group_id, so it must be
        // saved before the activity is built.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        // The count comes as the string "3" and must show on tv_count exactly as sent.
        answer("getAppointmentCount", "{\"errcode\":\"200\",\"msg\":{\"count\":\"3\"}}");
        // Two appointments on a single page (totalPage 1), so the list opened later must hold
        // exactly two rows.
        answer("getAppointments", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"totalRecorder\":2,\"appointments\":["
                + "{\"report_inspect_task_id\":\"r1\",\"node_name\":\"主体结构验收\",\"user_name\":\"张三\",\"status\":\"0\",\"appointment_time\":\"1700000000\"},"
                + "{\"report_inspect_task_id\":\"r2\",\"node_name\":\"地基验收\",\"user_name\":\"李四\",\"status\":\"0\",\"appointment_time\":\"1700000000\"}]}}");
        // setup() runs the lifecycle through resume, which is where the hub sends its count
        // request.
        ReportCheckActivity hub = Robolectric.buildActivity(ReportCheckActivity.class).setup().get();
        TextView count = hub.findViewById(R.id.tv_count);
        // tv_count stays empty until the reply lands, so the test waits for text before checking
        // visibility and value.
        idleUntil(() -> count.length() > 0);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("3", count.getText().toString());
        assertEquals("pg1", api.last("getAppointmentCount").queryParam("project_group_id"));

        // Robolectric records the started activity but does not launch it, so the list screen is
        // built by hand from the captured Intent.
        hub.findViewById(R.id.rl_appointment_check).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(AppointmentCheckTwoActivity.class.getName(), next.getComponent().getClassName());
        AppointmentCheckTwoActivity list = Robolectric.buildActivity(AppointmentCheckTwoActivity.class, next).setup().get();
        View root = list.getWindow().getDecorView();
        // The rows render after the list reply arrives, so the test waits until filledList finds a
        // list in the window instead of reading it at once.
        idleUntil(() -> filledList(root) != null);
        assertEquals(2, filledList(root).getAdapter().getItemCount());
    }

    @Test
    public void anAppointmentIsBookedWithTheChosenTimeAndParticipants() throws Exception {
        // resource_id "r1" must come back as report_inspect_task_id in the body; node_name feeds
        // the content label.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppointmentNewCheckActivity.class)
                .putExtra("resource_id", "r1").putExtra("node_name", "主体结构验收");
        AppointmentNewCheckActivity book = Robolectric.buildActivity(AppointmentNewCheckActivity.class, open).setup().get();
        assertEquals("验收内容：主体结构验收", ((TextView) book.findViewById(R.id.tv_content)).getText().toString());
        // Sending with nothing chosen must complain about the time first, which shows that time is
        // checked before participants.
        book.findViewById(R.id.tv_send).performClick();
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());

        book.findViewById(R.id.tv_time).performClick();
        // The time picker opens in a PopupWindow, so it is reached through the application shadow
        // rather than through the activity's views.
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Submitting without scrolling accepts the picker's starting value, and the label text
        // read next is what the body must carry back.
        picker.getContentView().findViewById(R.id.tv_submit).performClick();
        String time = ((TextView) book.findViewById(R.id.tv_time)).getText().toString();
        book.findViewById(R.id.tv_send).performClick();
        // With a time but no participants the second check fires, and no request may have gone out
        // yet.
        assertEquals("请选择参与人", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("reportInspectAppointmentAdd").isEmpty());

        // iv_add starts the participant picker for a result; the test answers it with a ReturnUser
        // list under "userList".
        book.findViewById(R.id.iv_add).performClick();
        Intent pick = shadowOf(book).getNextStartedActivityForResult().intent;
        ArrayList<ReturnUser> users = new ArrayList<>();
        for (String[] u : new String[][]{{"12", "张三"}, {"34", "李四"}}) {
            ReturnUser user = new ReturnUser();
            user.user_id = u[0];
            user.user_name = u[1];
            user.user_pic = "http://127.0.0.1/p.png";
            users.add(user);
        }
        // receiveResult hands the two users, ids "12" and "34", to the form as if the picker had
        // returned.
        shadowOf(book).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("userList", users));
        book.findViewById(R.id.tv_send).performClick();
        // The form finishes only after a successful send, so isFinishing marks that the request
        // went through.
        idleUntil(book::isFinishing);

        JSONObject sent = new JSONObject(api.last("reportInspectAppointmentAdd").bodyText());
        assertEquals("r1", sent.getString("report_inspect_task_id"));
        // user_ids is sent as the text "[12, 34]": the two ids in picked order, comma and space
        // separated.
        assertEquals("[12, 34]", sent.getString("user_ids"));
        // Formatting the sent appointment_time with ZI_YMD_HM must give the label shown, so the
        // sent value matches the minute the user saw.
        assertEquals(time, TimeTools.parseTime(sent.getString("appointment_time"), TimeTools.ZI_YMD_HM));
        assertEquals(Activity.RESULT_OK, shadowOf(book).getResultCode());
    }

    @Test
    public void aTimeScrolledToAndCancelledIsNotBooked() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AppointmentNewCheckActivity.class)
                .putExtra("resource_id", "r1").putExtra("node_name", "主体结构验收");
        AppointmentNewCheckActivity book = Robolectric.buildActivity(AppointmentNewCheckActivity.class, open).setup().get();
        book.findViewById(R.id.tv_time).performClick();
        View sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Dragging the year wheel changes the picker's value before it is cancelled.
        Wheels.dragYearLater((TimePickerView) sheet.findViewById(R.id.tpv_base));
        // Cancel must drop the dragged value, so the form still has no time and the send shows the
        // time toast again.
        sheet.findViewById(R.id.tv_cancle).performClick();

        book.findViewById(R.id.tv_send).performClick();
        assertEquals("请选择预约时间", ShadowToast.getTextOfLatestToast());
    }
}
