package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.MainActivity;
import com.mellania.ejianli.utils.MD5Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Job 1-2: a first-time user logs in with account and password and arrives at MainActivity. */
public class LoginTest extends AppTest {

    private Login openLogin(String account, String password) throws Exception {
        for (File file : new File("stubs/start-data").listFiles()) {
            Files.copy(file.toPath(), new File(api.dataDir(), file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.iv_agree).performClick();
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void accountAndPasswordLogInAndOpenMainActivity() throws Exception {
        Login login = openLogin("13800000001", "123456");
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        JSONObject sent = new JSONObject(api.last("login").bodyText());
        assertEquals("13800000001", sent.getString("loginid"));
        assertEquals(MD5Utils.encode("123456"), sent.getString("password"));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void emptyPasswordShowsTheMessageAndSendsNoLogin() throws Exception {
        openLogin("13800000001", "");
        idleUntil(() -> api.last("verifycode") != null && ShadowToast.getLatestToast() != null);

        assertEquals("用户名密码不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("login"));
    }
}
