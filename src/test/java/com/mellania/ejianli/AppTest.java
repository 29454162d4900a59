/*
 * Gives every Robolectric test of the app a fresh start. Before each test it empties static state
 * left by earlier tests, starts ApiStandIn on a new data folder, and turns off the HTTP cache and
 * preferences carried over. After the test it stops the server and waits for xUtils' request
 * workers to go quiet. Subclasses write endpoint answers with answer, sign in with logIn or
 * logInToHome, and wait with idleUntil or idleUntilAnswered. Those last two run the main looper,
 * because the HTTP replies come from worker threads and are delivered there.
 */
package com.mellania.ejianli;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mellania.R;

import com.hyphenate.chat.EMClient;
import com.iflytek.cloud.SpeechRecognizer;
import com.lidroid.xutils.HttpUtils;
import com.mellania.ejianli.ui.Login;
import com.mellania.ejianli.utils.ActivityCollector;
import com.mellania.ejianli.utils.SpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import cn.sharesdk.framework.Platform;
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
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import standin.ApiStandIn;

/**
 * Base of the app's tests: the API stand-in runs on this machine with a data folder of the test's own
 * (surefire points ConstantUtils.base_url_host at it through the ejianli.base_url_host property).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * JUnit makes a new temporary folder for each test and deletes it afterwards, so no answer
     * file carries over to the next test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The server this test talks to; answer and logIn write files into its dataDir.
     */
    protected ApiStandIn api;

    /**
     * The default uncaught-exception handler as it was when the test began, put back by stopApi.
     */
    private Thread.UncaughtExceptionHandler crashHandler;

    @Before
    public void startApi() throws Exception {
        startAsANewProcess();
        // The port comes from the api.port system property. Integer.getInteger gives null when the
        // property is unset, and that null is what ApiStandIn.start receives.
        api = ApiStandIn.start(folder.newFolder("data"), Integer.getInteger("api.port"));
        // no GET answered in an earlier test may come from xUtils' cache, no preference from SpUtils' one
        new HttpUtils().configDefaultHttpCacheExpiry(0);
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).clear();
    }

    @After
    public void stopApi() throws Exception {
        api.stop();
        // what the app still has on its way fails now, not in the next test's stand-in
        long end = System.currentTimeMillis() + 30000;
        // The wait is capped at 30 s and ends quietly. Unlike idleUntil, running out of time here
        // throws nothing.
        while (!answered() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        // the screens drop their SMS-code handlers in onDestroy, which a test's activities never reach
        SMSSDK.unregisterAllEventHandler();
        // agreeInitData puts the app's crash handler in front of the JVM's
        Thread.setDefaultUncaughtExceptionHandler(crashHandler);
    }

    /**
     * Robolectric runs all tests in one JVM, where static fields keep what an earlier test left. Each test
     * starts as a new process of the app does: nobody signed in to the chat, no location client or image
     * loader until MyApplication.agreeInitData, and only this test's preferences, database and receivers.
     */
    private void startAsANewProcess() throws Exception {
        // Saved before anything in the test can run agreeInitData, so the handler stopApi restores
        // is the one from before the test.
        crashHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Each clearStatic below either empties a static map or collection in place or sets the
        // field to null, so no singleton held by an earlier test survives into this one.
        clearStatic(EMClient.class, "instance");
        clearStatic(DHYTHXSDKHelper.class, "instance");
        // the shared AMap client's listeners and its looper thread, which Robolectric ends with the test
        clearStatic(MyApplication.class, "mLocationClient");
        clearStatic(MyApplication.class, "mLocationOption");
        clearStatic(SpUtils.class, "sp");
        clearStatic(com.prironor.photopicker.utils.SpUtils.class, "sp");
        clearStatic(Class.forName("com.mellania.ejianli.db.DbOpenHelper"), "instance");
        // Dropping LocalBroadcastManager's instance also drops every receiver earlier tests
        // registered through it.
        clearStatic(LocalBroadcastManager.class, "mInstance");
        // the FileProvider's roots, which hold the folders of the test that first handed out a file
        clearStatic(androidx.core.content.FileProvider.class, "sCache");
        clearStatic(ActivityCollector.class, "activities");
        clearStatic(SMSSDK.class, "outbox");
        clearStatic(Platform.class, "handedIn");
        clearStatic(com.mellania.ejianli.model.InformModel.class, "sQueue");
        SpeechRecognizer.hear(null);
        // The image loader is destroyed only if an earlier test initialised it. It then stays
        // uninitialised until MyApplication.agreeInitData runs again.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().destroy();
        }
    }

    /**
     * getDeclaredField searches only owner's own class. A field declared in a superclass, or a
     * renamed field, throws NoSuchFieldException and fails the setup. A Map or Collection keeps
     * its object and loses its entries; any other value, null included, is replaced by null.
     */
    private static void clearStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        Object value = field.get(null);
        if (value instanceof Map) {
            ((Map<?, ?>) value).clear();
        } else if (value instanceof Collection) {
            ((Collection<?>) value).clear();
        } else {
            field.set(null, null);
        }
    }

    /** Puts the stand-in's answer for one endpoint (the path after the base URL) into the data folder. */
    protected void answer(String endpoint, String json) throws IOException {
        // Slashes become underscores, so getSmTaskOfNode/t5 is stored as getSmTaskOfNode_t5.json.
        // Writing the same endpoint again overwrites the earlier answer.
        File file = new File(api.dataDir(), endpoint.replace('/', '_') + ".json");
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
    }

    /** Serves the start data (stubs/start-data: a supervision user and his current project) where the test gave no answer of its own, and logs in with it on Login. */
    protected Login logIn(String account, String password) throws IOException {
        // The path is relative to the directory the tests run in. listFiles returns null when the
        // folder is missing, and the loop then throws a NullPointerException.
        for (File file : new File("stubs/start-data").listFiles()) {
            File answered = new File(api.dataDir(), file.getName());
            // A file the test already wrote with answer takes precedence over the start-data file
            // of the same name.
            if (!answered.exists()) {
                Files.copy(file.toPath(), answered.toPath());
            }
        }
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.et_username)).setText(account);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        // iv_agree is clicked before btn_login, the order in which a user ticks the agreement and
        // then signs in.
        login.findViewById(R.id.iv_agree).performClick();
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Logs in as the start data's user and opens the MainActivity that Login starts, once its home has loaded. */
    protected MainActivity logInToHome() throws Exception {
        Login login = logIn("13800000001", "123456");
        // peekNextStartedActivity waits without taking the intent; getNextStartedActivity on the
        // next line takes it.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
        idleUntilAnswered();
        return main;
    }

    /** The text of the latest toast shown through the app's own toast view (null when there is none). */
    protected static String latestToast() {
        // The text is read from the toast's own view. No toast, or a view that is not a TextView,
        // gives null.
        View shown = ShadowToast.getLatestToast() == null ? null : ShadowToast.getLatestToast().getView();
        return shown instanceof TextView ? ((TextView) shown).getText().toString() : null;
    }

    /** Runs the main looper until the app has taken the answers to all it asked the server, and asks nothing more. */
    protected void idleUntilAnswered() throws Exception {
        idleUntil(() -> {
            // answered is checked both before and after draining the looper. A reply handled
            // during the drain may send a new request, so the condition holds only if the workers
            // were quiet on both sides.
            boolean answered = answered();
            shadowOf(Looper.getMainLooper()).idle();
            return answered && answered();
        });
    }

    /** Whether xUtils' workers have answered every request the app sent (the answers wait on the main looper). */
    private static boolean answered() throws Exception {
        Field field = HttpUtils.class.getDeclaredField("EXECUTOR");
        field.setAccessible(true);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) field.get(null);
        // Fewer completed tasks than submitted ones means a request is still queued or running.
        if (requests.getTaskCount() != requests.getCompletedTaskCount()) {
            return false;
        }
        // a worker that has taken a request but not yet begun it is in neither count: it still runs instead of waiting
        for (Thread worker : Thread.getAllStackTraces().keySet()) {
            // Workers are found by the HttpUtils # name prefix. A worker that is neither WAITING
            // nor TIMED_WAITING, for example RUNNABLE or BLOCKED, counts as busy.
            if (worker.getName().startsWith("HttpUtils #") && worker.getState() != Thread.State.WAITING
                    && worker.getState() != Thread.State.TIMED_WAITING) {
                return false;
            }
        }
        return true;
    }

    /** Runs the main looper until the condition holds: the app's HTTP answers arrive from a worker thread. */
    protected void idleUntil(Callable<Boolean> condition) throws Exception {
        // a busy machine may take long; a condition never reached still fails
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            // The looper runs before every check, so a condition that is already true costs one
            // drain and no sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The deadline is tested only after a failed check, so the condition is always tried
            // at least once more after the looper has run.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 30 s");
            }
            // The pause lets worker threads finish and post their replies before the next drain.
            Thread.sleep(20);
        }
    }
}
