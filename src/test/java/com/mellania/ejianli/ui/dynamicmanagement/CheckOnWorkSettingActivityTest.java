/*
 * Checks that the attendance settings screen loads the saved settings of the project held in
 * preferences and shows them formatted. The map terms are accepted first, and then the test waits
 * on the range field before reading the other fields.
 */
package com.mellania.ejianli.ui.dynamicmanagement;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The attendance settings of the project management screen. */
public class CheckOnWorkSettingActivityTest extends AppTest {

    @Test
    public void theSavedSettingsShowWhenTheScreenOpens() throws Exception {
        // the app's start (MyApplication.agreeInitData) accepts the map terms the address search needs
        MyApplication.getInstance().agreeInitData();
        // The saved project group id becomes the path segment of the settings request,
        // getAttendanceSetting/11.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "11");
        answer("getAttendanceSetting/11", "{\"errcode\":\"200\",\"msg\":{\"setting\":{\"attendance_on\":1,\"clock_alert\":0,"
                + "\"clock_range\":300,\"clock_location_name\":\"一号工地大门\",\"clock_location\":\"\",\"work_day\":\"23456\","
                + "\"start_work_time\":30600,\"off_work_time\":63000,\"clock_in_alert\":10}}}");
        CheckOnWorkSettingActivity setting = Robolectric.buildActivity(CheckOnWorkSettingActivity.class).setup().get();
        TextView range = setting.findViewById(R.id.tv_clock_range);
        // clock_range 300 is shown with a unit suffix; once this text appears the reply has been
        // applied to every field.
        idleUntil(() -> "300米".equals(range.getText().toString()));
        assertEquals("一号工地大门", ((TextView) setting.findViewById(R.id.tv_clock_location_name)).getText().toString());
        // clock_in_alert 10 is rendered as a minutes-ahead label.
        assertEquals("提前10分钟", ((TextView) setting.findViewById(R.id.tv_clock_in_alert)).getText().toString());
    }
}
