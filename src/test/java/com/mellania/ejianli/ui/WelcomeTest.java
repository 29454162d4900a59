package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** Job 1: the first launch asks for the privacy terms after the splash, and accepting them goes on to the guide. */
public class WelcomeTest extends AppTest {

    @Test
    public void acceptingTheTermsOnFirstLaunchOpensTheGuide() {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog terms = ShadowDialog.getLatestDialog();
        terms.findViewById(R.id.tv_right).performClick();

        assertTrue(SpUtils.getInstance(welcome).getBoolean("agree_privacy_protocol", false));
        assertEquals(Guide.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
