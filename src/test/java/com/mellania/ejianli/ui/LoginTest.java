package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.MainActivity;
import com.mellania.ejianli.utils.MD5Utils;
import com.mellania.ejianli.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Job 1-2: a first-time user logs in with account and password and arrives at MainActivity (an unreviewed account is
 *  stopped); a forgotten password is reset with phone and SMS code; logging out from 我的 clears the session and returns
 *  to Login. */
public class LoginTest extends AppTest {

    @Test
    public void accountAndPasswordLogInAndOpenMainActivity() throws Exception {
        Login login = logIn("13800000001", "123456");
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        JSONObject sent = new JSONObject(api.last("login").bodyText());
        assertEquals("13800000001", sent.getString("loginid"));
        assertEquals(MD5Utils.encode("123456"), sent.getString("password"));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyPasswordShowsTheMessageAndSendsNoLogin() throws Exception {
        logIn("13800000001", "");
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
        idleUntil(() -> api.last("login") != null && "用户未审核".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(shadowOf(login).getNextStartedActivity());
        assertNull(SpUtils.getInstance(login).get("token", null));
    }

    @Test
    public void loggingOutFromMyTabClearsTheSessionAndReturnsToLogin() throws Exception {
        answer("updateUserJPushId", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        MainActivity main = logInToHome();
        main.findViewById(R.id.rl_my).performClick();
        idleUntil(() -> main.findViewById(R.id.btn_loginout) != null && main.findViewById(R.id.btn_loginout).isShown());
        assertTrue(!SpUtils.getInstance(main).get("token", "").isEmpty());

        main.findViewById(R.id.btn_loginout).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(main::isFinishing);

        assertEquals("[clear]", new JSONObject(api.last("updateUserJPushId").bodyText()).getString("registration_id"));
        assertEquals(Login.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(SpUtils.getInstance(main).get("token", null));
        assertNull(EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void forgottenPasswordIsResetWithPhoneAndCode() throws Exception {
        answer("forgotPassword", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.tv_miss_pwd).performClick();
        Intent toForgot = shadowOf(login).getNextStartedActivity();
        ForgotPassword forgot = Robolectric.buildActivity(ForgotPassword.class, toForgot).setup().get();
        ((EditText) forgot.findViewById(R.id.et_phone_forget)).setText("13800000001");
        ((EditText) forgot.findViewById(R.id.et_check__forget)).setText("1357");
        ((EditText) forgot.findViewById(R.id.et_password_forget)).setText("new123");
        ((EditText) forgot.findViewById(R.id.et_password2_forget)).setText("new124");
        forgot.findViewById(R.id.btn_next).performClick();
        assertEquals("两次密码不一致", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("forgotPassword").isEmpty());

        ((EditText) forgot.findViewById(R.id.et_password2_forget)).setText("new123");
        forgot.findViewById(R.id.btn_next).performClick();
        idleUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject sent = new JSONObject(api.last("forgotPassword").bodyText());
        assertEquals("13800000001", sent.getString("phone"));
        assertEquals("1357", sent.getString("phone_code"));
        assertEquals(MD5Utils.encode("new123"), sent.getString("password"));
        assertEquals(Login.class.getName(), shadowOf(forgot).getNextStartedActivity().getComponent().getClassName());
    }
}
