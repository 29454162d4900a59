/*
 * Covers the three-level education screens in Robolectric: the session list, the form that starts
 * a session, the educatee check, the educator's detail and the educatee's own page. Each test sets
 * a reply per request path, saves the session values SpUtils supplies and builds the activity. It
 * waits with idleUntil before reading views, toasts and the recorded requests. Picker and
 * signature pad results are fed back through receiveResult with the extras the screen reads. Every
 * submit is tried once with its required part missing before the full one, and in the educator
 * test a reply is swapped mid-test so the reload after an action shows the next status.
 */
package com.mellania.ejianli.ui.jlhl.jypx.sjjy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.bean.InPersonListBean;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Three-level education sessions are listed; a project-level session starts once the server names its educatees;
 * it is refused without educatees and sent with its educatees, room, times and content; an educatee is found qualified only
 * with a photo of the record; the educator starts the signing, then finishes the session only once signed, with its record; an educatee signs for the
 * session only with a signature.
 */
public class ThirdEducationActivityTest extends AppTest {

    @Test
    public void sessionsListAndProjectLevelSessionStarts() throws Exception {
        // The saved pg1 is sent again when the project level asks for its educatees.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        // Both sessions are at level 1, and the count of 2 below comes straight from this list.
        answer("getThreeLevelEducations", "{\"errcode\":\"200\",\"msg\":{\"educations\":["
                + "{\"three_level_education_id\":\"e1\",\"level\":\"1\",\"room_address\":\"会议室\",\"education_time\":\"1700000000\"},"
                + "{\"three_level_education_id\":\"e2\",\"level\":\"1\",\"room_address\":\"工地教室\",\"education_time\":\"1700000000\"}]}}");
        // A reply with one unit, even one with no users, is enough for the start form to open.
        answer("getEducationReceiveUsers", "{\"errcode\":\"200\",\"msg\":{\"units\":[{\"unit_id\":\"u1\",\"name\":\"木工班\",\"users\":[]}]}}");
        ThirdEducationActivity activity = Robolectric.buildActivity(ThirdEducationActivity.class).setup().get();
        RecyclerView list = ((SuperRecyclerView) activity.findViewById(R.id.super_recycler_view_third_edu)).getRecyclerView();
        idleUntil(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(2, list.getAdapter().getItemCount());

        // The project button switches the level, so both the educatee request and the started form
        // carry level 2.
        activity.findViewById(R.id.btn_project).performClick();
        activity.findViewById(R.id.iv_add).performClick();
        // The add icon opens a popup whose initiate entry asks for the educatees before the form
        // is started, hence the wait.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_pop_initiate_education).performClick();
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewThirdEducationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("education_level"));
        assertEquals("2", api.last("getEducationReceiveUsers").queryParam("education_level"));
        assertEquals("pg1", api.last("getEducationReceiveUsers").queryParam("project_group_id"));
    }

    @Test
    public void projectLevelSessionIsSentWithEducateesRoomAndContent() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        // The content reply fills the content box, which is the wait condition below.
        answer("getThreeLevelEducationContent", "{\"errcode\":\"200\",\"msg\":{\"content\":\"项目安全生产规章制度\"}}");
        answer("getEducationReceiveUsers", "{\"errcode\":\"200\",\"msg\":{\"units\":[]}}");
        answer("educationAdd", "{\"errcode\":\"200\",\"msg\":\"\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), NewThirdEducationActivity.class).putExtra("education_level", "2");
        NewThirdEducationActivity add = Robolectric.buildActivity(NewThirdEducationActivity.class, open).setup().get();
        EditText content = add.findViewById(R.id.edit_content);
        idleUntil(() -> "项目安全生产规章制度".equals(content.getText().toString()));
        // Submitting before any educatee is picked toasts 请选择受教育人！ and sends nothing.
        add.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择受教育人！", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("educationAdd").isEmpty());

        // One checked worker, id 31, in one team is built as the picker result, and it goes out as
        // [31].
        InPersonListBean.UnitBean.InPersonBean worker = new InPersonListBean.UnitBean.InPersonBean();
        worker.user_id = "31";
        worker.name = "赵六";
        worker.isCheck = true;
        InPersonListBean.UnitBean team = new InPersonListBean.UnitBean();
        team.name = "木工班";
        team.users = Collections.singletonList(worker);
        // The add icon starts the educatee picker, and the team list comes back under the units
        // extra as a Serializable list.
        add.findViewById(R.id.iv_add_be_name).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("units", (Serializable) Collections.singletonList(team)));
        // The room picker returns room r1 with its address and times: date and start are both
        // 1700000000 and end is 1700003600.
        add.findViewById(R.id.ll_set_meet_room).performClick();
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra("meeting_room_id", "r1").putExtra("room_address", "项目部二楼").putExtra("meetroom_name", "会议室A")
                .putExtra("date", "1700000000").putExtra("start_time", "1700000000").putExtra("end_time", "1700003600"));
        add.findViewById(R.id.tv_submit).performClick();
        // The screen finishes after the add succeeds, so the body can be read once isFinishing
        // holds.
        idleUntil(add::isFinishing);
        JSONObject sent = new JSONObject(api.last("educationAdd").bodyText());
        // The level 2 here is the education_level extra the form was opened with.
        assertEquals("2", sent.getString("level"));
        assertEquals("pg1", sent.getString("project_group_id"));
        assertEquals("[31]", sent.getString("education_receive_user"));
        assertEquals("r1", sent.getString("meeting_room_id"));
        assertEquals("项目部二楼", sent.getString("room_address"));
        assertEquals("项目安全生产规章制度", sent.getString("content"));
        // 1700003600 minus 1700000000 gives 3600. This holds whether education_time is taken from
        // date or from start_time, since both are equal.
        assertEquals(3600, Long.parseLong(sent.getString("end_time")) - Long.parseLong(sent.getString("education_time")));
    }

    @Test
    public void educateeIsFoundQualifiedWithAPhoto() throws Exception {
        // the app's start (MyApplication.agreeInitData) sets up the image loader the photo grid uses
        MyApplication.getInstance().agreeInitData();
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("educationReceiveUserQualified", "{\"errcode\":\"200\",\"msg\":\"\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CheckBeEducationActivity.class)
                .putExtra("three_level_education_id", "e1").putExtra("three_level_education_receive_user_id", "r31");
        CheckBeEducationActivity check = Robolectric.buildActivity(CheckBeEducationActivity.class, open).setup().get();
        // Marking the educatee qualified without a photo toasts 请选择图片 and sends nothing.
        check.findViewById(R.id.tv_qualified).performClick();
        assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("educationReceiveUserQualified").isEmpty());

        // The add icon starts the picker, whose picker_result list returns the one photo path.
        check.findViewById(R.id.iv_add_video).performClick();
        File photo = folder.newFile("exam.jpg");
        ArrayList<String> picked = new ArrayList<>(Collections.singletonList(photo.getPath()));
        shadowOf(check).receiveResult(shadowOf(check).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("picker_result", picked));
        check.findViewById(R.id.tv_qualified).performClick();
        idleUntil(check::isFinishing);
        // Qualified goes out as status 2, with the session and receive-user ids from the extras
        // and the photo as the addFiles part.
        assertEquals("2", api.last("educationReceiveUserQualified").formField("status"));
        assertEquals("e1", api.last("educationReceiveUserQualified").formField("three_level_education_id"));
        assertEquals("r31", api.last("educationReceiveUserQualified").formField("three_level_education_receive_user_id"));
        assertEquals("pg1", api.last("educationReceiveUserQualified").formField("project_group_id"));
        assertEquals("exam.jpg", api.last("educationReceiveUserQualified").files.get("addFiles").get(0));
    }

    @Test
    public void educatorStartsSigningThenCompletesSigned() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "pg1");
        sp.save("user_id", "u1");
        MyApplication.getInstance().agreeInitData();
        // One session body, with its status left as %s, serves every detail reply. The saved user
        // u1 is also its only educator.
        String session = "{\"errcode\":\"200\",\"msg\":{\"education\":{\"status\":\"%s\",\"room_address\":\"二楼会议室\",\"content\":\"项目安全生产规章制度\","
                + "\"educationUsers\":[{\"user_id\":\"u1\",\"name\":\"李教员\"}],\"educationMimes\":[],"
                + "\"educationReceiveUsers\":[{\"user_id\":\"w1\",\"name\":\"工人甲\",\"user_pic\":\"\",\"status\":\"1\"}]}}}";
        answer("getThreeLevelEducation", String.format(session, "1"));
        answer("threeLevelEducationStartSign", "{\"errcode\":\"200\",\"msg\":\"\"}");
        answer("getPgSealType", "{\"errcode\":\"200\",\"msg\":{\"sealType\":\"0\"}}");
        answer("getUserSignature", "{\"errcode\":\"200\",\"msg\":{\"signature\":\"\"}}");
        answer("threeLevelEducationComplete", "{\"errcode\":\"200\",\"msg\":\"\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EducationDetailActivity.class).putExtra("three_level_education_id", "e1");
        EducationDetailActivity detail = Robolectric.buildActivity(EducationDetailActivity.class, open).setup().get();
        TextView finish = detail.findViewById(R.id.tv_add);
        // At status 1 the finish button reads 保  存, and the wait shows the first detail reply was
        // applied.
        idleUntil(() -> "保  存".equals(finish.getText().toString()));
        assertEquals("e1", api.last("getThreeLevelEducation").queryParam("three_level_education_id"));
        // The start-sign press comes first. The detail reply is then switched to status 2, so the
        // reload after it shows 完  成.
        detail.findViewById(R.id.iv_start_sign).performClick();
        answer("getThreeLevelEducation", String.format(session, "2"));
        idleUntil(() -> "完  成".equals(finish.getText().toString()));
        // The start request is a JSON body carrying the session id and the saved group.
        JSONObject start = new JSONObject(api.last("threeLevelEducationStartSign").bodyText());
        assertEquals("e1", start.getString("three_level_education_id"));
        assertEquals("pg1", start.getString("project_group_id"));

        ((EditText) detail.findViewById(R.id.edit_content)).setText("讲解临边防护与用电安全");
        // Finishing with a record but no signature toasts 请签字！ and sends nothing.
        finish.performClick();
        assertEquals("请签字！", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("threeLevelEducationComplete").isEmpty());
        detail.findViewById(R.id.iv_sign).performClick();
        idleUntil(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent pad = shadowOf(detail).getNextStartedActivity();
        assertEquals(BaseSignatureActivity.class.getName(), pad.getComponent().getClassName());
        shadowOf(detail).receiveResult(pad, Activity.RESULT_OK, new Intent().putExtra("path", folder.newFile("educator.png").getPath()));
        finish.performClick();
        // The detail is requested three times: on open, after start-sign and after complete. The
        // third request therefore means the complete reply was handled.
        idleUntil(() -> api.requests("getThreeLevelEducation").size() == 3);
        // Complete goes out as status 3, with the typed record and the signature as the file part.
        assertEquals("3", api.last("threeLevelEducationComplete").formField("status"));
        assertEquals("e1", api.last("threeLevelEducationComplete").formField("three_level_education_id"));
        assertEquals("讲解临边防护与用电安全", api.last("threeLevelEducationComplete").formField("education_record"));
        assertEquals("educator.png", api.last("threeLevelEducationComplete").files.get("file").get(0));
    }

    @Test
    public void educateeSignsForTheSessionOnlyWithASignature() throws Exception {
        MyApplication.getInstance().agreeInitData();
        // Only section one is answered, at status 2 with receive_status 0, and it fills the
        // company section.
        answer("getReceiveUserDetails", "{\"errcode\":\"200\",\"msg\":{\"one\":{\"status\":\"2\",\"receive_status\":\"0\",\"three_level_education_id\":\"e1\","
                + "\"room_address\":\"二楼会议室\",\"content\":\"公司安全生产规章制度\",\"educationUsers\":[],\"educationReceiveUsers\":[],\"educationMimes\":[]}}}");
        answer("getPgSealType", "{\"errcode\":\"200\",\"msg\":{\"sealType\":\"0\"}}");
        answer("getUserSignature", "{\"errcode\":\"200\",\"msg\":{\"signature\":\"\"}}");
        answer("threeLevelEducationReceiveUserSign", "{\"errcode\":\"200\",\"msg\":\"\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BeThirdEducationActivity.class)
                .putExtra("user_id", "w1").putExtra("project_group_id", "pg1");
        BeThirdEducationActivity educatee = Robolectric.buildActivity(BeThirdEducationActivity.class, open).setup().get();
        ViewGroup company = educatee.findViewById(R.id.ll_company_detail);
        // The company section gets its child views only after the reply, so its child count is the
        // wait condition.
        idleUntil(() -> company.getChildCount() > 0);
        assertEquals("w1", api.last("getReceiveUserDetails").queryParam("user_id"));
        // Submitting without a signature toasts 请签名！ and sends nothing.
        educatee.findViewById(R.id.tv_submit).performClick();
        assertEquals("请签名！", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("threeLevelEducationReceiveUserSign").isEmpty());

        // The sign icon is found inside the company section's views, not in the activity's own
        // layout.
        company.findViewById(R.id.iv_sign).performClick();
        idleUntil(() -> shadowOf(educatee).peekNextStartedActivity() != null);
        Intent pad = shadowOf(educatee).getNextStartedActivity();
        assertEquals(BaseSignatureActivity.class.getName(), pad.getComponent().getClassName());
        shadowOf(educatee).receiveResult(pad, Activity.RESULT_OK, new Intent().putExtra("path", folder.newFile("worker.png").getPath()));
        educatee.findViewById(R.id.tv_submit).performClick();
        // A second detail request is the reload after the sign reply, so by then the sign request
        // has been sent.
        idleUntil(() -> api.requests("getReceiveUserDetails").size() == 2);
        // The sign request takes the session id e1 from section one and the group from the pg1
        // extra.
        assertEquals("e1", api.last("threeLevelEducationReceiveUserSign").formField("three_level_education_id"));
        assertEquals("pg1", api.last("threeLevelEducationReceiveUserSign").formField("project_group_id"));
        assertEquals("worker.png", api.last("threeLevelEducationReceiveUserSign").files.get("file").get(0));
    }

    @Test
    public void aSignaturePendingInTheCompanySectionCanBeSubmittedBesideAFinishedProjectSection() throws Exception {
        // Both sections use this one body, filled in with a status and a session id.
        String section = "{\"status\":\"%s\",\"receive_status\":\"0\",\"three_level_education_id\":\"%s\","
                + "\"educationUsers\":[],\"educationReceiveUsers\":[],\"educationMimes\":[]}";
        // Section one is at status 2 and section two is at status 3.
        answer("getReceiveUserDetails", "{\"errcode\":\"200\",\"msg\":{\"one\":" + String.format(section, "2", "e1")
                + ",\"two\":" + String.format(section, "3", "e2") + "}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), BeThirdEducationActivity.class)
                .putExtra("user_id", "w1").putExtra("project_group_id", "pg1");
        BeThirdEducationActivity educatee = Robolectric.buildActivity(BeThirdEducationActivity.class, open).setup().get();
        ViewGroup project = educatee.findViewById(R.id.ll_project_detail);
        idleUntil(() -> project.getChildCount() > 0);
        // The bottom bar stays visible while section one still awaits a signature, even though
        // section two is at status 3.
        assertEquals(View.VISIBLE, educatee.findViewById(R.id.ll_bottom).getVisibility());
    }
}
