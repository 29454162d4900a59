package com.mellania.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.mellania.R;
import com.mellania.ejianli.ui.Welcome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.ApiStandIn;

/**
 * The app's start (README: "Start the app"), not a test: runs the app in its host, Robolectric, with the API
 * stand-in serving stubs/start-data, and goes the way a first-time user does: Welcome, the privacy terms,
 * Guide, Login with an account and password, MainActivity and its five tabs. Each screen is printed (class,
 * title, visible texts) and saved as a PNG under target/start/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * All PNGs go here; count numbers them in the order the screens were shown.
     */
    private final File shots = new File("target/start");
    private int count;

    @Test
    public void start() throws Exception {
        shots.mkdirs();
        // The port comes from the api.port system property.
        ApiStandIn api = ApiStandIn.start(new File("stubs/start-data"), Integer.getInteger("api.port"));
        try {
            Activity welcome = Robolectric.buildActivity(Welcome.class).setup().get();
            show(welcome, null);
            // the splash fades in for 2 s before it asks for the privacy terms
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // The latest dialog is the one Welcome opened after the splash.
            Dialog terms = ShadowDialog.getLatestDialog();
            show(welcome, terms);
            // Tapping tv_right leads Welcome to start the guide screen that next waits for.
            terms.findViewById(R.id.tv_right).performClick();

            Activity guide = next(welcome);
            guide.findViewById(R.id.btn_startLogin).performClick();

            Activity login = next(guide);
            ((EditText) login.findViewById(R.id.et_username)).setText("13800000001");
            ((EditText) login.findViewById(R.id.et_password)).setText("123456");
            // The agreement mark is ticked before login is tapped.
            login.findViewById(R.id.iv_agree).performClick();
            login.findViewById(R.id.btn_login).performClick();

            Activity main = next(login);
            int[] tabs = {R.id.rl_project, R.id.rl_message, R.id.rl_addresslist, R.id.rl_find, R.id.rl_my};
            // Each tab is tapped, given a second to load and shown in turn.
            for (int tab : tabs) {
                main.findViewById(tab).performClick();
                settle(1000);
                show(main, null);
            }
            // the 我的 page's rows lie below the screen's end: scroll that page down and show it again
            ViewPager pager = main.findViewById(R.id.mvp_content);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                // The shown page is the child whose left edge equals currentItem times the pager's
                // width, since child order need not follow page order.
                if (page.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
                    ScrollView scroll = page.findViewById(R.id.scroll_view);
                    // Scrolling by the content's full height is clamped by ScrollView to its
                    // bottom.
                    scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
                }
            }
            settle(200);
            show(main, null);
            System.out.println("requests the app sent: " + api.requests().size());
        } finally {
            api.stop();
        }
    }

    /** Waits for the screen the activity starts (answers arrive from the stand-in meanwhile), opens and shows it. */
    private Activity next(Activity from) throws Exception {
        // Waits at most 20 s of real time for the activity to start another one.
        long end = System.currentTimeMillis() + 20000;
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) == null) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException(from.getClass().getSimpleName() + " opened no screen");
            }
            settle(50);
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // The new screen is built from the started intent, so it receives the extras it was sent
        // with.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(1500);
        show(activity, null);
        return activity;
    }

    private void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            // Each turn moves the looper clock 100 ms and sleeps 20 ms of real time; settle(1000)
            // runs at most about 50 turns, about 5 s of looper time, and always at least one.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
    }

    private void show(Activity activity, Dialog dialog) throws Exception {
        // A dialog has its own window, so its decor view is drawn instead of the activity's.
        View root = dialog != null ? dialog.getWindow().getDecorView() : activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        String name = activity.getClass().getSimpleName() + (dialog != null ? " (dialog)" : "");
        System.out.println("== " + name + " | title: " + activity.getTitle());
        for (String text : texts) {
            System.out.println("   " + text);
        }
        // A view that has not been laid out has no size, and Bitmap.createBitmap rejects a zero
        // width or height.
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // For example, the third image of "Welcome (dialog)" becomes 03-Welcome-dialog.png.
            File file = new File(shots, String.format("%02d-%s.png", ++count, name.replace(" ", "").replace("(", "-").replace(")", "")));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   [" + file + "]");
        }
    }

    private void collect(View view, List<String> texts) {
        // A hidden view is skipped together with everything inside it.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                // Newlines become spaces, so each text prints on one line.
                texts.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                // of a pager's pages only the one on screen
                if (group instanceof ViewPager && child.getLeft() != ((ViewPager) group).getCurrentItem() * group.getWidth()) {
                    continue;
                }
                collect(child, texts);
            }
        }
    }
}
