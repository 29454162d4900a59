/*
 * Covers the monitors reached from the other-modules grid: unloading platforms, power boxes and
 * smart elevators, along with their alarm records and calendars. Each next screen is built from
 * the intent the previous one started, so extras flow exactly as they do in the app. Each endpoint
 * is answered before the request that needs it. Requests are read back by name through api: form
 * fields for the handling and elevator posts, and query parameters for list and calendar reads.
 * For the calendar test, tapDay turns a date into touch coordinates, and the calendar's result
 * intent is fed back into the record list.
 */
package com.mellania.ejianli.ui.dailymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.ui.dailymanager.discharge.AlertRecordDealActivity;
import com.mellania.ejianli.ui.dailymanager.discharge.CalendarAlertRecordCountActivity;
import com.mellania.ejianli.ui.dailymanager.discharge.DischargeActivity;
import com.mellania.ejianli.ui.dailymanager.elevator.ElevatorAlertRecordActivity;
import com.mellania.ejianli.ui.dailymanager.elevator.ElevatorCalendarAlertRecordActivity;
import com.mellania.ejianli.ui.dailymanager.elevator.ElevatorVersionDetailActivity;
import com.mellania.ejianli.ui.dailymanager.elevator.NewElevatorActivity;
import com.mellania.ejianli.ui.dailymanager.powermonitoring.NewPowerMonitoringActivity;
import com.mellania.ejianli.ui.dailymanager.powermonitoring.PowerMonitoringActivity;
import com.mellania.ejianli.utils.SpUtils;

import lecho.lib.hellocharts.view.ColumnChartView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import standin.ApiStandIn;

/** The other-monitors page opens the unloading platforms, which list the project's devices; a platform alarm is handled. */
public class OtherModuleActivityTest extends AppTest {

    @Test
    public void unloadingPlatformTileListsThePlatforms() throws Exception {
        // The platform list reads the project group from SpUtils, and it is checked later as the
        // project_group_id query parameter.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        OtherModuleActivity hub = Robolectric.buildActivity(OtherModuleActivity.class).setup().get();
        GridView grid = (GridView) hub.findViewById(R.id.grid_view);
        // The grid is expected to hold six tiles, with the unloading platform first.
        assertEquals(6, grid.getAdapter().getCount());
        // Position 0 is clicked without a view, and the intent this starts is used to build the
        // platform list.
        grid.performItemClick(null, 0, 0);
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(DischargeActivity.class.getName(), next.getComponent().getClassName());

        // The platform reply is set just before the list is built from the hub's intent; XL-02 has
        // is_warning 1 and XL-01 does not.
        answer("getUnloadPlaList", "{\"errcode\":\"200\",\"msg\":{\"platformList\":["
                + "{\"machine_number\":\"XL-01\",\"location\":\"3号楼12层\",\"charge_user_name\":\"孙工\",\"platform_pic\":\"\",\"is_warning\":\"0\"},"
                + "{\"machine_number\":\"XL-02\",\"location\":\"5号楼8层\",\"charge_user_name\":\"周工\",\"platform_pic\":\"\",\"is_warning\":\"1\"}]}}");
        DischargeActivity list = Robolectric.buildActivity(DischargeActivity.class, next).setup().get();
        // The wait ends when the last row, XL-02, is shown, so both rows are present for the
        // checks below.
        idleUntil(() -> ScreenRows.of(list.getWindow().getDecorView()).contains("XL-02"));

        String rows = ScreenRows.of(list.getWindow().getDecorView());
        // The location is shown after the 位置： prefix, and the full rows text serves as the failure
        // message.
        assertTrue(rows, rows.contains("XL-01") && rows.contains("位置：3号楼12层"));
        assertEquals("88", api.last("getUnloadPlaList").queryParam("project_group_id"));
    }

    /**
     * Saves the group, opens the handling page for record r5, types the result and taps add;
     * callers then check either the finished page or the toast.
     */
    private AlertRecordDealActivity handleOverload(String result) {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        AlertRecordDealActivity page = Robolectric.buildActivity(AlertRecordDealActivity.class,
                new Intent().putExtra("record_id", "r5")).setup().get();
        ((EditText) page.findViewById(R.id.edit_content)).setText(result);
        page.findViewById(R.id.tv_add).performClick();
        return page;
    }

    @Test
    public void aPlatformOverloadAlarmIsHandled() throws Exception {
        // A non-empty result is expected to be sent, after which the page finishes.
        AlertRecordDealActivity page = handleOverload("已卸下超载钢管");
        idleUntil(page::isFinishing);

        // The handling request is read as form fields rather than JSON.
        ApiStandIn.Request sent = api.last("processUnloadPlaRecord");
        assertEquals("r5", sent.formField("record_id"));
        assertEquals("已卸下超载钢管", sent.formField("process_result"));
    }

    @Test
    public void anEmptyHandlingIsNotSent() throws Exception {
        handleOverload("");

        // An empty result raises the toast 请输入处理情况！ and no processUnloadPlaRecord request is
        // recorded at all.
        assertEquals("请输入处理情况！", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("processUnloadPlaRecord").isEmpty());
    }

    @Test
    public void aPowerBoxAddedAfterTheScreenTurnedShowsInItsList() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        // The controller is kept so that the activity can be recreated, as happens when the screen
        // turns.
        ActivityController<PowerMonitoringActivity> screen = Robolectric.buildActivity(PowerMonitoringActivity.class).setup();
        // The load is allowed to finish both before and after recreate, so the new instance has
        // its list before the add.
        idleUntilAnswered();
        screen.recreate();
        idleUntilAnswered();
        // After recreate, screen.get() returns the new instance, so the add and its result go to
        // the screen that survived the turn.
        PowerMonitoringActivity page = screen.get();
        page.findViewById(R.id.iv_add).performClick();
        // The add screen is started for a result, and a RESULT_OK delivered below is what the list
        // is expected to reload on.
        Intent add = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(NewPowerMonitoringActivity.class.getName(), add.getComponent().getClassName());

        // The box list is answered only now, so DX-07 can appear only through the reload that
        // follows the result.
        answer("getElectricBoxs", "{\"errcode\":\"200\",\"msg\":{\"electricBoxs\":[{\"device_num\":\"DX-07\",\"remarks\":\"2号楼配电间\",\"mime\":\"\",\"status\":\"1\"}]}}");
        shadowOf(page).receiveResult(add, Activity.RESULT_OK, new Intent());
        // Rows show the device number after the 设备编号： prefix.
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("设备编号：DX-07"));
    }

    @Test
    public void anEditedElevatorIsSavedWithTheTypedPhone() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("user_id", "u3");
        // The picture URL points at api.baseUrl(), so an image load goes to the same server as the
        // requests.
        answer("elevator", "{\"errcode\":\"200\",\"msg\":{\"elevator\":{\"smart_elevator_id\":\"s7\",\"device_sn\":\"SJ-07\","
                + "\"device_from\":\"2\",\"from_name\":\"中联\",\"device_remark\":\"2号楼东侧\",\"filing_no\":\"BA-77\","
                + "\"charge_user_id\":\"u3\",\"charge_user_name\":\"孙工\",\"phone\":\"13800000003\",\"device_pic\":\"" + api.baseUrl() + "/sj07.png\"}}}");
        ElevatorVersionDetailActivity detail = Robolectric.buildActivity(ElevatorVersionDetailActivity.class,
                new Intent().putExtra("smart_elevator_id", "s7")).setup().get();
        // The edit button is waited on until it is visible, which happens once the detail has been
        // shown.
        idleUntil(() -> detail.findViewById(R.id.tv_update).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tv_update).performClick();
        // The edit screen is built from the intent the detail started, so the elevator id s7
        // checked below must arrive through that intent.
        NewElevatorActivity edit = Robolectric.buildActivity(NewElevatorActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        ((EditText) edit.findViewById(R.id.edit_phone)).setText("13900000009");
        edit.findViewById(R.id.tv_submit).performClick();
        // Submitting is asynchronous, so the test waits until updateSmartSelevatorInfo is
        // recorded.
        idleUntil(() -> api.last("updateSmartSelevatorInfo") != null);

        ApiStandIn.Request saved = api.last("updateSmartSelevatorInfo");
        assertEquals("s7", saved.formField("smart_elevator_id"));
        // The typed phone replaces the loaded 13800000003 in the saved form.
        assertEquals("13900000009", saved.formField("phone"));
    }

    @Test
    public void elevatorAlarmsOfAPickedDayAreAskedFromTheirFirstPage() throws Exception {
        // The record list makes its own first request, so two getSmartElevatorWarningList requests
        // are expected once a day has been picked.
        ElevatorAlertRecordActivity records = Robolectric.buildActivity(ElevatorAlertRecordActivity.class,
                new Intent().putExtra("smart_elevator_id", "s7")).setup().get();
        idleUntilAnswered();
        records.findViewById(R.id.iv_calendar).performClick();
        Intent toCalendar = shadowOf(records).getNextStartedActivity();
        ElevatorCalendarAlertRecordActivity calendar = Robolectric.buildActivity(ElevatorCalendarAlertRecordActivity.class, toCalendar).setup().get();
        idleUntilAnswered();
        ViewGroup month = (ViewGroup) calendar.findViewById(R.id.calendar_view);
        // Child 0 of the calendar is the header, and its child 1 shows the month on display; only
        // characters 0–3 (the year) and 5–6 (the month) are read.
        String shown = ((TextView) ((ViewGroup) month.getChildAt(0)).getChildAt(1)).getText().toString();
        // Day 5 of the month on display is tapped in the grid, which is the calendar's child 2.
        tapDay(month.getChildAt(2), Integer.parseInt(shown.substring(0, 4)), Integer.parseInt(shown.substring(5, 7)), 5);
        // The calendar's result intent is handed to the record list as if the calendar had
        // finished.
        shadowOf(records).receiveResult(toCalendar, Activity.RESULT_OK, shadowOf(calendar).getResultIntent());
        // The first request is the initial load and the second is the reload for the picked day.
        idleUntil(() -> api.requests("getSmartElevatorWarningList").size() == 2);

        ApiStandIn.Request asked = api.last("getSmartElevatorWarningList");
        // The day is sent as year, two-digit month and 05, with nothing between them.
        assertEquals(shown.substring(0, 4) + shown.substring(5, 7) + "05", asked.queryParam("yearMonthDay"));
        // Picking a day restarts paging at pageIndex 1.
        assertEquals("1", asked.queryParam("pageIndex"));
    }

    /** Taps a day in the calendar's month grid: seven columns, a row of 44dp a week, the 1st under its weekday. */
    private void tapDay(View grid, int year, int month, int day) throws Exception {
        // Only the weekday of the 1st is read later, so the time of day left over from
        // getInstance() does not matter.
        Calendar first = Calendar.getInstance();
        first.set(year, month - 1, 1);
        // DAY_OF_WEEK is 1 for Sunday, so the grid is taken to start on Sunday. For example, if
        // the 1st is a Wednesday (4), day 5 gets index 3 + 4 = 7, the first cell of the second
        // row.
        int index = first.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
        // x is the centre of the column; index 7 is in column 0, so on a grid 700 pixels wide x =
        // 0.5 × 700 / 7 = 50.
        float x = (index % 7 + 0.5f) * grid.getWidth() / 7f;
        // y is the centre of the row in pixels; row 1 at density 2 gives 1.5 × 44 × 2 = 132.
        float y = (index / 7 + 0.5f) * 44 * grid.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, make a tap.
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idleUntil(() -> true);
    }

    @Test
    public void theAlarmCalendarChartsAMonthWithoutACount() throws Exception {
        // The second month's count is an empty string, and the chart is expected to draw it as 0.
        answer("getUnloadPlaStatusByMonth", "{\"errcode\":\"200\",\"msg\":{\"recordList\":[],\"annualStatistic\":["
                + "{\"month\":\"202601\",\"count\":\"3\"},{\"month\":\"202602\",\"count\":\"\"}]}}");
        CalendarAlertRecordCountActivity page = Robolectric.buildActivity(CalendarAlertRecordCountActivity.class).setup().get();
        idleUntilAnswered();

        ColumnChartView chart = page.findViewById(R.id.column_chart_view);
        // There is one column for each annualStatistic entry, including the entry without a count.
        assertEquals(2, chart.getColumnChartData().getColumns().size());
        assertEquals(3f, chart.getColumnChartData().getColumns().get(0).getValues().get(0).getValue(), 0f);
        // The empty count becomes a column of height 0.
        assertEquals(0f, chart.getColumnChartData().getColumns().get(1).getValues().get(0).getValue(), 0f);
    }
}
