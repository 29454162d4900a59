package com.mellania.ejianli;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellania.R;

import com.lidroid.xutils.HttpUtils;
import com.mellania.ejianli.ui.Login;
import com.mellania.ejianli.utils.SpUtils;

import cn.smssdk.SMSSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import standin.ApiStandIn;

/**
 * Base of the app's tests: the API stand-in runs on this machine with a data folder of the test's own
 * (surefire points ConstantUtils.base_url_host at it through the ejianli.base_url_host property).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    protected ApiStandIn api;

    @Before
    public void startApi() throws IOException {
        api = ApiStandIn.start(folder.newFolder("data"), Integer.getInteger("api.port"));
        // no GET answered in an earlier test may come from xUtils' cache, no preference from SpUtils' one
        new HttpUtils().configDefaultHttpCacheExpiry(0);
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    @After
    public void stopApi() {
        api.stop();
        // the screens drop their SMS-code handlers in onDestroy, which a test's activities never reach
        SMSSDK.unregisterAllEventHandler();
    }

    /** Puts the stand-in's answer for one endpoint (the path after the base URL) into the data folder. */
    protected void answer(String endpoint, String json) throws IOException {
        File file = new File(api.dataDir(), endpoint.replace('/', '_') + ".json");
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Serves the start data (stubs/start-data: a supervision user and his current project) where the test gave no answer of its own, and logs in with it on Login. */
    protected Login logIn(String account, String password) throws IOException {
        for (File file : new File("stubs/start-data").listFiles()) {
            File answered = new File(api.dataDir(), file.getName());
            if (!answered.exists()) {
                Files.copy(file.toPath(), answered.toPath());
            }
        }
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.iv_agree).performClick();
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs in as the start data's user and opens the MainActivity that Login starts. */
    protected MainActivity logInToHome() throws Exception {
        Login login = logIn("13800000001", "123456");
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
    }

    /** The text of the latest toast shown through the app's own toast view (null when there is none). */
    protected static String latestToast() {
        View shown = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        return shown instanceof TextView ? ((TextView) shown).getText().toString() : null;
    }

    /** Runs the main looper until the condition holds: the app's HTTP answers arrive from a worker thread. */
    protected void idleUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            Thread.sleep(20);
        }
    }
}
