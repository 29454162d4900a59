package com.mellania.ejianli.ui.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 78: a customer's live-video page lists the project's cameras by name. */
public class RealTimeMonitorListActivityTest extends AppTest {

    @Test
    public void customerSeesTheProjectsCameras() throws Exception {
        // the user accepted the terms on the welcome screen, which starts the SDKs (image loader among them)
        MyApplication.getInstance().agreeInitData();
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "88");
        sp.save("unit_type", "20");
        answer("getCamerasByUserId", "{\"errcode\":\"200\",\"msg\":{\"examineNumber\":0,\"cameras\":["
                + "{\"camera_id\":\"c1\",\"camera_serial\":\"E100\",\"comment\":\"大门口\",\"img_url\":\"\",\"auth\":\"1\"},"
                + "{\"camera_id\":\"c2\",\"camera_serial\":\"E200\",\"comment\":\"塔吊顶\",\"img_url\":\"\",\"auth\":\"1\"}]}}");
        RealTimeMonitorListActivity page = Robolectric.buildActivity(RealTimeMonitorListActivity.class).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("塔吊顶"));

        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).contains("大门口"));
        assertEquals("0", api.last("getCamerasByUserId").queryParam("onlyMine"));
    }
}
