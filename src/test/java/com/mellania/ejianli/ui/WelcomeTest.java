/*
 * Starts the welcome screen, lets the splash time run out so the privacy terms dialog appears, and
 * then either accepts or refuses twice. Only accepting stores agree_privacy_protocol and opens the
 * guide. Refusing, then choosing to quit in the second dialog, finishes the app without a next
 * screen.
 */
package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The first launch asks for the privacy terms after the splash; accepting them goes on to the guide, refusing
 *  twice closes the app without going on. */
public class WelcomeTest extends AppTest {

    @Test
    public void acceptingTheTermsOnFirstLaunchOpensTheGuide() {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        // Advances the main looper 3 seconds, past the splash delay, so the terms dialog is
        // showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Dialog terms = ShadowDialog.getLatestDialog();
        // tv_right is the accept button of the terms dialog.
        terms.findViewById(R.id.tv_right).performClick();

        assertTrue(SpUtils.getInstance(welcome).getBoolean("agree_privacy_protocol", false));
        assertEquals(Guide.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingTheTermsTwiceClosesWithoutGoingOn() {
        Welcome welcome = Robolectric.buildActivity(Welcome.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The first refusal only opens a second dialog; quitting takes the left button there.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        TextView quit = confirm.findViewById(R.id.tv_left);
        assertEquals("拒绝并退出", quit.getText().toString());
        quit.performClick();

        assertTrue(welcome.isFinishing());
        // The flag stays unset, so the terms will be asked for again on the next launch.
        assertFalse(SpUtils.getInstance(welcome).getBoolean("agree_privacy_protocol", false));
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }
}
