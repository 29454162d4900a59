/*
 * Drives the third-party account-link flow through the fake API. openUnlinked opens the relevance
 * screen while the user has no third-party id, so the typed account and password can be bound.
 * openHome logs in with a chosen project link and waits for the project-auth request, so the home
 * tab decides whether to show the link icon. Each test registers its replies before the screen
 * that asks for them is built, and then idles until the expected request or view change has
 * happened.
 */
package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.MainActivity;
import com.mellania.ejianli.utils.MD5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The home link icon shows only for a project linked to the third-party app; an unlinked user binds the
 *  third-party account, and the screen then shows the linked name. */
public class RuiJinRelevanceActivityTest extends AppTest {

    private RuiJinRelevanceActivity openUnlinked() throws Exception {
        // The msg value is itself a JSON text with escaped quotes, not a nested object. Its
        // auth.rj_user_id is empty, which the screen takes as not linked.
        answer("getYtUserAuth", "{\"errcode\":\"200\",\"msg\":\"{\\\"auth\\\":{\\\"rj_user_id\\\":\\\"\\\"}}\"}");
        answer("bindYtUserAuth", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        RuiJinRelevanceActivity activity = Robolectric.buildActivity(RuiJinRelevanceActivity.class).setup().get();
        // Waiting for the request and then for its reply makes sure the input layout is checked
        // after the unlinked reply has been applied, not while the screen is still loading.
        idleUntil(() -> api.last("getYtUserAuth") != null);
        idleUntilAnswered();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_input).getVisibility());
        return activity;
    }

    @Test
    public void accountIsBoundAndShown() throws Exception {
        RuiJinRelevanceActivity activity = openUnlinked();
        // The reply is swapped before the click so that the auth query after binding returns the
        // linked id rj9 and a name. That reply is what turns on the remove layout this test waits
        // for.
        answer("getYtUserAuth", "{\"errcode\":\"200\",\"msg\":\"{\\\"auth\\\":{\\\"rj_user_id\\\":\\\"rj9\\\",\\\"rj_user_name\\\":\\\"张监理\\\"}}\"}");
        ((EditText) activity.findViewById(R.id.edit_id)).setText("zhang01");
        ((EditText) activity.findViewById(R.id.edit_password)).setText("abc123");
        activity.findViewById(R.id.tv_validate).performClick();
        idleUntil(() -> activity.findViewById(R.id.ll_remove).getVisibility() == View.VISIBLE);

        assertEquals("PUT", api.last("bindYtUserAuth").method);
        assertEquals("zhang01", api.last("bindYtUserAuth").formField("loginid"));
        // The password goes out as the MD5 of the typed text, never as the typed text itself.
        assertEquals(MD5Utils.encode("abc123"), api.last("bindYtUserAuth").formField("password"));
        assertEquals("rj", api.last("bindYtUserAuth").formField("third_key"));
        assertEquals("已经关联账号：张监理", ((TextView) activity.findViewById(R.id.tv_relevance_name)).getText().toString());
    }

    @Test
    public void emptyAccountShowsTheMessageAndSendsNothing() throws Exception {
        RuiJinRelevanceActivity activity = openUnlinked();
        activity.findViewById(R.id.tv_validate).performClick();

        assertEquals("请输入账号！", ShadowToast.getTextOfLatestToast());
        // An empty account is stopped before any request, so no bindYtUserAuth call is ever
        // recorded.
        assertNull(api.last("bindYtUserAuth"));
    }

    /** Logs in with the start data and opens the home tab, the project's third-party link being rjProjectId. */
    private MainActivity openHome(String rjProjectId) throws Exception {
        // Unlike the user-auth reply, msg here is a plain object. An empty rj_project_id means the
        // project has no link.
        answer("getYtProjectAuth", "{\"errcode\":\"200\",\"msg\":{\"auth\":{\"rj_project_id\":\"" + rjProjectId
                + "\",\"yt_project_key\":\"\"}}}");
        MainActivity main = logInToHome();
        // The project id 2001 is part of the request path, so the test waits for the call made for
        // the project the login opens.
        idleUntil(() -> api.last("getYtProjectAuth/2001") != null);
        return main;
    }

    @Test
    public void linkIconStaysHiddenForAnUnlinkedProject() throws Exception {
        MainActivity main = openHome("");
        // Waiting for the reply makes the GONE check hold after the empty link is applied, not
        // merely before any reply has arrived.
        idleUntilAnswered();

        assertEquals(View.GONE, main.findViewById(R.id.iv_third_app).getVisibility());
    }

    @Test
    public void linkedProjectOffersToBindTheAccount() throws Exception {
        // Set before home opens, because clicking the icon asks for the user's link. An empty id
        // leads to the dialog that offers binding.
        answer("getYtUserAuth", "{\"errcode\":\"200\",\"msg\":\"{\\\"auth\\\":{\\\"rj_user_id\\\":\\\"\\\"}}\"}");
        MainActivity main = openHome("rj-2001");
        View link = main.findViewById(R.id.iv_third_app);
        idleUntil(() -> link.getVisibility() == View.VISIBLE);

        link.performClick();
        idleUntil(() -> api.last("getYtUserAuth") != null && ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent next;
        // Earlier screens may have started other activities. The loop drains them, skipping
        // intents with no component or another class, until the relevance screen or null is
        // reached. With null, the next assertion fails.
        do {
            next = shadowOf(main).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null
                || !RuiJinRelevanceActivity.class.getName().equals(next.getComponent().getClassName())));
        assertEquals(RuiJinRelevanceActivity.class.getName(), next.getComponent().getClassName());
    }
}
