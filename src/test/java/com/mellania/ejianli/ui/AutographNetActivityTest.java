package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.ui.cqsign.NormalAddSignatureActivity;
import com.mellania.ejianli.ui.cqsign.NormalSignatureActivity;
import com.mellania.ejianli.utils.SpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** Job 7: the user writes a signature on the pad (uploaded and kept), sees the personal practice seals and adds one. */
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

    @Test
    public void namedSealPictureIsUploaded() throws Exception {
        answer("normalGetSeals", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":0,\"seals\":[]}}");
        answer("normalAddUserSeals", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        NormalSignatureActivity seals = Robolectric.buildActivity(NormalSignatureActivity.class).setup().get();
        idleUntil(() -> api.last("normalGetSeals") != null
                && seals.findViewById(R.id.iv_base_right1).getVisibility() == View.VISIBLE);
        seals.findViewById(R.id.iv_base_right1).performClick();
        Intent toAdd = shadowOf(seals).getNextStartedActivityForResult().intent;
        NormalAddSignatureActivity add = Robolectric.buildActivity(NormalAddSignatureActivity.class, toAdd).setup().get();

        add.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入签章名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_name)).setText("张监理执业章");
        add.findViewById(R.id.iv).performClick();
        File png = folder.newFile("seal.png");
        ListView pick = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        pick.performItemClick(null, 1, 0);
        Intent toFile = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(toFile, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        add.findViewById(R.id.tv_submit).performClick();
        idleUntil(add::isFinishing);

        assertEquals("张监理执业章", api.last("normalAddUserSeals").formField("seal_name"));
        assertTrue(api.last("normalAddUserSeals").files.containsKey("file"));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void sealsAreListedAndEditedInPlaceOfAdding() throws Exception {
        // the app's start (MyApplication.agreeInitData) sets up the image loader the seal rows use
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
        answer("normalGetSeals", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"seals\":["
                + "{\"seal_id\":\"81\",\"seal_name\":\"张监理执业章\",\"seal_mime\":\"\"},"
                + "{\"seal_id\":\"82\",\"seal_name\":\"张监理注册章\",\"seal_mime\":\"\"}]}}");
        NormalSignatureActivity seals = Robolectric.buildActivity(NormalSignatureActivity.class).setup().get();
        RecyclerView list = ((SuperRecyclerView) seals.findViewById(R.id.super_recycler_view)).getRecyclerView();
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("1", api.last("normalGetSeals").queryParam("seal_type"));
        // with seals on file there is no add button
        assertEquals(View.GONE, seals.findViewById(R.id.iv_base_right1).getVisibility());
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
