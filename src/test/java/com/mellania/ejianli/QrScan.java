/*
 * Opens the scanner the way a user reaches it from the messages tab, then feeds its camera one
 * preview frame containing a QR code. show hosts a MessagePager in a bare FragmentActivity, clicks
 * through the title bar's menu, builds the CaptureActivity that was started, and calls showTo.
 * showTo creates the preview surface, takes the camera CameraPreview opened, and hands it a frame
 * drawn by ZXing at the preview's size.
 */
package com.mellania.ejianli;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.mellania.R;
import com.mellania.ejianli.base.details.MessagePager;
import com.zbar.lib.CaptureActivity;
import com.zbar.lib.camera.CameraPreview;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

/** The messages tab's scanner ("+" menu, tv_add_meet -> CaptureActivity), its camera shown a QR code as a user holds one up. */
public final class QrScan {

    private QrScan() {
    }

    /** Opens the scanner from the messages tab (the test has answered queryNewsCount) and shows its camera the text as a QR code. */
    public static CaptureActivity show(String text) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MessagePager messages = new MessagePager();
        // commitNow adds the fragment synchronously, so its view is available on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, messages).commitNow();
        ViewGroup root = (ViewGroup) messages.getView();
        // The third child is clicked on every EaseTitleBar directly under the fragment's root
        // view. That this child is the menu button rests only on the index.
        for (int i = 0; i < root.getChildCount(); i++) {
            if (root.getChildAt(i) instanceof EaseTitleBar) {
                ((EaseTitleBar) root.getChildAt(i)).getChildAt(2).performClick();
            }
        }
        // The menu is taken as the latest PopupWindow the application has seen. tv_add_meet inside
        // it starts the scanner from the host activity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_add_meet).performClick();
        Intent toScan = shadowOf(host).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), toScan.getComponent().getClassName());

        ActivityController<CaptureActivity> scan = Robolectric.buildActivity(CaptureActivity.class, toScan).setup();
        showTo(scan, text);
        return scan.get();
    }

    /** Shows the camera of a set-up scanner screen (its CameraPreview capture_preview) the text as a QR code. */
    public static void showTo(ActivityController<? extends Activity> scan, String text) throws Exception {
        // After window focus is given, every callback on the fake surface holder gets
        // surfaceCreated by hand, CameraPreview's among them, and that starts its preview.
        scan.windowFocusChanged(true);
        CameraPreview preview = (CameraPreview) scan.get().findViewById(R.id.capture_preview);
        SurfaceView surface = (SurfaceView) preview.getChildAt(0);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // Read from the private field that CameraPreview.start fills when it opens the camera.
        Field opened = CameraPreview.class.getDeclaredField("mCamera");
        opened.setAccessible(true);
        Camera camera = (Camera) opened.get(preview);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // a greyscale frame (Y800, as the preview delivers it)
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // Sized like a YUV 4:2:0 frame: width*height luma bytes plus half as many again. A 640x480
        // preview gives 460800 bytes; the loop writes the first 307200, and the rest stay 0.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Dark modules become 0 and light ones 255, written row by row at index y*width+x.
                frame[y * size.width + x] = (byte) (qr.get(x, y) ? 0 : 255);
            }
        }
        // The shadow camera passes the frame to the preview callback that startPreview registered,
        // which is CameraPreview's CameraScanAnalysis.
        shadowOf(camera).invokePreviewCallback(frame);
    }
}
