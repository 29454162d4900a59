/*
 * Covers the dust-monitoring pages: choosing and reading a device, saving one or several sets of
 * PM2.5 thresholds, and a device check that the server refuses. Every test stores project_group_id
 * 88, answers the endpoints it needs, and then builds the activity. thresholds() waits until the
 * loaded warning_value 75 is in the form before typing, so the typed values are entered after the
 * loaded ones. It then clicks save and leaves the waiting or checking to its caller.
 */
package com.mellania.ejianli.ui.dailymanager.environmentalmonitoring;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ui.dailymanager.projectwork.PmTwoFiveSetActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.malinskiy.superrecyclerview.SuperRecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

/** The dust-monitoring page picks the project's first working device and asks for its readings; PM2.5 thresholds are saved. */
public class EnvironmentalMonitoringActivityTest extends AppTest {

    @Test
    public void firstWorkingDeviceIsShownAndRead() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        // e1 has status 0 and e2 status 1, so the page is expected to pass over e1 and pick e2,
        // the first device with status 1.
        answer("getdevices", "{\"errcode\":\"200\",\"msg\":{\"devices\":["
                + "{\"smart_environment_id\":\"e1\",\"device_num\":\"A01\",\"remarks\":\"西门\",\"from_name\":\"总包\",\"status\":\"0\"},"
                + "{\"smart_environment_id\":\"e2\",\"device_num\":\"A02\",\"remarks\":\"东门\",\"from_name\":\"总包\",\"status\":\"1\"}]}}");
        EnvironmentalMonitoringActivity page = Robolectric.buildActivity(EnvironmentalMonitoringActivity.class).setup().get();
        TextView device = (TextView) page.findViewById(R.id.tv_device);
        // The readings request is keyed by project in its path (getEnvironmentInfo/88), so its
        // arrival shows the device has been chosen.
        idleUntil(() -> api.last("getEnvironmentInfo/88") != null);

        // The label joins device_num, remarks and from_name in brackets: A02 + 东门 + (总包).
        assertEquals("A02东门(总包)", device.getText().toString());
        assertEquals("88", api.last("getdevices").queryParam("project_group_id"));
        assertEquals("e2", api.last("getEnvironmentInfo/88").queryParam("smart_environment_id"));
        // The chosen device id is stored with the project id as its key, so 88 maps to e2.
        assertEquals("e2", SpUtils.getInstance(RuntimeEnvironment.getApplication()).getString("88", ""));
    }

    private PmTwoFiveSetActivity thresholds(String value, String remark, String cycle) throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "88");
        sp.save("user_id", "w1");
        answer("getEnvironmentStandard", "{\"errcode\":\"200\",\"msg\":{\"user_id\":\"w1\",\"user_name\":\"王工\",\"is_open\":\"1\","
                + "\"warning_value\":\"75\",\"remark\":\"\",\"warning_cycle\":\"8\"}}");
        PmTwoFiveSetActivity page = Robolectric.buildActivity(PmTwoFiveSetActivity.class, new Intent().putExtra("type", "1")).setup().get();
        EditText count = (EditText) page.findViewById(R.id.edit_alert_count);
        // Typing before the loaded standard arrives would leave the form showing the server's
        // values instead of the test's.
        idleUntil(() -> "75".equals(count.getText().toString()));
        count.setText(value);
        ((EditText) page.findViewById(R.id.edit_content)).setText(remark);
        ((EditText) page.findViewById(R.id.edit_alert_cycle)).setText(cycle);
        // Save is clicked here, but the result is not awaited, because the refused case never
        // sends a request.
        page.findViewById(R.id.tv_reserve).performClick();
        return page;
    }

    @Test
    public void pm25ThresholdsAreSavedAsTyped() throws Exception {
        thresholds("80", "超标通知项目部", "12");
        idleUntil(() -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));

        ApiStandIn.Request saved = api.last("environmentStandardSave");
        assertEquals("88", saved.formField("project_group_id"));
        assertEquals("1", saved.formField("type"));
        assertEquals("1", saved.formField("is_open"));
        assertEquals("w1", saved.formField("user_id"));
        // The type extra 1, the loaded is_open 1 and the stored user_id w1 pass through unchanged.
        // The three typed fields are sent exactly as typed.
        assertEquals("80", saved.formField("warning_value"));
        assertEquals("超标通知项目部", saved.formField("remark"));
        assertEquals("12", saved.formField("warning_cycle"));
    }

    @Test
    public void aCycleOverADayIsRefused() throws Exception {
        // A cycle of 30 lies outside the allowed 6 to 24 hours and is refused on the page, while
        // 12 in the previous test is accepted.
        thresholds("80", "超标通知项目部", "30");

        assertEquals("预警周期不能小于6小时，大于24小时", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("environmentStandardSave").isEmpty());
    }

    @Test
    public void aRefusedDeviceCheckShowsTheServersReason() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getdeviceUnits", "{\"errcode\":\"200\",\"msg\":{\"from\":[{\"smart_from_id\":\"1\",\"from_name\":\"总包\"}]}}");
        // The refusal comes as errcode 500 with a plain string msg, and that text is expected as
        // the toast.
        answer("getEnvironmentDeviceStatus", "{\"errcode\":\"500\",\"msg\":\"设备编号不存在\"}");
        NewEnvironmentalMonitoringActivity page = Robolectric.buildActivity(NewEnvironmentalMonitoringActivity.class,
                new Intent().putExtra("firstAdddevice", false)).setup().get();
        page.findViewById(R.id.rl_choose_device).performClick();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        ListView units = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The unit 总包 is picked from the pop-up list before the device details are typed.
        units.performItemClick(units.getAdapter().getView(0, null, units), 0, 0);
        ((EditText) page.findViewById(R.id.et_device_number)).setText("A09");
        ((EditText) page.findViewById(R.id.et_content)).setText("北门");
        page.findViewById(R.id.tv_submit).performClick();
        idleUntil(() -> "设备编号不存在".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("A09", api.last("getEnvironmentDeviceStatus").queryParam("device_num"));
        // After the refusal, no dialog is left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static String standard(String type, String isOpen, String early, String warning) {
        // The remarks are 预警<type> and 报警<type>, so each saved entry can be told apart by its
        // type. Type 3 is passed as closed, with empty values.
        return "{\"user_id\":\"w1\",\"user_name\":\"王工\",\"type\":\"" + type + "\",\"is_open\":\"" + isOpen + "\","
                + "\"early_warning_value\":\"" + early + "\",\"early_warning_remark\":\"预警" + type + "\",\"early_warning_cycle\":\"8\","
                + "\"warning_value\":\"" + warning + "\",\"warning_remark\":\"报警" + type + "\",\"warning_cycle\":\"12\"}";
    }

    @Test
    public void scrollingTheThresholdsSavesEachAsShown() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "88");
        sp.save("user_id", "w1");
        answer("getEnvironmentStandard", "{\"errcode\":\"200\",\"msg\":{\"standards\":[" + standard("1", "1", "75", "115") + ","
                + standard("2", "1", "150", "250") + "," + standard("3", "0", "", "") + "," + standard("4", "1", "80", "90") + ","
                + standard("5", "1", "10", "15") + "," + standard("6", "1", "70", "85") + "]}}");
        EnvironmentSettingActivity page = Robolectric.buildActivity(EnvironmentSettingActivity.class).setup().get();
        RecyclerView list = ((SuperRecyclerView) page.findViewById(R.id.super_recycler_view)).getRecyclerView();
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
        // The list is scrolled in 100-pixel steps, at most 60 times, until it can scroll no
        // further, so every row gets bound. The always-true wait idles once between steps.
        for (int i = 0; i < 60 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 100);
            idleUntil(() -> true);
        }
        page.findViewById(R.id.tv_reserve).performClick();
        idleUntil(() -> api.last("environmentStandardSave") != null);

        // The body's standards field holds the JSON array as a string, so it is parsed twice.
        JSONArray saved = new JSONArray(new JSONObject(api.last("environmentStandardSave").bodyText()).getString("standards"));
        // The first row, scrolled out of view by then, must still be saved with its loaded 75, 115
        // and 报警1.
        assertEquals("1", saved.getJSONObject(0).getString("type"));
        assertEquals("75", saved.getJSONObject(0).getString("early_warning_value"));
        assertEquals("115", saved.getJSONObject(0).getString("warning_value"));
        assertEquals("报警1", saved.getJSONObject(0).getString("warning_remark"));
    }
}
