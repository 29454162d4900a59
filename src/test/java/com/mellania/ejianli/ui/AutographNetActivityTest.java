/*
 * Covers the signature and seal screens under Robolectric. The tests draw on the pad and upload
 * the drawing, name and upload a seal picture, list existing seals, pick a seal photo from the
 * gallery, add a seal behind a live-face check, register a face before a first signature, refuse a
 * person still under review, and reset the second-level password with an SMS code. FaceCamera and
 * FaceRecorder replace the camera and the recorder, so the face screen receives fixed bytes as its
 * photo and video. Screens opened for a result are built by hand from the started intent, and
 * their results are fed back through receiveResult.
 */
package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.base.details.CQPeopleForRecordActivity;
import com.mellania.ejianli.base.details.SignatureListActivity;
import com.mellania.ejianli.base.details.mypager.AddSignActivity;
import com.mellania.ejianli.ui.cqsign.ForgetSignSetPasswordActivity;
import com.mellania.ejianli.ui.cqsign.GeneralSignSetPasswordActivity;
import com.mellania.ejianli.ui.cqsign.NormalAddSignatureActivity;
import com.mellania.ejianli.ui.cqsign.NormalSignatureActivity;
import com.mellania.ejianli.ui.personnel.chongqingsign.ChongQingAutoTakePhotoActivity;
import com.mellania.ejianli.utils.MD5Utils;
import com.mellania.ejianli.utils.SpUtils;
import com.prironor.photopicker.PhotoPickerActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import cn.smssdk.SMSSDK;

/** The user writes a signature on the pad (uploaded and kept), sees the personal practice seals and adds one;
 *  a personal practice seal is added after the face check the app's server makes on the camera's photo and video; a
 *  person the Chongqing committee approved registers the face before the first signature (one still in review is
 *  stopped); a forgotten second-level password is reset with the SMS code sent to the account's phone. */
public class AutographNetActivityTest extends AppTest {

    /** The phone's camera: the picture it takes is the face the test holds in front of it. */
    @Implements(Camera.class)
    public static class FaceCamera extends ShadowCamera {
        /**
         * Set by lookIntoTheCamera before the face screen starts. It is static because Robolectric
         * creates the shadow instance itself.
         */
        static byte[] face;
        /**
         * The real Camera behind this shadow. It is handed to the callback the way the platform's
         * takePicture would pass it.
         */
        @RealObject
        private Camera camera;

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            // Skips the shutter and raw callbacks and delivers face at once as the JPEG data, so
            // the screen's picture callback runs within the call.
            jpeg.onPictureTaken(face, camera);
        }
    }

    /** The phone's video recorder: what it records is the video the test holds in front of the camera. */
    @Implements(MediaRecorder.class)
    public static class FaceRecorder extends ShadowMediaRecorder {
        /**
         * Written to the recorder's output file on stop. The tests also compare it with the Base64
         * actionVideo sent to the server.
         */
        static byte[] video;

        @Implementation
        protected void stop() {
            // Writes video to the path the screen set as output before the stock stop runs, so the
            // screen finds a recorded file. A write failure is rethrown unchecked because stop()
            // declares no checked exception.
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(video);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            super.stop();
        }
    }

    @Before
    public void allowStorageCameraAndMicrophone() {
        // Runs before every test, so permission checks for storage, camera and microphone pass in
        // each screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    /**
     * Sends one touch event at (x, y) with down time and event time both set to now and a meta
     * state of 0.
     */
    private static void stroke(View pad, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void drawnSignatureIsUploadedAndKept() throws Exception {
        // Here msg is itself a JSON string holding the signature path, so the reply is parsed in
        // two steps.
        answer("updateUserSignature", "{\"errcode\":\"200\",\"msg\":\"{\\\"signature\\\":\\\"/sign/10001.png\\\"}\"}");
        AutographNetActivity activity = Robolectric.buildActivity(AutographNetActivity.class).setup().get();
        View pad = activity.findViewById(R.id.ty_content);
        // A down, a move and an up make one stroke from (10,10) through (40,30) to (60,50), so the
        // pad is no longer empty.
        stroke(pad, MotionEvent.ACTION_DOWN, 10, 10);
        stroke(pad, MotionEvent.ACTION_MOVE, 40, 30);
        stroke(pad, MotionEvent.ACTION_UP, 60, 50);

        activity.findViewById(R.id.tv_base_right2).performClick();
        idleUntil(activity::isFinishing);

        // The drawing goes up as the multipart file named file, and the path returned by the
        // server is kept under SpUtils.SIGNATURE.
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
    public void submitImageOnAnEmptyPadSendsNothing() throws Exception {
        AutographNetActivity activity = Robolectric.buildActivity(AutographNetActivity.class).setup().get();
        // iv_submit is a second way to submit, and it must refuse an empty pad just as the title
        // button does.
        activity.findViewById(R.id.iv_submit).performClick();
        // Letting any pending request go out first makes the null check below meaningful.
        idleUntilAnswered();

        assertEquals("请输入签名", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("updateUserSignature"));
    }

    @Test
    public void namedSealPictureIsUploaded() throws Exception {
        // An empty seal list, so the add button is shown.
        answer("normalGetSeals", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":0,\"seals\":[]}}");
        answer("normalAddUserSeals", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        NormalSignatureActivity seals = Robolectric.buildActivity(NormalSignatureActivity.class).setup().get();
        idleUntil(() -> api.last("normalGetSeals") != null
                && seals.findViewById(R.id.iv_base_right1).getVisibility() == View.VISIBLE);
        seals.findViewById(R.id.iv_base_right1).performClick();
        // The add screen is built from the intent the list screen started for a result.
        Intent toAdd = shadowOf(seals).getNextStartedActivityForResult().intent;
        NormalAddSignatureActivity add = Robolectric.buildActivity(NormalAddSignatureActivity.class, toAdd).setup().get();

        add.findViewById(R.id.tv_submit).performClick();
        // A submit without a name is refused before any picture is needed.
        assertEquals("请输入签章名称", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_name)).setText("张监理执业章");
        add.findViewById(R.id.iv).performClick();
        // An empty file in the test's temporary folder is returned as the chosen picture.
        File png = folder.newFile("seal.png");
        // The picture source menu is a dialog, and findList walks its decor view to reach the
        // option list.
        ListView pick = findList(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // Position 1 is the file source, which starts an activity for a result. The result is
        // answered with the file's Uri.
        pick.performItemClick(null, 1, 0);
        Intent toFile = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(toFile, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        add.findViewById(R.id.tv_submit).performClick();
        idleUntil(add::isFinishing);

        assertEquals("张监理执业章", api.last("normalAddUserSeals").formField("seal_name"));
        assertTrue(api.last("normalAddUserSeals").files.containsKey("file"));
        // The add screen hands RESULT_OK back to the list screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void sealsAreListedAndEditedInPlaceOfAdding() throws Exception {
        // the app's start (MyApplication.agreeInitData) sets up the image loader the seal rows use
        MyApplication.getInstance().agreeInitData();
        answer("normalGetSeals", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"seals\":["
                + "{\"seal_id\":\"81\",\"seal_name\":\"张监理执业章\",\"seal_mime\":\"\"},"
                + "{\"seal_id\":\"82\",\"seal_name\":\"张监理注册章\",\"seal_mime\":\"\"}]}}");
        NormalSignatureActivity seals = Robolectric.buildActivity(NormalSignatureActivity.class).setup().get();
        RecyclerView list = ((SuperRecyclerView) seals.findViewById(R.id.super_recycler_view)).getRecyclerView();
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The list request carries seal_type 1.
        assertEquals("1", api.last("normalGetSeals").queryParam("seal_type"));
        // with seals on file there is no add button
        assertEquals(View.GONE, seals.findViewById(R.id.iv_base_right1).getVisibility());
    }

    @Test
    public void sealPhotoPickedFromTheGalleryIsShown() throws Exception {
        AddSignActivity add = Robolectric.buildActivity(AddSignActivity.class).setup().get();
        add.findViewById(R.id.iv).performClick();
        // Position 0 is the gallery source, which starts PhotoPickerActivity.
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 0, 0);
        Intent toPicker = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(PhotoPickerActivity.class.getName(), toPicker.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(folder.newFile("seal.jpg").getPath()));
        // The picker's result carries the chosen paths under picker_result, and a single path is
        // enough for the preview to show.
        shadowOf(add).receiveResult(toPicker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("picker_result", picked));
        assertEquals(View.VISIBLE, add.findViewById(R.id.iv_show).getVisibility());
    }

    @Test
    @Config(shadows = {FaceCamera.class, FaceRecorder.class})
    public void sealIsAddedAfterTheServerChecksTheFace() throws Exception {
        // Group id 501 is expected to reach the live-face request as projectGroupId.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "501");
        answer("facedetectLiveFace", "{\"errcode\":\"200\",\"msg\":{\"isLiveness\":\"1\"}}");
        answer("facedetectMatch", "{\"errcode\":\"200\",\"msg\":{\"ticket\":\"face-ticket-77\"}}");
        answer("addUserSeals", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        AddSignActivity add = namedSealWithPicture();
        // Submitting a named seal with a picture first opens the face check for a result, before
        // any upload.
        add.findViewById(R.id.tv_sumbit).performClick();
        Intent toFace = shadowOf(add).getNextStartedActivityForResult().intent;
        ChongQingAutoTakePhotoActivity face = lookIntoTheCamera(toFace);
        // The photo taken by FaceCamera goes up first, as the file of the live-face request.
        idleUntil(() -> api.last("facedetectLiveFace") != null);
        assertTrue(api.last("facedetectLiveFace").files.containsKey("file"));
        assertEquals("501", api.last("facedetectLiveFace").formField("projectGroupId"));
        // the photo is live: the camera records a short video for the match
        idleUntil(() -> {
            // Each poll moves the main looper on by a second, so the screen's timed steps,
            // recording and stopping, run until the screen finishes.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return face.isFinishing();
        });

        // The match body carries the FaceRecorder bytes Base64-encoded without line wraps.
        assertEquals(Base64.encodeToString(FaceRecorder.video, Base64.NO_WRAP),
                new JSONObject(api.last("facedetectMatch").bodyText()).getString("actionVideo"));
        assertEquals("face-ticket-77", SpUtils.getInstance(face).get("face_ticket_cqjw", null));
        assertEquals(Activity.RESULT_OK, shadowOf(face).getResultCode());
        // No seal is uploaded yet, because the add screen waits for the face screen's result.
        assertNull(api.last("addUserSeals"));
        // Passing the face screen's result back to the add screen is what leads to the seal
        // upload.
        shadowOf(add).receiveResult(toFace, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        idleUntil(add::isFinishing);
        assertEquals("张监理执业章", api.last("addUserSeals").formField("seal_name"));
        assertTrue(api.last("addUserSeals").files.containsKey("file"));
    }

    @Test
    @Config(shadows = {FaceCamera.class, FaceRecorder.class})
    public void faceTheServerFindsNotLiveStopsTheCheck() throws Exception {
        answer("facedetectLiveFace", "{\"errcode\":\"200\",\"msg\":{\"isLiveness\":\"0\"}}");
        AddSignActivity add = namedSealWithPicture();
        add.findViewById(R.id.tv_sumbit).performClick();
        ChongQingAutoTakePhotoActivity face = lookIntoTheCamera(shadowOf(add).getNextStartedActivityForResult().intent);
        // With isLiveness 0, the screen finishes cancelled after a toast, and no match request
        // follows.
        idleUntil(face::isFinishing);

        assertEquals("活体检测失败,重新检测", latestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(face).getResultCode());
        assertTrue(api.requests("facedetectMatch").isEmpty());
    }

    @Test
    @Config(shadows = {FaceCamera.class, FaceRecorder.class})
    public void approvedPersonRegistersTheFaceBeforeTheFirstSignature() throws Exception {
        // Status GC0011002 is the approved case here, and GC0011001 in the next test is the one
        // still under review.
        answer("getPersonInfoTX", personInfo("GC0011002"));
        answer("getToken", "{\"errcode\":\"200\",\"msg\":{\"data\":{\"token\":\"ca-token-5\"}}}");
        answer("facedetectLiveFace", "{\"errcode\":\"200\",\"msg\":{\"isLiveness\":\"1\"}}");
        answer("facedetectRegister", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        SignatureListActivity signing = Robolectric.buildActivity(SignatureListActivity.class).setup().get();
        // Waiting for identity_code in SpUtils shows that the person-info reply has been handled.
        idleUntil(() -> "500101198001010011".equals(SpUtils.getInstance(signing).get("identity_code", null)));
        // With collection_face_status 0, the face mark stays hidden.
        assertEquals(View.GONE, signing.findViewById(R.id.ll_face_up).getVisibility());

        signing.findViewById(R.id.ll_sign).performClick();
        // The face screen is started only after the signing click's own steps, so the wait polls
        // for a started activity.
        idleUntil(() -> shadowOf(signing).peekNextStartedActivityForResult() != null);
        Intent toFace = shadowOf(signing).getNextStartedActivityForResult().intent;
        ChongQingAutoTakePhotoActivity face = lookIntoTheCamera(toFace);
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return face.isFinishing();
        });

        assertTrue(api.last("facedetectLiveFace").files.containsKey("file"));
        assertEquals(Base64.encodeToString(FaceRecorder.video, Base64.NO_WRAP),
                new JSONObject(api.last("facedetectRegister").bodyText()).getString("actionVideo"));
        // A first registration goes to facedetectRegister, so no match request is made.
        assertTrue(api.requests("facedetectMatch").isEmpty());
        shadowOf(signing).receiveResult(toFace, shadowOf(face).getResultCode(), shadowOf(face).getResultIntent());
        // After the face screen returns, the mark shows and collection_face_status is stored as 1.
        assertEquals(View.VISIBLE, signing.findViewById(R.id.ll_face_up).getVisibility());
        assertEquals("1", SpUtils.getInstance(signing).get("collection_face_status", null));
    }

    @Test
    public void personTheCommitteeStillReviewsCannotSign() throws Exception {
        answer("getPersonInfoTX", personInfo("GC0011001"));
        SignatureListActivity signing = Robolectric.buildActivity(SignatureListActivity.class).setup().get();
        idleUntil(() -> "500101198001010011".equals(SpUtils.getInstance(signing).get("identity_code", null)));

        signing.findViewById(R.id.ll_sign).performClick();
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        // The refusal is an AlertDialog whose custom view is a TextView holding the review
        // message.
        assertEquals("人员备案信息审核中", ((TextView) shadowOf(refused).getView()).getText().toString());
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button leads to CQPeopleForRecordActivity, and the token request is never
        // made.
        assertEquals(CQPeopleForRecordActivity.class.getName(), shadowOf(signing).getNextStartedActivity().getComponent().getClassName());
        assertTrue(api.requests("getToken").isEmpty());
    }

    /**
     * Builds a person-info reply with the given committee status. Every other field is fixed:
     * submit_status 2, all three collection statuses 0, and the identity_code the tests wait for.
     */
    private static String personInfo(String committeeStatus) {
        return "{\"errcode\":\"200\",\"msg\":{\"user\":{\"status\":\"" + committeeStatus + "\",\"submit_status\":\"2\","
                + "\"collection_face_status\":\"0\",\"collection_signature_status\":\"0\",\"collection_seal_status\":\"0\","
                + "\"identity_code\":\"500101198001010011\",\"mobile_phone\":\"13800000001\",\"person_name\":\"张监理\"}}}";
    }

    @Test
    public void secondLevelPasswordIsResetWithTheCodeSentToTheAccountPhone() throws Exception {
        answer("ResetLevelTwoPassword", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        // loginid is the account phone number that the code is sent to.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("loginid", "13800000001");
        GeneralSignSetPasswordActivity password = Robolectric.buildActivity(GeneralSignSetPasswordActivity.class,
                new Intent().putExtra("update", true)).setup().get();
        // Opened with update true, the screen's right title button leads to the forgotten-password
        // screen for a result.
        password.findViewById(R.id.tv_base_right1).performClick();
        Intent toForgotten = shadowOf(password).getNextStartedActivityForResult().intent;
        ForgetSignSetPasswordActivity forgotten = Robolectric.buildActivity(ForgetSignSetPasswordActivity.class, toForgotten).setup().get();
        // the screen sends a code to the account's phone as it opens
        String code = SMSSDK.inbox("13800000001");
        ((EditText) forgotten.findViewById(R.id.edit_code)).setText(code);
        ((EditText) forgotten.findViewById(R.id.edit_one)).setText("246810");
        ((EditText) forgotten.findViewById(R.id.edit_two)).setText("246810");
        forgotten.findViewById(R.id.tv_submit).performClick();
        idleUntil(forgotten::isFinishing);

        JSONObject sent = new JSONObject(api.last("ResetLevelTwoPassword").bodyText());
        assertEquals(code, sent.getString("phone_code"));
        // The new password is sent as MD5Utils.encode of the typed value, alongside the SMS code
        // as phone_code.
        assertEquals(MD5Utils.encode("246810"), sent.getString("newPassword"));
        assertEquals(Activity.RESULT_OK, shadowOf(forgotten).getResultCode());
    }

    /**
     * Returns an AddSignActivity with the seal name filled in and a picture chosen through the
     * file source, ready to submit.
     */
    private AddSignActivity namedSealWithPicture() throws Exception {
        AddSignActivity add = Robolectric.buildActivity(AddSignActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_name)).setText("张监理执业章");
        add.findViewById(R.id.iv).performClick();
        findList(ShadowDialog.getLatestDialog().getWindow().getDecorView()).performItemClick(null, 1, 0);
        Intent toFile = shadowOf(add).getNextStartedActivityForResult().intent;
        shadowOf(add).receiveResult(toFile, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(folder.newFile("seal.png"))));
        return add;
    }

    /** The face check screen on a phone with a back camera that records in low quality: its preview comes up and,
     *  after the screen's two seconds, the camera takes the picture of the face the test holds in front of it. */
    private static ChongQingAutoTakePhotoActivity lookIntoTheCamera(Intent toFace) {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registers camera 0 as back-facing, so the screen has a camera to open.
        ShadowCamera.addCameraInfo(0, back);
        // Adds a QUALITY_LOW profile for camera 0 for the screen's recorder setup.
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW,
                ShadowCamcorderProfile.createProfile(3, CamcorderProfile.QUALITY_LOW, 2, 1, 192000, 15, 176, 144, 3, 12200, 8000, 1));
        // Fixed bytes, set before the screen starts, that the tests later compare with what the
        // server receives.
        FaceCamera.face = new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        FaceRecorder.video = new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 3, 4};
        ChongQingAutoTakePhotoActivity face = Robolectric.buildActivity(ChongQingAutoTakePhotoActivity.class, toFace).setup().get();
        SurfaceView preview = face.findViewById(R.id.sv_camera);
        // The fake surface is never created on its own, so each registered callback is told the
        // surface exists, which lets the preview start.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return face;
    }

    /**
     * Depth-first search of the view tree that returns the first ListView found, or null when
     * there is none.
     */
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
