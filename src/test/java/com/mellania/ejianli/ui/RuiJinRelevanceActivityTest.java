package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.utils.MD5Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Job 13: an unlinked user binds the third-party account; the screen then shows the linked name. */
public class RuiJinRelevanceActivityTest extends AppTest {

    private RuiJinRelevanceActivity openUnlinked() throws Exception {
        answer("getYtUserAuth", "{\"errcode\":\"200\",\"msg\":\"{\\\"auth\\\":{\\\"rj_user_id\\\":\\\"\\\"}}\"}");
        answer("bindYtUserAuth", "{\"errcode\":\"200\",\"msg\":\"ok\"}");
        RuiJinRelevanceActivity activity = Robolectric.buildActivity(RuiJinRelevanceActivity.class).setup().get();
        idleUntil(() -> api.last("getYtUserAuth") != null && activity.findViewById(R.id.ll_input).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void accountIsBoundAndShown() throws Exception {
        RuiJinRelevanceActivity activity = openUnlinked();
        answer("getYtUserAuth", "{\"errcode\":\"200\",\"msg\":\"{\\\"auth\\\":{\\\"rj_user_id\\\":\\\"rj9\\\",\\\"rj_user_name\\\":\\\"张监理\\\"}}\"}");
        ((EditText) activity.findViewById(R.id.edit_id)).setText("zhang01");
        ((EditText) activity.findViewById(R.id.edit_password)).setText("abc123");
        activity.findViewById(R.id.tv_validate).performClick();
        idleUntil(() -> activity.findViewById(R.id.ll_remove).getVisibility() == View.VISIBLE);

        assertEquals("PUT", api.last("bindYtUserAuth").method);
        assertEquals("zhang01", api.last("bindYtUserAuth").formField("loginid"));
        assertEquals(MD5Utils.encode("abc123"), api.last("bindYtUserAuth").formField("password"));
        assertEquals("rj", api.last("bindYtUserAuth").formField("third_key"));
        assertEquals("已经关联账号：张监理", ((TextView) activity.findViewById(R.id.tv_relevance_name)).getText().toString());
    }

    @Test
    public void emptyAccountShowsTheMessageAndSendsNothing() throws Exception {
        RuiJinRelevanceActivity activity = openUnlinked();
        activity.findViewById(R.id.tv_validate).performClick();

        assertEquals("请输入账号！", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("bindYtUserAuth"));
    }
}
