/*
 * Runs the login screen's paths against answered server calls and reads back the JSON bodies sent.
 * Password login sends the MD5 of the password, and a later start logs in again from the stored
 * session. An SMS code, a dragged slider piece, or a QQ or WeChat id each become login fields, and
 * a forgotten password is reset through phone and code. Failing cases are checked through the
 * toast shown and the absence of a login request or stored token. Logging out clears the token,
 * the push id and the chat user, then returns to Login. installApp and png prepare the installed
 * apps and captcha pictures these paths need.
 */
package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.Flavour;
import com.mellania.ejianli.MainActivity;
import com.mellania.ejianli.utils.MD5Utils;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.util.DesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.smssdk.SMSSDK;

/** A first-time user logs in with account and password and arrives at MainActivity (an unreviewed account is
 *  stopped), with an SMS code, past the slider captcha, or with QQ / WeChat; a forgotten password is reset with phone and
 *  SMS code; logging out from 我的 clears the session and returns to Login. */
public class LoginTest extends AppTest {

    @Test
    public void accountAndPasswordLogInAndOpenMainActivity() throws Exception {
        // logIn types the two fields and submits. The next started activity is the sign that the
        // login reply was handled.
        Login login = logIn("13800000001", "123456");
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        JSONObject sent = new JSONObject(api.last("login").bodyText());
        assertEquals("13800000001", sent.getString("loginid"));
        // The password field carries MD5Utils.encode of the typed text rather than the text
        // itself.
        assertEquals(MD5Utils.encode("123456"), sent.getString("password"));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void autoLoginSendsTheAccountPasswordNotTheChatOne() throws Exception {
        Login first = logIn("13800000001", "123456");
        idleUntil(() -> shadowOf(first).peekNextStartedActivity() != null);

        // the next start finds the stored session and logs in by itself
        Login again = Robolectric.buildActivity(Login.class).setup().get();
        idleUntil(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(2, api.requests("login").size());
        // The second request still carries the MD5 of the account password, the same value the
        // first login sent.
        assertEquals(MD5Utils.encode("123456"), new JSONObject(api.last("login").bodyText()).getString("password"));
    }

    @Test
    public void emptyPasswordShowsTheMessageAndSendsNoLogin() throws Exception {
        logIn("13800000001", "");
        // verifycode is still requested with an empty password. The toast and the absence of a
        // login request show the check stops before login.
        idleUntil(() -> api.last("verifycode") != null && ShadowToast.getLatestToast() != null);

        assertEquals("用户名密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("login"));
    }

    @Test
    public void unreviewedUserIsStoppedAtLogin() throws Exception {
        // the server knows the account but it is not reviewed yet (status 0)
        String approved = new String(Files.readAllBytes(new File("stubs/start-data/login.json").toPath()), "UTF-8");
        Files.write(new File(api.dataDir(), "POST_login.json").toPath(),
                approved.replace("\"status\": 1,", "\"status\": 0,").getBytes("UTF-8"));
        Login login = logIn("13800000001", "123456");
        // The reply counts as handled once 用户未审核 (user not reviewed) is shown; a login request
        // alone would not prove that.
        idleUntil(() -> api.last("login") != null && "用户未审核".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(shadowOf(login).getNextStartedActivity());
        // No token is stored for an unreviewed user, so a later start has no session to log in
        // from.
        assertNull(SpUtils.getInstance(login).get("token", null));
    }

    @Test
    public void loggingOutFromMyTabClearsTheSessionAndReturnsToLogin() throws Exception {
        // Logging out reports the push registration, and this answers that call.
        answer("updateUserJPushId", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        MainActivity main = logInToHome();
        main.findViewById(R.id.rl_my).performClick();
        // The 我的 tab's views are shown only after the click is handled, so the test waits until
        // btn_loginout is on screen.
        idleUntil(() -> main.findViewById(R.id.btn_loginout) != null && main.findViewById(R.id.btn_loginout).isShown());
        assertTrue(!SpUtils.getInstance(main).get("token", "").isEmpty());

        // The logout button asks for confirmation, and only the dialog's positive button carries
        // on.
        main.findViewById(R.id.btn_loginout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(main::isFinishing);

        // The push id is replaced by [clear] on the server, the stored token is removed and the
        // chat client has no current user.
        assertEquals("[clear]", new JSONObject(api.last("updateUserJPushId").bodyText()).getString("registration_id"));
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(SpUtils.getInstance(main).get("token", null));
        assertNull(EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void smsCodeLogInSendsTheCodeThePhoneReceived() throws Exception {
        // the SMS login is offered in the AI build
        Flavour.as("com.mellania.txy", RuntimeEnvironment.getApplication(), () -> {
            Login login = logIn("", "");
            // tv_login_style switches the form to the SMS fields et_ai_username and
            // et_ai_password.
            login.findViewById(R.id.tv_login_style).performClick();
            ((EditText) login.findViewById(R.id.et_ai_username)).setText("13800000001");
            login.findViewById(R.id.tv_send_code).performClick();
            // the code is on its way: the button counts down
            idleUntil(() -> ((TextView) login.findViewById(R.id.tv_send_code)).getText().toString().endsWith("秒"));
            String code = SMSSDK.inbox("13800000001");
            ((EditText) login.findViewById(R.id.et_ai_password)).setText(code);
            login.findViewById(R.id.btn_ai_login).performClick();
            idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

            JSONObject sent = new JSONObject(api.last("login").bodyText());
            // An SMS login goes out as loginType 5, with the code in phone_code in place of a
            // password.
            assertEquals("5", sent.getString("loginType"));
            assertEquals("13800000001", sent.getString("loginid"));
            assertEquals(code, sent.getString("phone_code"));
            assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
            return null;
        });
    }

    @Test
    public void sliderCaptchaSendsWhereThePieceWasDropped() throws Exception {
        // the server asks for the puzzle: a 100 px wide picture with a 20 px piece
        String codeId = "cid0123456789abcdef";
        // needVerify 1 makes the screen show the puzzle dialog instead of logging in. srcImg and
        // cutImg are pictures built by png.
        answer("verifycode", "{\"errcode\":\"200\",\"msg\":{\"needVerify\":\"1\",\"codeId\":\"" + codeId
                + "\",\"srcImg\":\"" + png(100, 60) + "\",\"cutImg\":\"" + png(20, 20) + "\",\"yPencent\":\"30.9\"}}");
        Login login = logIn("13800000001", "123456");
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // No login is sent while the puzzle is open.
        assertNull(api.last("login"));

        // drag the slider all the way: the piece's left edge ends at 80 of the picture's 100
        SeekBar slider = ShadowDialog.getLatestDialog().findViewById(R.id.dragBar);
        // A touch down at x 0, a move to the bar's full width and a release there drag the slider
        // from end to end.
        long now = SystemClock.uptimeMillis();
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, slider.getWidth(), 5, 0));
        slider.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, slider.getWidth(), 5, 0));
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        JSONObject sent = new JSONObject(api.last("login").bodyText());
        assertEquals(codeId, sent.getString("codeId"));
        // Full slider travel maps to the picture width minus the piece width: 100 - 20 = 80.
        // checkcode is decrypted with two slices of codeId, characters 3 to 10 and 7 to 14, which
        // here are 01234567 and 456789ab.
        assertEquals(80f, Float.parseFloat(DesUtils.decryptDES(sent.getString("checkcode"), codeId.substring(3, 11), codeId.substring(7, 15))), 0f);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void qqUserLogsInWithTheIdQqReturns() throws Exception {
        // The QQ button is used with the QQ package listed as installed.
        installApp("com.tencent.mobileqq");
        // The empty login still makes its own calls, so they are answered before the QQ click and
        // no late toast from them replaces the QQ message.
        Login login = logIn("", "");
        // the empty login's own requests are answered first, so none of their answers follows the QQ message
        idleUntilAnswered();
        // no answer from QQ: the code's message
        login.findViewById(R.id.iv_qq).performClick();
        // With no user handed in, the QQ step ends in the 请检查网络 toast and sends no login.
        idleUntil(() -> "请检查网络".equals(latestToast()));
        assertNull(api.last("login"));

        // Platform.handInUser supplies the open id that the next QQ authorisation returns.
        Platform.handInUser(QQ.NAME, "qq-open-id-7");
        login.findViewById(R.id.iv_qq).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        JSONObject sent = new JSONObject(api.last("login").bodyText());
        // A third-party login goes out as loginType 4. third_type is 1 for QQ and 2 for WeChat, as
        // the next test checks.
        assertEquals("4", sent.getString("loginType"));
        assertEquals("1", sent.getString("third_type"));
        assertEquals("qq-open-id-7", sent.getString("third_id"));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unknownWechatUserIsSentToBindAnAccount() throws Exception {
        installApp("com.tencent.mm");
        // A login reply with errcode 4001 sends the user to bind an account instead of into
        // MainActivity.
        answer("login", "{\"errcode\":\"4001\",\"msg\":\"未绑定账号\"}");
        Login login = logIn("", "");
        Platform.handInUser(Wechat.NAME, "wx-union-id-3");
        login.findViewById(R.id.iv_we_chat).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals("2", new JSONObject(api.last("login").bodyText()).getString("third_type"));
        // The bind screen receives the WeChat id and third_type taken from the attempted login.
        Intent toBind = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginBindThirdActivity.class.getName(), toBind.getComponent().getClassName());
        assertEquals("wx-union-id-3", toBind.getStringExtra("third_id"));
        assertEquals("2", toBind.getStringExtra("third_type"));
    }

    /**
     * Lists a package as installed in Robolectric's package manager, with only packageName set.
     */
    private static void installApp(String packageName) {
        PackageInfo app = new PackageInfo();
        app.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /**
     * Builds a blank ARGB_8888 picture of the given size, compresses it to PNG and Base64-encodes
     * it with NO_WRAP, so no line breaks end up inside the JSON string.
     */
    private static String png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    @Test
    public void forgottenPasswordIsResetWithPhoneAndCode() throws Exception {
        answer("forgotPassword", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        // Built without logIn, since this test needs only the screen and its forgot-password link.
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.tv_miss_pwd).performClick();
        Intent toForgot = shadowOf(login).getNextStartedActivity();
        ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class, toForgot).setup().get();
        ((EditText) forgot.findViewById(R.id.et_phone_forget)).setText("13800000001");
        // Sends the code to the typed phone. The 验证码已经发送 toast marks it sent, and the inbox then
        // holds it.
        forgot.findViewById(R.id.btn_check_forget).performClick();
        idleUntil(() -> "验证码已经发送".equals(latestToast()));
        String code = SMSSDK.inbox("13800000001");
        ((EditText) forgot.findViewById(R.id.et_check__forget)).setText(code);
        ((EditText) forgot.findViewById(R.id.et_password_forget)).setText("new123");
        ((EditText) forgot.findViewById(R.id.et_password2_forget)).setText("new124");
        // new123 and new124 differ, so 两次密码不一致 shows at once and no forgotPassword request is
        // sent.
        forgot.findViewById(R.id.btn_next).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("forgotPassword").isEmpty());

        ((EditText) forgot.findViewById(R.id.et_password2_forget)).setText("new123");
        forgot.findViewById(R.id.btn_next).performClick();
        // With matching passwords the request goes out, and 修改成功 shows once it is answered.
        idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sent = new JSONObject(api.last("forgotPassword").bodyText());
        assertEquals("13800000001", sent.getString("phone"));
        assertEquals(code, sent.getString("phone_code"));
        // The new password is sent as its MD5, the same way as the login password.
        assertEquals(MD5Utils.encode("new123"), sent.getString("password"));
        // A successful reset returns to Login.
        assertEquals(Login.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
    }
}
