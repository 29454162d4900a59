/*
 * Drives the project profile, its edit screen and the parties and people screens through
 * Robolectric, with ApiStandIn answering each request and recording it. Each test seeds SpUtils
 * first, because the activities read the token, user, unit and project group from there while they
 * are set up. It then builds the activity and waits with idleUntil for the answered data to reach
 * the views. Finally it clicks, then reads back the recorded request to check its path, query,
 * form fields or JSON body. Screens opened for a result are built from the captured intent, and
 * their result is handed back by hand with receiveResult.
 */
package com.mellania.ejianli.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.bean.ProjectGroupMsg;
import com.mellania.ejianli.ui.dailymanager.projectwork.ProjectUpdateActivity;
import com.mellania.ejianli.utils.SpUtils;

import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.ApiStandIn;

/** The project profile shows the project and its parties; the user exits the project; the parties list. */
public class InProjectDescriptionTest extends AppTest {

    @Test
    public void profileShowsTheProjectAndTheUserExitsIt() throws Exception {
        // The saved user_id 7 comes back as subUserId in the exit body, and the saved group 11
        // matches the intent extra. Both are saved before setup, because loading starts during
        // setup.
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("user_id", "7");
        sp.save("token", "tk");
        sp.save("project_group_id", "11");
        // Charge type 1 is shown in tv_jsdw_name and type 2 in tv_zjldw_name, as the asserts below
        // read. The request path ends in the group id, so it is recorded as
        // InProjectDescription/11.
        answer("InProjectDescription", "{\"errcode\":\"200\",\"msg\":{\"projectGroup\":{\"name\":\"一号住宅楼项目\","
                + "\"short_name\":\"一号楼\",\"area\":\"3000\",\"period\":\"365\",\"budget_number\":\"800\","
                + "\"charges\":[{\"type\":\"1\",\"user_name\":\"张建设\"},{\"type\":\"2\",\"user_name\":\"李总监\"}]}}}");
        answer("getProjectGroupInfo", "{\"errcode\":\"200\",\"msg\":{\"pgInfo\":{\"access_zjw\":\"0\"}}}");
        // An empty block list is answered here; the test then expects the confirmed exit to go on
        // to the exit request and to finish the screen.
        answer("blocksForExit", "{\"errcode\":\"200\",\"msg\":{\"blocks\":[]}}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InProjectDescription.class)
                .putExtra("project_group_id", "11");
        InProjectDescription profile = Robolectric.buildActivity(InProjectDescription.class, intent).setup().get();
        TextView name = profile.findViewById(R.id.tv_name);
        // The response is handled asynchronously, so the name is polled until it is set rather
        // than read right after setup.
        idleUntil(() -> "一号住宅楼项目".equals(name.getText().toString()));
        assertTrue(api.last("InProjectDescription/11") != null);
        assertEquals("简称：一号楼", ((TextView) profile.findViewById(R.id.tv_short_name)).getText().toString());
        assertEquals("张建设", ((TextView) profile.findViewById(R.id.tv_jsdw_name)).getText().toString());
        assertEquals("李总监", ((TextView) profile.findViewById(R.id.tv_zjldw_name)).getText().toString());

        // Exiting takes two taps: the first only opens a confirmation dialog, and its positive
        // button starts the blocksForExit check.
        profile.findViewById(R.id.tv_exit_project).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleUntil(profile::isFinishing);

        // blocksForExit carries the group in its query, while exit sends a JSON body with the
        // group and the saved user id.
        assertEquals("11", api.last("blocksForExit").queryParam("project_group_id"));
        JSONObject exit = new JSONObject(api.last("exit").bodyText());
        assertEquals("11", exit.getString("project_group_id"));
        assertEquals("7", exit.getString("subUserId"));
    }

    @Test
    public void onlyTheOwnersManagerEditsTheProfileAndTheIntroIsRequired() throws Exception {
        // Unit type and userlevel decide whether the 修改 link appears; userlevel stays 1 for both
        // screens below, so only the unit type changes between them.
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("token", "tk");
        sp.save("project_group_id", "11");
        sp.save("unit_type", "4");
        sp.save("userlevel", "1");
        answer("InProjectDescription", "{\"errcode\":\"200\",\"msg\":{\"projectGroup\":{\"name\":\"一号住宅楼项目\","
                + "\"short_name\":\"一号楼\",\"area\":\"3000\",\"period\":\"365\",\"budget_number\":\"800\","
                + "\"street\":\"建设路1号\",\"basicinfo\":\"住宅\",\"district_id\":\"110105\","
                + "\"charges\":[{\"type\":\"1\",\"user_id\":\"21\",\"user_name\":\"张建设\"}]}}}");
        answer("getProjectGroupInfo", "{\"errcode\":\"200\",\"msg\":{\"pgInfo\":{\"access_zjw\":\"0\"}}}");
        answer("updateProjectGroupInfo", "{\"errcode\":\"200\",\"msg\":\"\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InProjectDescription.class)
                .putExtra("project_group_id", "11");
        // a supervisor (unit type 4) sees no "修改"
        InProjectDescription notOwner = Robolectric.buildActivity(InProjectDescription.class, intent).setup().get();
        // Read straight after setup: for the supervisor the link text is empty, while the owner's
        // screen below shows 修改 once it has loaded.
        assertEquals("", ((TextView) notOwner.findViewById(R.id.tv_base_right1)).getText().toString());

        // The same intent builds a second profile after the saved unit type is changed to 1.
        sp.save("unit_type", "1");
        InProjectDescription profile = Robolectric.buildActivity(InProjectDescription.class, intent).setup().get();
        TextView name = profile.findViewById(R.id.tv_name);
        idleUntil(() -> "一号住宅楼项目".equals(name.getText().toString()));
        assertEquals("修改", ((TextView) profile.findViewById(R.id.tv_base_right1)).getText().toString());
        profile.findViewById(R.id.tv_base_right1).performClick();
        // The edit screen is started for a result, so its intent is taken from the for-result
        // queue and built into a separate activity.
        Intent edit = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(ProjectUpdateActivity.class.getName(), edit.getComponent().getClassName());

        ProjectUpdateActivity update = Robolectric.buildActivity(ProjectUpdateActivity.class, edit).setup().get();
        assertEquals("一号住宅楼项目", ((EditText) update.findViewById(R.id.et_project_name)).getText().toString());
        ((EditText) update.findViewById(R.id.ed_content)).setText("");
        // With the intro emptied, the save is refused before any network call: a toast, and no
        // updateProjectGroupInfo request at all.
        update.findViewById(R.id.tv_base_right1).performClick();
        assertEquals("请输入项目简介！", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("updateProjectGroupInfo").isEmpty());

        ((EditText) update.findViewById(R.id.et_project_name)).setText("一号住宅楼二期");
        ((EditText) update.findViewById(R.id.edit_month)).setText("400");
        ((EditText) update.findViewById(R.id.ed_content)).setText("高层住宅三栋");
        // The save sends a form with the edited name, the period from edit_month and the intro.
        // Street and district_id are copied unchanged from the loaded project.
        update.findViewById(R.id.tv_base_right1).performClick();
        idleUntil(update::isFinishing);

        ApiStandIn.Request sent = api.last("updateProjectGroupInfo");
        assertEquals("11", sent.formField("project_group_id"));
        assertEquals("一号住宅楼二期", sent.formField("name"));
        assertEquals("400", sent.formField("period"));
        assertEquals("高层住宅三栋", sent.formField("basicinfo"));
        assertEquals("建设路1号", sent.formField("street"));
        assertEquals("110105", sent.formField("district_id"));
        // The single charge {type 1, user_id 21} is sent as a JSON-like string with unit_type 8
        // added, although the loaded charge had no unit_type; its user_name is not sent.
        assertEquals("[{\"user_id\":\"21\", \"type\":\"1\", \"unit_type\":\"8\"}]", sent.formField("charges"));
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
    }

    @Test
    public void aSaveRepeatedAfterARefusalSendsEachPartyOnce() throws Exception {
        // The edit screen is built directly from a Gson-parsed project, skipping the profile, so
        // only the token has to be saved.
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("token", "tk");
        // errcode 500 makes the save fail: its msg becomes the toast and the screen stays open for
        // a second try.
        answer("updateProjectGroupInfo", "{\"errcode\":\"500\",\"msg\":\"保存失败\"}");
        ProjectGroupMsg.ProjectGroup project = new Gson().fromJson("{\"project_group_id\":\"11\",\"name\":\"一号住宅楼项目\",\"area\":\"3000\","
                + "\"street\":\"建设路1号\",\"basicinfo\":\"住宅\",\"charges\":[{\"type\":\"1\",\"user_id\":\"21\",\"user_name\":\"张建设\"}]}",
                ProjectGroupMsg.ProjectGroup.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectUpdateActivity.class).putExtra("projectGroup", project);
        ProjectUpdateActivity update = Robolectric.buildActivity(ProjectUpdateActivity.class, intent).setup().get();
        update.findViewById(R.id.tv_base_right1).performClick();
        idleUntil(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));

        // Answering the same key again replaces the refusal, so the second tap succeeds and
        // finishes the screen.
        answer("updateProjectGroupInfo", "{\"errcode\":\"200\",\"msg\":\"\"}");
        update.findViewById(R.id.tv_base_right1).performClick();
        idleUntil(update::isFinishing);
        // After a refused attempt, party 21 is still sent once rather than appended a second time,
        // so the charges are not carried over from the earlier try.
        assertEquals("[{\"user_id\":\"21\", \"type\":\"1\", \"unit_type\":\"8\"}]", api.last("updateProjectGroupInfo").formField("charges"));
    }

    @Test
    public void partiesAreListedAndOnlyOtherCompaniesOpenTheirPeople() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "11");
        // Unit 31 is the user's own company and matches the first party below, so that row must
        // refuse to open.
        sp.save("unit_id", "31");
        answer("getUnitsOfProjectGroup", "{\"errcode\":\"200\",\"msg\":{\"units\":["
                + "{\"type\":4,\"name\":\"华北监理公司\",\"unit_id\":\"31\"},"
                + "{\"type\":5,\"name\":\"城建施工公司\",\"unit_id\":\"41\"}]}}");
        Relatedparty parties = Robolectric.buildActivity(Relatedparty.class).setup().get();
        ListView list = parties.findViewById(R.id.relatedparty_listView1);
        idleUntil(() -> list.getAdapter() != null);
        assertTrue(api.last("getUnitsOfProjectGroup/11") != null);
        assertEquals(2, list.getAdapter().getCount());

        // getView with a null convertView builds a fresh row that carries the adapter's click
        // listener. Clicking the own company toasts and starts nothing.
        list.getAdapter().getView(0, null, list).findViewById(R.id.relatedparty_textVeiw1).performClick();
        assertEquals("不能评价本公司用户！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(parties).getNextStartedActivity());

        View other = list.getAdapter().getView(1, null, list);
        assertEquals("城建施工公司", ((TextView) other.findViewById(R.id.relatedparty_textVeiw1)).getText().toString());
        other.findViewById(R.id.relatedparty_textVeiw1).performClick();
        Intent people = shadowOf(parties).getNextStartedActivity();
        assertEquals(ProjectRelatedPersonnel.class.getName(), people.getComponent().getClassName());
        // The other party opens its people screen with its own unit_id, 41.
        assertEquals("41", people.getStringExtra("unit_id"));
    }

    @Test
    public void aPartysPeopleAreRatedButNotByACompanyAccount() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "11");
        sp.save("token", "tk");
        // At userlevel 10 the rating is refused with the company toast. The same screen is retried
        // below after the level is saved as 2, without rebuilding it.
        sp.save("userlevel", "10");
        // The people request path is built from the saved group 11 and the intent's unit 41.
        answer("getusersOfProjectGroupUnit/11/41", "{\"errcode\":\"200\",\"msg\":{\"users\":["
                + "{\"user_id\":\"51\",\"name\":\"王工长\",\"title\":\"项目经理\",\"appraise_score\":\"4.5\",\"can_appraise\":1},"
                + "{\"user_id\":\"52\",\"name\":\"赵技术\",\"title\":\"技术负责人\",\"appraise_score\":\"4.0\",\"can_appraise\":1}]}}");
        answer("getappraiseBatch", "{\"errcode\":\"200\",\"msg\":\"\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectRelatedPersonnel.class).putExtra("unit_id", "41");
        ProjectRelatedPersonnel people = Robolectric.buildActivity(ProjectRelatedPersonnel.class, intent).setup().get();
        ListView list = people.findViewById(R.id.project_related_listView1);
        idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        // Tapping the fourth star image of the first row gives user 51 four stars; user 52 is left
        // unrated.
        first.findViewById(R.id.project_relate_img4).performClick();

        people.findViewById(R.id.project_related_layout1).performClick();
        assertEquals("公司用户不能评论", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("getappraiseBatch").isEmpty());

        sp.save("userlevel", "2");
        people.findViewById(R.id.project_related_layout1).performClick();
        idleUntil(people::isFinishing);
        // Only rated people go into appraiseList: one entry, user 51 with appraise_star 4, sent
        // under the saved group 11.
        JSONObject sent = new JSONObject(api.last("getappraiseBatch").bodyText());
        assertEquals("11", sent.getString("project_group_id"));
        assertEquals(1, sent.getJSONArray("appraiseList").length());
        assertEquals(4, sent.getJSONArray("appraiseList").getJSONObject(0).getInt("appraise_star"));
        assertEquals("51", sent.getJSONArray("appraiseList").getJSONObject(0).getString("user_id"));
    }

    @Test
    public void aWrittenCommentIsSentWithTheStars() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "11");
        sp.save("userlevel", "2");
        answer("getusersOfProjectGroupUnit/11/41", "{\"errcode\":\"200\",\"msg\":{\"users\":["
                + "{\"user_id\":\"51\",\"name\":\"王工长\",\"title\":\"项目经理\",\"appraise_score\":\"4.5\",\"can_appraise\":1}]}}");
        answer("getappraiseBatch", "{\"errcode\":\"200\",\"msg\":\"\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectRelatedPersonnel.class).putExtra("unit_id", "41");
        ProjectRelatedPersonnel people = Robolectric.buildActivity(ProjectRelatedPersonnel.class, intent).setup().get();
        ListView list = people.findViewById(R.id.project_related_listView1);
        idleUntil(() -> list.getAdapter() != null);
        View row = list.getAdapter().getView(0, null, list);
        // The third star sets 3 stars. img6 then opens the comment screen for a result, and the
        // star count survives that round trip.
        row.findViewById(R.id.project_relate_img3).performClick();
        row.findViewById(R.id.project_relate_img6).performClick();
        Intent toComment = shadowOf(people).getNextStartedActivityForResult().intent;
        EvaluationActivity comment = Robolectric.buildActivity(EvaluationActivity.class, toComment).setup().get();
        ((EditText) comment.findViewById(R.id.evalution_edittext1)).setText("现场管理到位");
        // evalution_layout2 confirms the comment and sets the result, which receiveResult hands
        // back to the people screen as the system would.
        comment.findViewById(R.id.evalution_layout2).performClick();
        shadowOf(people).receiveResult(toComment, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());

        people.findViewById(R.id.project_related_layout1).performClick();
        idleUntil(people::isFinishing);
        // The batch carries the written text as appraise_content next to the three stars.
        JSONObject rated = new JSONObject(api.last("getappraiseBatch").bodyText()).getJSONArray("appraiseList").getJSONObject(0);
        assertEquals(3, rated.getInt("appraise_star"));
        assertEquals("现场管理到位", rated.getString("appraise_content"));
    }
}
