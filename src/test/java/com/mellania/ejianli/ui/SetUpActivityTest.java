/*
 * Exercises the settings screen's account actions against the fake API and the test SMSSDK and
 * ShareSDK. The password popup sends MD5 hashes of the old and new passwords and closes settings
 * with RESULT_OK. The phone row opens the bind screen when no loginid is saved, and the two-step
 * modify screens when one is. Each step reads its SMS code from SMSSDK.inbox after the send button
 * shows its sent label. QQ binding needs a QQ package and a user handed to the platform. Feedback
 * is refused without a picture and then sent as a form with the file.
 */
package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.ui.dailymanager.myset.BindPhoneNumberActivity;
import com.mellania.ejianli.ui.feedback.FeedBackVersionActivity;
import com.mellania.ejianli.utils.MD5Utils;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.smssdk.SMSSDK;

/** In 设置 the user changes the password (old and new go to updatePassword, the screen closes), binds a phone
 *  with the SMS code it received, binds QQ, or sends feedback with a picture. */
public class SetUpActivityTest extends AppTest {

    @Test
    public void changedPasswordIsSentAndSettingsClose() throws Exception {
        answer("updatePassword", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        SetUpActivity activity = Robolectric.buildActivity(SetUpActivity.class).setup().get();

        // The first settings row opens the password popup. Its fields and submit view are reached
        // only through the popup's content view.
        activity.findViewById(R.id.set_up_activity_layout1).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) popup.getContentView().findViewById(R.id.password_dialog_editText1)).setText("123456");
        ((EditText) popup.getContentView().findViewById(R.id.password_dialog_editText2)).setText("654321");
        popup.getContentView().findViewById(R.id.password_dialog_textView2).performClick();
        idleUntil(activity::isFinishing);

        JSONObject sent = new JSONObject(api.last("updatePassword").bodyText());
        assertEquals("PUT", api.last("updatePassword").method);
        assertEquals(MD5Utils.encode("123456"), sent.getString("oldPassword"));
        assertEquals(MD5Utils.encode("654321"), sent.getString("newPassword"));
        // RESULT_OK is what the caller of settings receives after a successful change.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void userWithoutPhoneBindsOne() throws Exception {
        answer("bindPhone", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        SetUpActivity settings = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        // With no loginid saved, this row starts BindPhoneNumberActivity with a plain start, not
        // for a result.
        settings.findViewById(R.id.set_up_activity_layout2).performClick();
        Intent toBind = shadowOf(settings).getNextStartedActivity();
        assertEquals(BindPhoneNumberActivity.class.getName(), toBind.getComponent().getClassName());

        BindPhoneNumberActivity bind = Robolectric.buildActivity(BindPhoneNumberActivity.class, toBind).setup().get();
        bind.findViewById(R.id.btn_send).performClick();
        // With an empty phone field the send button only shows a toast. The code is requested only
        // after a number is filled in.
        assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());
        ((EditText) bind.findViewById(R.id.edit_phone)).setText("13900000003");
        bind.findViewById(R.id.btn_send).performClick();
        // The button text becomes the sent label once the code has been requested. Reading the
        // inbox before that could find no code.
        idleUntil(() -> "已发送".equals(((TextView) bind.findViewById(R.id.btn_send)).getText().toString()));
        String code = SMSSDK.inbox("13900000003");
        ((EditText) bind.findViewById(R.id.edit_number)).setText(code);
        bind.findViewById(R.id.tv_submit).performClick();
        idleUntil(bind::isFinishing);

        JSONObject sent = new JSONObject(api.last("bindPhone").bodyText());
        assertEquals("PUT", api.last("bindPhone").method);
        assertEquals("13900000003", sent.getString("phone"));
        // The zone is always 86, taken from neither field.
        assertEquals("86", sent.getString("zone"));
        assertEquals(code, sent.getString("phone_code"));
        assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void phoneIsChangedWithTheCodesSentToTheOldAndTheNewPhone() throws Exception {
        answer("verifyOldPhone", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        answer("verifyNewPhone", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        // A saved loginid is the user's current phone. It makes the same row open the modify flow
        // for a result, and the first step compares typed numbers with it.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("loginid", "13800000001");
        SetUpActivity settings = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        settings.findViewById(R.id.set_up_activity_layout2).performClick();
        Intent toOld = shadowOf(settings).getNextStartedActivityForResult().intent;
        ModifyPhoneNumberActivity old = Robolectric.buildActivity(ModifyPhoneNumberActivity.class, toOld).setup().get();
        ((EditText) old.findViewById(R.id.modify_phone_bumber_editText1)).setText("13800000009");
        // 13800000009 differs from the saved 13800000001, so the screen rejects it with a toast
        // and sends no code.
        old.findViewById(R.id.modify_phone_bumber_btn1).performClick();
        assertEquals("手机号输入错误，请输入原手机号！", ShadowToast.getTextOfLatestToast());
        ((EditText) old.findViewById(R.id.modify_phone_bumber_editText1)).setText("13800000001");
        old.findViewById(R.id.modify_phone_bumber_btn1).performClick();
        idleUntil(() -> "已发送".equals(((TextView) old.findViewById(R.id.modify_phone_bumber_btn1)).getText().toString()));
        String oldCode = SMSSDK.inbox("13800000001");
        ((EditText) old.findViewById(R.id.modify_phone_bumber_editText2)).setText(oldCode);
        old.findViewById(R.id.tv_next).performClick();
        // The next screen is started only after verifyOldPhone has been answered, so waiting for
        // it also waits for that request.
        idleUntil(() -> shadowOf(old).peekNextStartedActivityForResult() != null);
        assertEquals(oldCode, new JSONObject(api.last("verifyOldPhone").bodyText()).getString("phone_code"));

        // The old-phone screen starts the new-phone screen for a result. Its intent is replayed
        // into a fresh activity.
        Intent toNew = shadowOf(old).getNextStartedActivityForResult().intent;
        NextModifPhoneNumberActivity next = Robolectric.buildActivity(NextModifPhoneNumberActivity.class, toNew).setup().get();
        ((EditText) next.findViewById(R.id.next_modify_phone_bumber_editText1)).setText("13900000004");
        next.findViewById(R.id.next_modify_phone_bumber_btn1).performClick();
        idleUntil(() -> "已发送".equals(((TextView) next.findViewById(R.id.next_modify_phone_bumber_btn1)).getText().toString()));
        String newCode = SMSSDK.inbox("13900000004");
        ((EditText) next.findViewById(R.id.next_modify_phone_bumber_editText2)).setText(newCode);
        next.findViewById(R.id.tv_submit).performClick();
        idleUntil(next::isFinishing);

        JSONObject sent = new JSONObject(api.last("verifyNewPhone").bodyText());
        assertEquals("PUT", api.last("verifyNewPhone").method);
        assertEquals("13900000004", sent.getString("phone"));
        assertEquals("86", sent.getString("zone"));
        assertEquals(newCode, sent.getString("phone_code"));
        // Finishing with RESULT_OK passes success back to the old-phone screen that started this
        // one for a result.
        assertEquals(Activity.RESULT_OK, shadowOf(next).getResultCode());
    }

    @Test
    public void qqAccountIsBoundWithTheIdQqReturns() throws Exception {
        // A package named com.tencent.mobileqq is installed so the screen's check that QQ is
        // present passes before it tries to log in.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        // Here errcode is a number, not a string as in the other replies.
        answer("bindThirdID", "{\"errcode\":200,\"msg\":\"ok\"}");
        // The test platform hands back this open id when QQ authorization runs, and the screen
        // sends it as third_id.
        Platform.handInUser(QQ.NAME, "qq-open-id-9");
        SetUpActivity settings = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        settings.findViewById(R.id.rl_qq).performClick();
        // The QQ label turns to the bound text only after bindThirdID succeeds, so waiting on it
        // also waits for the request.
        idleUntil(() -> "已绑定".equals(((TextView) settings.findViewById(R.id.tv_qq)).getText().toString()));

        JSONObject sent = new JSONObject(api.last("bindThirdID").bodyText());
        assertEquals("PUT", api.last("bindThirdID").method);
        assertEquals("qq-open-id-9", sent.getString("third_id"));
        // Third type 1 stands for QQ in this request. The same id is kept in preferences under
        // project_qq_id.
        assertEquals("1", sent.getString("third_type"));
        assertEquals("qq-open-id-9", SpUtils.getInstance(settings).getString("project_qq_id", ""));
    }

    @Test
    public void feedbackWithAPictureIsSent() throws Exception {
        // the app's start (MyApplication.agreeInitData) sets up the image loader the picture row uses
        MyApplication.getInstance().agreeInitData();
        // Both the time request and the feedback request get replies, so the feedback path does
        // not stall on either.
        answer("internal/time", "{\"errcode\":\"200\",\"msg\":\"\",\"timestamp\":\"1718956800000\"}");
        answer("internal/addFeedback", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        SetUpActivity settings = Robolectric.buildActivity(SetUpActivity.class).setup().get();
        settings.findViewById(R.id.set_up_activity_layout7).performClick();
        Intent toFeedback = shadowOf(settings).getNextStartedActivity();
        FeedBackVersionActivity feedback = Robolectric.buildActivity(FeedBackVersionActivity.class, toFeedback).setup().get();
        ((EditText) feedback.findViewById(R.id.ed_content)).setText("签到页面打不开");
        // a text without a picture is refused
        feedback.findViewById(R.id.btn_submit).performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        // The text is read from the toast's own view rather than through getTextOfLatestToast.
        assertEquals("至少选择一张图片", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());

        // An empty file named screen.png is the chosen picture. Only its path travels through the
        // picker result.
        File picture = folder.newFile("screen.png");
        feedback.findViewById(R.id.iv_add).performClick();
        // The add button starts the picker for a result. Feeding back RESULT_OK with a
        // picker_result list of paths is how the screen learns which pictures were chosen.
        Intent toPicker = shadowOf(feedback).getNextStartedActivityForResult().intent;
        shadowOf(feedback).receiveResult(toPicker, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("picker_result", new ArrayList<>(Arrays.asList(picture.getPath()))));
        feedback.findViewById(R.id.btn_submit).performClick();
        idleUntil(feedback::isFinishing);

        assertEquals("签到页面打不开", api.last("internal/addFeedback").formField("content"));
        // The content and feedbackType go as form fields, with feedbackType always 2 from this
        // screen. The picture is sent as a file part named addFiles.
        assertEquals("2", api.last("internal/addFeedback").formField("feedbackType"));
        assertTrue(api.last("internal/addFeedback").files.containsKey("addFiles"));
    }
}
