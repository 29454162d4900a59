package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 7: on the signature pad the user writes a signature and confirms; the picture is uploaded and kept. */
public class AutographNetActivityTest extends AppTest {

    @Before
    public void allowStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static void stroke(View pad, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void drawnSignatureIsUploadedAndKept() throws Exception {
        answer("updateUserSignature", "{\"errcode\":\"200\",\"msg\":\"{\\\"signature\\\":\\\"/sign/10001.png\\\"}\"}");
        AutographNetActivity activity = Robolectric.buildActivity(AutographNetActivity.class).setup().get();
        View pad = activity.findViewById(R.id.ty_content);
        stroke(pad, MotionEvent.ACTION_DOWN, 10, 10);
        stroke(pad, MotionEvent.ACTION_MOVE, 40, 30);
        stroke(pad, MotionEvent.ACTION_UP, 60, 50);

        activity.findViewById(R.id.tv_base_right2).performClick();
        idleUntil(activity::isFinishing);

        assertTrue(api.last("updateUserSignature").files.containsKey("file"));
        assertEquals("/sign/10001.png", SpUtils.getInstance(activity).get(SpUtils.SIGNATURE, null));
    }

    @Test
    public void emptyPadShowsTheMessageAndSendsNothing() throws Exception {
        AutographNetActivity activity = Robolectric.buildActivity(AutographNetActivity.class).setup().get();
        activity.findViewById(R.id.tv_base_right2).performClick();

        assertEquals("请输入签名", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("updateUserSignature"));
    }
}
