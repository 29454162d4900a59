/*
 * Runs the safety education screens under Robolectric: the session list, creating a session,
 * recreating the list, the dated search and the auditor's detail screen. Each test queues server
 * replies, drives the screen, and checks the fields of the last recorded request for that
 * endpoint. Here filledList returns a RecyclerView-backed list, so counts come from getItemCount.
 * A refused input is proven two ways: by the toast text and by no request having been recorded for
 * that endpoint.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.activity.aqjy;

import static com.mellania.ejianli.ScreenRows.filledList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The project's safety education sessions are listed; a new one without its summary is refused, a complete one is
 * published; its auditor cannot pass it unsigned and rejects it with a reason.
 */
public class SafetyEducationActivityTest extends AppTest {

    @Test
    public void sessionsListAndAnIncompleteNewSessionIsNotSent() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("educations", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"educations\":["
                + "{\"safety_education_id\":\"s1\",\"education_name\":\"入场教育\",\"education_time\":\"1700000000\",\"status\":\"1\",\"audit_status\":\"0\"},"
                + "{\"safety_education_id\":\"s2\",\"education_name\":\"高处作业教育\",\"education_time\":\"1700000000\",\"status\":\"2\",\"audit_status\":\"1\"}]}}");
        SafetyEducationActivity activity = Robolectric.buildActivity(SafetyEducationActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        idleUntil(() -> filledList(root) != null);
        assertEquals(2, filledList(root).getAdapter().getItemCount());
        assertEquals("pg1", api.last("educations").queryParam("project_group_id"));

        activity.findViewById(R.id.iv_add).performClick();
        // The new-session screen is built from the intent the list actually started, so any extras
        // it passes arrive as they would in the app.
        Intent next = shadowOf(activity).getNextStartedActivity();
        NewSafetyEducationActivity add = Robolectric.buildActivity(NewSafetyEducationActivity.class, next).setup().get();
        ((EditText) add.findViewById(R.id.edit_name)).setText("入场教育");
        add.findViewById(R.id.tv_send).performClick();
        // With only the name filled, the summary check fails first, and no education request is
        // recorded at all.
        assertEquals("请输入教育摘要！", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("education"));

        // The reply is queued only after the refusal has been checked, so the later send finds an
        // answer.
        answer("education", "{\"errcode\":\"200\",\"msg\":\"\"}");
        ((EditText) add.findViewById(R.id.edit_title)).setText("新进场工人三级安全教育");
        ((EditText) add.findViewById(R.id.edit_content)).setText("安全帽佩戴与高处作业规定");
        add.findViewById(R.id.tv_time).performClick();
        // Picking the time opens a popup; clicking its submit button accepts the date it shows.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_submit).performClick();
        // The educatee picker is answered with two users through userList. Their ids reach
        // accept_users in a list's string form, "[u7, u8]".
        add.findViewById(R.id.iv_be_educate_person).performClick();
        List<ReturnUser> educatees = new ArrayList<>();
        for (String id : new String[] {"u7", "u8"}) {
            ReturnUser user = new ReturnUser();
            user.user_id = id;
            user.user_name = "工人" + id;
            user.user_pic = "";
            educatees.add(user);
        }
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("userList", (Serializable) educatees));
        add.findViewById(R.id.tv_send).performClick();
        idleUntil(add::isFinishing);
        assertEquals("入场教育", api.last("education").formField("education_name"));
        assertEquals("新进场工人三级安全教育", api.last("education").formField("education_comment"));
        assertEquals("安全帽佩戴与高处作业规定", api.last("education").formField("education_content"));
        assertEquals("[u7, u8]", api.last("education").formField("accept_users"));
        // Sending from this screen publishes at once (is_send 1) and asks for no audit (need_audit
        // 0).
        assertEquals("1", api.last("education").formField("is_send"));
        assertEquals("0", api.last("education").formField("need_audit"));
        assertEquals("pg1", api.last("education").formField("project_group_id"));
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
    }

    @Test
    public void sessionListsShowAgainWhenTheScreenIsRecreated() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("educations", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":1,\"educations\":["
                + "{\"safety_education_id\":\"s1\",\"education_name\":\"入场教育\",\"education_time\":\"1700000000\",\"status\":\"1\",\"audit_status\":\"0\"}]}}");
        // The controller is kept so the same activity can be recreated as after a configuration
        // change.
        ActivityController<SafetyEducationActivity> controller = Robolectric.buildActivity(SafetyEducationActivity.class).setup();
        idleUntil(() -> filledList(controller.get().getWindow().getDecorView()) != null);

        // as after a rotation: the system makes the saved tab pages again
        api.clearRequests();
        controller.recreate();
        idleUntil(() -> filledList(controller.get().getWindow().getDecorView()) != null);
        assertEquals(1, filledList(controller.get().getWindow().getDecorView()).getAdapter().getItemCount());
        List<String> statuses = new ArrayList<>();
        // Collects the status of every list request made after recreation; at least one must ask
        // for -1. The list doubles as the failure message, showing what was asked.
        for (standin.ApiStandIn.Request asked : api.requests("educations")) {
            statuses.add(asked.queryParam("status"));
        }
        assertTrue(statuses.toString(), statuses.contains("-1"));
    }

    @Test
    public void searchAsksForTheChosenDateRange() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        // as the search screen sends its start and end month
        Intent search = new Intent(RuntimeEnvironment.getApplication(), SafetyEducationSearchDataActivity.class)
                .putExtra("start_time", "1698768000").putExtra("end_time", "1704038400");
        // Only setup is needed: the screen fetches on start, passing the intent's start and end
        // times unchanged as query parameters.
        Robolectric.buildActivity(SafetyEducationSearchDataActivity.class, search).setup();
        idleUntil(() -> api.last("getEducationRecords") != null);
        assertEquals("1698768000", api.last("getEducationRecords").queryParam("start_time"));
        assertEquals("1704038400", api.last("getEducationRecords").queryParam("end_time"));
    }

    @Test
    public void auditorRejectsASessionWithItsReason() throws Exception {
        // The session has one educatee who hasn't signed yet; the returned detail makes the screen
        // show its audit bar, ll_bottom.
        answer("education", "{\"errcode\":\"200\",\"msg\":{\"accpet_sign_status\":\"1\",\"education\":{\"education_name\":\"入场教育\","
                + "\"status\":\"0\",\"preview\":\"" + api.baseUrl() + "/p.html\",\"education_user_name\":\"张三\",\"education_user_pic\":\"\","
                + "\"accepts\":[{\"name\":\"赵六\",\"user_pic\":\"\",\"accept_user\":\"31\",\"sign_status\":\"0\"}],\"mimes\":[]}}}");
        answer("auditEducation", "{\"errcode\":\"200\",\"msg\":\"\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SafetyEducationDealDetailActivity.class).putExtra("safety_education_id", "s1");
        SafetyEducationDealDetailActivity audit = Robolectric.buildActivity(SafetyEducationDealDetailActivity.class, open).setup().get();
        TextView title = audit.findViewById(R.id.tv_title);
        idleUntil(() -> "入场教育".equals(title.getText().toString()));
        assertEquals(View.VISIBLE, audit.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals("s1", api.last("education").queryParam("safety_education_id"));
        // Passing without a signature is refused with a toast.
        audit.findViewById(R.id.tv_send).performClick();
        assertEquals("请签字！", ShadowToast.getTextOfLatestToast());

        audit.findViewById(R.id.tv_reserve).performClick();
        Dialog reject = ShadowDialog.getLatestDialog();
        // Submitting the reject dialog with an empty reason is refused, and no audit request is
        // recorded.
        reject.findViewById(R.id.tv_submit).performClick();
        assertEquals("请输入驳回原因!", ShadowToast.getTextOfLatestToast());
        assertNull(api.last("auditEducation"));
        ((EditText) reject.findViewById(R.id.edit_content)).setText("教育内容缺少临时用电部分");
        // With a reason filled in, the rejection is sent with is_reject 1 and the reason as
        // reject_cause, and the screen finishes.
        reject.findViewById(R.id.tv_submit).performClick();
        idleUntil(audit::isFinishing);
        assertEquals("s1", api.last("auditEducation").formField("safety_education_id"));
        assertEquals("1", api.last("auditEducation").formField("is_reject"));
        assertEquals("教育内容缺少临时用电部分", api.last("auditEducation").formField("reject_cause"));
    }
}
