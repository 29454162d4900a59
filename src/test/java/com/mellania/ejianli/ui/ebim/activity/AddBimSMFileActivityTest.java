/*
 * Creates a component plan and checks the default of an untouched end date. The start date is
 * moved a year ahead in its picker, the end picker is then confirmed without moving, and the plan
 * is submitted. The sent end date must be today, not a copy of the picked start.
 */
package com.mellania.ejianli.ui.ebim.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.Wheels;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.TimePickerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import standin.ApiStandIn;

/** A new plan for a component of a BIM model. */
public class AddBimSMFileActivityTest extends AppTest {

    @Test
    public void anEndDateConfirmedUntouchedIsTodayNotThePickedStart() throws Exception {
        // A token is saved because the plan screen reads it from preferences.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("token", "tk");
        // as the AI model screen opens it for a picked component
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddBimSMFileActivity.class).putExtra("bim_model_id", "m5")
                .putExtra("uuid", "m5").putExtra("bim_type", "2").putExtra("bim_model_name", "一号楼").putExtra("project_group_id", "11")
                .putExtra("bim_component_id", "c3").putExtra("nodes", "[]");
        AddBimSMFileActivity add = Robolectric.buildActivity(AddBimSMFileActivity.class, intent).setup().get();
        ((EditText) add.findViewById(R.id.et_plan_name)).setText("主体结构");
        add.findViewById(R.id.tv_start_date).performClick();
        // The date picker is a popup window, so it is fetched from the application shadow rather
        // than from the activity.
        PopupWindow start = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Wheels.dragYearLater((TimePickerView) start.getContentView().findViewById(R.id.tpv_base));
        start.getContentView().findViewById(R.id.tv_submit).performClick();
        add.findViewById(R.id.tv_end_date).performClick();
        // The end picker is confirmed without touching its wheels.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_submit).performClick();
        add.findViewById(R.id.btn_complete).performClick();
        // The screen does not finish here, so the test waits for the add request to be recorded.
        idleUntil(() -> !api.requests("addSmFile2").isEmpty());

        ApiStandIn.Request sent = api.last("addSmFile2");
        long end = Long.parseLong(sent.formField("end_date"));
        // Both dates are seconds. The start must lie after the end, and the end must be within one
        // day (86400 s) of now; the message prints both values on failure.
        assertTrue(sent.formField("start_date") + " " + end, Long.parseLong(sent.formField("start_date")) > end
                && Math.abs(end - System.currentTimeMillis() / 1000) < 86400);
    }
}
