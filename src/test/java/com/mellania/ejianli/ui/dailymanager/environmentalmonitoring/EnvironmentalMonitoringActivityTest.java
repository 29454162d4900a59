package com.mellania.ejianli.ui.dailymanager.environmentalmonitoring;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 79: the dust-monitoring page picks the project's first working device and asks for its readings. */
public class EnvironmentalMonitoringActivityTest extends AppTest {

    @Test
    public void firstWorkingDeviceIsShownAndRead() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getdevices", "{\"errcode\":\"200\",\"msg\":{\"devices\":["
                + "{\"smart_environment_id\":\"e1\",\"device_num\":\"A01\",\"remarks\":\"西门\",\"from_name\":\"总包\",\"status\":\"0\"},"
                + "{\"smart_environment_id\":\"e2\",\"device_num\":\"A02\",\"remarks\":\"东门\",\"from_name\":\"总包\",\"status\":\"1\"}]}}");
        EnvironmentalMonitoringActivity page = Robolectric.buildActivity(EnvironmentalMonitoringActivity.class).setup().get();
        TextView device = (TextView) page.findViewById(R.id.tv_device);
        idleUntil(() -> api.last("getEnvironmentInfo/88") != null);

        assertEquals("A02东门(总包)", device.getText().toString());
        assertEquals("88", api.last("getdevices").queryParam("project_group_id"));
        assertEquals("e2", api.last("getEnvironmentInfo/88").queryParam("smart_environment_id"));
        assertEquals("e2", SpUtils.getInstance(RuntimeEnvironment.getApplication()).getString("88", ""));
    }
}
