package com.mellania.ejianli.ui.dailymanager.reportcheck;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 53: the report-for-supervision hub shows the pending appointments and lists them. */
public class ReportCheckActivityTest extends AppTest {

    private static RecyclerView filledList(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null
                && ((RecyclerView) view).getAdapter().getItemCount() > 0) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = filledList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void appointmentCountAndListShowTheData() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getAppointmentCount", "{\"errcode\":\"200\",\"msg\":{\"count\":\"3\"}}");
        answer("getAppointments", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":1,\"totalRecorder\":2,\"appointments\":["
                + "{\"report_inspect_task_id\":\"r1\",\"node_name\":\"主体结构验收\",\"user_name\":\"张三\",\"status\":\"0\",\"appointment_time\":\"1700000000\"},"
                + "{\"report_inspect_task_id\":\"r2\",\"node_name\":\"地基验收\",\"user_name\":\"李四\",\"status\":\"0\",\"appointment_time\":\"1700000000\"}]}}");
        ReportCheckActivity hub = Robolectric.buildActivity(ReportCheckActivity.class).setup().get();
        TextView count = hub.findViewById(R.id.tv_count);
        idleUntil(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("3", count.getText().toString());
        assertEquals("pg1", api.last("getAppointmentCount").queryParam("project_group_id"));

        hub.findViewById(R.id.rl_appointment_check).performClick();
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(AppointmentCheckTwoActivity.class.getName(), next.getComponent().getClassName());
        AppointmentCheckTwoActivity list = Robolectric.buildActivity(AppointmentCheckTwoActivity.class, next).setup().get();
        View root = list.getWindow().getDecorView();
        idleUntil(() -> filledList(root) != null);
        assertEquals(2, filledList(root).getAdapter().getItemCount());
    }
}
