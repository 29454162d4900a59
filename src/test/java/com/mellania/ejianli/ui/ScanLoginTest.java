/*
 * Covers the web-login QR flow. A scanned URL's last path segment is reported to scanLogin with
 * status 0 and opens the ScanLogin screen with that uuid. Confirming there sends status 1 and
 * closes the screen. Failed replies leave the scanner or the confirmation screen open with a toast
 * instead. Replies are set before the screen or scan starts, and each test idles until the finish,
 * request or toast it expects.
 */
package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mellania.R;
import com.mellania.ejianli.AppTest;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A web-login QR code scanned from the messages tab is reported, the user confirms, and the code's uuid is approved. */
public class ScanLoginTest extends AppTest {

    @Test
    public void confirmApprovesTheScannedLogin() throws Exception {
        answer("scanLogin", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        // ScanLogin reads the uuid only from this extra, so it is built from an intent rather than
        // a bare activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanLogin.class).putExtra("uuid", "qr-uuid-1");
        ScanLogin activity = Robolectric.buildActivity(ScanLogin.class, intent).setup().get();

        activity.findViewById(R.id.btn_confirm).performClick();
        idleUntil(activity::isFinishing);

        JSONObject sent = new JSONObject(api.last("scanLogin").bodyText());
        assertEquals("qr-uuid-1", sent.getString("uuid"));
        // Confirming sends status 1. Reporting a fresh scan sends 0.
        assertEquals("1", sent.getString("status"));
        assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void scanningAWebLoginCodeReportsItAndOpensTheConfirmation() throws Exception {
        // The messages tab the scan starts from also asks for the news count, so it is given a
        // reply.
        answer("queryNewsCount", "{\"errcode\":\"200\",\"msg\":{\"news\":0}}");
        answer("scanLogin", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        // The uuid is taken from the URL's last path segment: from this URL, qr-uuid-3.
        com.zbar.lib.CaptureActivity scan = com.mellania.ejianli.QrScan.show("http://www.scanhost.example/scan/qr-uuid-3");
        idleUntil(scan::isFinishing);

        JSONObject sent = new JSONObject(api.last("scanLogin").bodyText());
        assertEquals("qr-uuid-3", sent.getString("uuid"));
        assertEquals("0", sent.getString("status"));
        Intent confirm = org.robolectric.Shadows.shadowOf(scan).getNextStartedActivity();
        assertEquals(ScanLogin.class.getName(), confirm.getComponent().getClassName());
        assertEquals("qr-uuid-3", confirm.getStringExtra("uuid"));
    }

    @Test
    public void anExpiredWebLoginCodeIsToldAndScanningGoesOn() throws Exception {
        answer("queryNewsCount", "{\"errcode\":\"200\",\"msg\":{\"news\":0}}");
        // An errcode of 500 marks the code as rejected, and the scanner shows the timeout toast.
        answer("scanLogin", "{\"errcode\":\"500\",\"msg\":\"expired\"}");
        com.zbar.lib.CaptureActivity scan = com.mellania.ejianli.QrScan.show("http://www.scanhost.example/scan/qr-uuid-4");
        idleUntil(() -> api.last("scanLogin") != null);
        idleUntilAnswered();

        assertEquals("二维码超时，登陆失败，请刷新页面！", ShadowToast.getTextOfLatestToast());
        // The preview's private mCamera is read by reflection. While it is not null the camera is
        // still held, so scanning goes on.
        java.lang.reflect.Field camera = com.zbar.lib.camera.CameraPreview.class.getDeclaredField("mCamera");
        camera.setAccessible(true);
        assertTrue(camera.get(scan.findViewById(R.id.capture_preview)) != null);
        assertTrue(!scan.isFinishing());
    }

    @Test
    public void refusedCancelKeepsTheScreenOpen() throws Exception {
        // The cancel request also gets an error reply, which makes the screen stay up with a toast
        // instead of closing.
        answer("scanLogin", "{\"errcode\":\"500\",\"msg\":\"expired\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScanLogin.class).putExtra("uuid", "qr-uuid-2");
        ScanLogin activity = Robolectric.buildActivity(ScanLogin.class, intent).setup().get();

        activity.findViewById(R.id.btn_cancel).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);

        assertEquals("取消登录错误，请返回！", ShadowToast.getTextOfLatestToast());
        assertTrue(!activity.isFinishing());
    }
}
