/*
 * Tests the monitoring screens under Robolectric: the customer's camera list, binding a camera by
 * serial and verification code, adding a monitor area, and deciding an area access application.
 * Form helpers fill the field and press submit without waiting. The success test then waits for
 * the resulting request or page, while the empty-field test checks the toast and the empty request
 * log right away. Each test first stores project id 88 in SpUtils, which the add requests are
 * checked to carry.
 */
package com.mellania.ejianli.ui.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.ui.addcamera.AddCameraDeviceActivity;
import com.mellania.ejianli.ui.addcamera.YingShiChannelNumListActivity;
import com.mellania.ejianli.ui.monitor.MonitorAreaManageActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A customer's live-video page lists the cameras; a monitor area is added; an EZVIZ camera is added by serial and code. */
public class RealTimeMonitorListActivityTest extends AppTest {

    @Test
    public void customerSeesTheProjectsCameras() throws Exception {
        // the user accepted the terms on the welcome screen, which starts the SDKs (image loader among them)
        MyApplication.getInstance().agreeInitData();
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "88");
        // unit_type 20 is the customer case, in which the list must be requested with onlyMine 0
        // as checked below.
        sp.save("unit_type", "20");
        answer("getCamerasByUserId", "{\"errcode\":\"200\",\"msg\":{\"examineNumber\":0,\"cameras\":["
                + "{\"camera_id\":\"c1\",\"camera_serial\":\"E100\",\"comment\":\"大门口\",\"img_url\":\"\",\"auth\":\"1\"},"
                + "{\"camera_id\":\"c2\",\"camera_serial\":\"E200\",\"comment\":\"塔吊顶\",\"img_url\":\"\",\"auth\":\"1\"}]}}");
        RealTimeMonitorListActivity page = Robolectric.buildActivity(RealTimeMonitorListActivity.class).setup().get();
        // Waits for the second camera's comment, then checks the first, so both rows must be
        // shown.
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("塔吊顶"));

        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).contains("大门口"));
        assertEquals("0", api.last("getCamerasByUserId").queryParam("onlyMine"));
    }

    /**
     * Opens the add-camera page at step 2 with the serial already set, enters the code and presses
     * submit, returning without waiting.
     */
    private AddCameraDeviceActivity secondStep(String code) {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        Intent intent = new Intent().putExtra("step", 2).putExtra("serialnum", "E41234567");
        AddCameraDeviceActivity page = Robolectric.buildActivity(AddCameraDeviceActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.edit_verification_code)).setText(code);
        page.findViewById(R.id.tv_base_right1).performClick();
        return page;
    }

    @Test
    public void addingAnEzvizCameraBindsItsSerialAndCodeThenAsksForChannels() throws Exception {
        AddCameraDeviceActivity page = secondStep("ABCDEF");
        // peek leaves the Intent in place for getNextStartedActivity below.
        idleUntil(() -> shadowOf(page).peekNextStartedActivity() != null);

        JSONObject sent = new JSONObject(api.last("bindingCameraInfo").bodyText());
        assertEquals("88", sent.getString("projectGroupId"));
        assertEquals("E41234567", sent.getString("cameraSerial"));
        assertEquals("ABCDEF", sent.getString("validateCode"));
        Intent channels = shadowOf(page).getNextStartedActivity();
        assertEquals(YingShiChannelNumListActivity.class.getName(), channels.getComponent().getClassName());
        // The serial that was bound is the same one handed to the channel list, under the key
        // serialNum.
        assertEquals("E41234567", channels.getStringExtra("serialNum"));
    }

    @Test
    public void aCameraWithoutItsCodeIsNotSent() throws Exception {
        secondStep("");

        assertEquals("请输入设备验证码", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("bindingCameraInfo").isEmpty());
    }

    /**
     * Loads two areas, opens the add dialog from the title bar's right icon, types the name into
     * the dialog's EditText and confirms.
     */
    private MonitorAreaManageActivity addArea(String name) throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getRegions", "{\"errcode\":\"200\",\"msg\":{\"regions\":["
                + "{\"smartCameraRegionId\":\"r1\",\"name\":\"1号楼\",\"deviceNumber\":\"3\",\"number\":\"2\"},"
                + "{\"smartCameraRegionId\":\"r2\",\"name\":\"生活区\",\"deviceNumber\":\"1\",\"number\":\"0\"}]}}");
        MonitorAreaManageActivity page = Robolectric.buildActivity(MonitorAreaManageActivity.class).setup().get();
        idleUntil(() -> ScreenRows.of(page.getWindow().getDecorView()).contains("生活区"));
        page.findViewById(R.id.iv_base_right1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) shadowOf(dialog).getView()).setText(name);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        return page;
    }

    @Test
    public void anAreaIsAddedToTheProjectsMonitorAreas() throws Exception {
        MonitorAreaManageActivity page = addArea("塔吊区");
        // A second getRegions request shows the list was reloaded after the add; the rows checked
        // below come from that reload.
        idleUntil(() -> api.requests("getRegions").size() == 2);

        // Row text is built from name, deviceNumber and number: 3 devices and 2 shares give this
        // line.
        assertTrue(ScreenRows.of(page.getWindow().getDecorView()).contains("1号楼 设备：3台 已分享：2人"));
        JSONObject sent = new JSONObject(api.last("setRegion").bodyText());
        assertEquals("88", sent.getString("projectGroupId"));
        assertEquals("塔吊区", sent.getString("name"));
        // A new area is sent without a region id.
        assertTrue(!sent.has("smartCameraRegionId"));
        // The text is read from the toast's view, which is a TextView here.
        assertEquals("添加成功！", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
    }

    /**
     * A single space counts as no name, so blank names are rejected before any request.
     */
    @Test
    public void anAreaWithoutANameIsNotAdded() throws Exception {
        addArea(" ");

        assertEquals("请输入区域名称", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("setRegion").isEmpty());
    }

    /**
     * The row is first shown undecided (auth 0); after a refresh the same position holds a decided
     * application (auth 1), and clicking its status must not send a decision.
     */
    @Test
    public void anApplicationDecidedSinceTheLastLoadIsNotDecidedAgainFromItsRow() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "88");
        answer("getApplyRegionUsers", "{\"errcode\":\"200\",\"msg\":{\"users\":[{\"userId\":\"u1\",\"smartCameraRegionId\":\"r1\",\"auth\":\"0\",\"applyTime\":\"1700000000\",\"userName\":\"张三\"}]}}");
        MonitorApplyRecordActivity page = Robolectric.buildActivity(MonitorApplyRecordActivity.class, new Intent().putExtra("camera_id", "c1")).setup().get();
        // filledList finds the list that is showing data; its first child appearing means the
        // first load has been drawn.
        idleUntil(() -> ScreenRows.filledList(page.getWindow().getDecorView()) != null
                && ScreenRows.filledList(page.getWindow().getDecorView()).getChildCount() > 0);
        answer("getApplyRegionUsers", "{\"errcode\":\"200\",\"msg\":{\"users\":[{\"userId\":\"u2\",\"smartCameraRegionId\":\"r2\",\"auth\":\"1\",\"applyTime\":\"1700000000\",\"userName\":\"李四\"}]}}");
        // onRefresh is called directly, as a pull to refresh would, and reloads from the replaced
        // reply.
        page.onRefresh();
        TextView status = (TextView) ScreenRows.filledList(page.getWindow().getDecorView()).getChildAt(0).findViewById(R.id.tv_agreen);
        idleUntil(() -> "已同意".equals(status.getText().toString()));

        status.performClick();
        // Waiting for outstanding replies ensures a decision request, had one been sent, would
        // already be in the log.
        idleUntilAnswered();
        assertTrue(api.requests("examineRegionApply").isEmpty());
    }
}
