/*
 * Walks the safety-management flow in Robolectric, one screen per test, with server replies
 * scripted by answer and requests read back from api. A patrol check moves through four stages:
 * recorded, sent for rectification, answered by the rectifier, and reviewed. Each stage opens its
 * screen with safety_common_check_id c9 and the check_process and states extras it needs.
 * Preferences saved in SpUtils supply project_group_id and, for the rectifier, the user and unit
 * ids. These ids match the responsible user listed in the details reply. Screens that need a
 * signature refuse to submit until the pad returns a path, and the signature is uploaded as soon
 * as it arrives. Sending a rectification posts a track only after a new AMap client receives a
 * location fix.
 */
package com.mellania.ejianli.ui.jlhl.aqgl.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocationClient;
import com.google.gson.Gson;

import com.mellania.R;
import com.mellania.ejianli.AppTest;
import com.mellania.ejianli.LocationFix;
import com.mellania.ejianli.MyApplication;
import com.mellania.ejianli.ScreenRows;
import com.mellania.ejianli.bean.ReturnUser;
import com.mellania.ejianli.baseinterface.AddTrackUtils;
import com.mellania.ejianli.ui.BaseSignatureActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.AddPatrolRecordV2Aty;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.AlterPatrolRecordActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.ProblemRectificationActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.RectificationListActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.RectificationListFragActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.ReviewRectificationActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.RoutinePatrolLocalActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.SendRectificationActivity;
import com.mellania.ejianli.ui.jlhl.aqgl.activity.aqxclocal.fragmentrectification.AllWaitFragment;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccNodeNameV2Entity;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.SccSettingGroupBean;
import com.mellania.ejianli.ui.jlhl.aqgl.entity.UnitSelectBean;
import com.mellania.ejianli.utils.SpUtils;
import com.mellania.ejianli.view.XListView;
import com.prironor.photopicker.PhotoPickerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The safety hub shows its tiles and pending evaluations; the safety-check tile opens the patrol screen with its record count;
 * a patrol problem is recorded with its check answer, description, unit project and place; its rectification is sent to the
 * responsible company with opinion and deadline, and the patrol track is posted with the location fix the AMap client hands over;
 * the rectified problem's review is refused unsigned, then signed and submitted with its recheck opinion. The rectifier
 * answers a problem with his result, the mended item and a picked photo, then signs and submits the rectification.
 * Where no patrol manager is set yet, one is picked and saved.
 */
public class SafetyManagementActivityTest extends AppTest {

    @Test
    public void hubOpensTheSafetyPatrolWithItsCount() throws Exception {
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("unit_type", "2");
        sp.save("project_group_id", "pg1");
        answer("getEvaluatePendingNumber", "{\"errcode\":\"200\",\"msg\":{\"data\":{\"pendingNumber\":2,\"isTips\":1}}}");
        // totalRecorder is 2 while sccLists is empty. The patrol count "(2)" checked below
        // therefore comes from totalRecorder, not from counted rows.
        answer("getSccList", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"curPage\":1,\"totalPage\":1,\"sccLists\":[]}}");
        SafetyManagementActivity hub = Robolectric.buildActivity(SafetyManagementActivity.class).setup().get();
        TextView pending = hub.findViewById(R.id.tv_number_aq);
        // The pending number arrives asynchronously, so the test waits for the badge text before
        // it checks the tiles.
        idleUntil(() -> "3".equals(pending.getText().toString()));
        GridView tiles = hub.findViewById(R.id.lgv_base_safety_manage_activity);
        assertEquals(4, tiles.getAdapter().getCount());

        // The first tile must start RoutinePatrolLocalActivity. Its intent is then built into a
        // real activity, so any extras it carries reach the patrol screen.
        shadowOf(tiles).performItemClick(0);
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(RoutinePatrolLocalActivity.class.getName(), next.getComponent().getClassName());
        RoutinePatrolLocalActivity patrol = Robolectric.buildActivity(RoutinePatrolLocalActivity.class, next).setup().get();
        TextView count = patrol.findViewById(R.id.tv_num_routune_patrol_local);
        idleUntil(() -> "(2)".equals(count.getText().toString()));
        // The patrol list asks with the project_group_id saved in preferences.
        assertEquals("pg1", api.last("getSccList").queryParam("project_group_id"));
    }

    @Test
    public void aPatrolManagerIsSetWhereThereWasNone() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("addSccSettingGroup", "{\"errcode\":\"200\",\"msg\":\"\"}");
        // The single setting group has a node name and no responsible user. Picking a manager on
        // this screen therefore both sets and saves one.
        SccSettingGroupBean groups = new Gson().fromJson("{\"msg\":{\"settingGroupList\":[{\"safety_common_check_node_name\":\"临边防护\"}]}}",
                SccSettingGroupBean.class);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AccAlertSetActivity.class).putExtra("sccSettingGroupBean", groups);
        AccAlertSetActivity settings = Robolectric.buildActivity(AccAlertSetActivity.class, open).setup().get();
        // Clicking the connect icon starts a user picker, and that picker answers with a list
        // under the userList extra.
        settings.findViewById(R.id.iv_connect).performClick();
        ReturnUser manager = new ReturnUser();
        manager.user_id = "u7";
        manager.user_name = "王五";
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("userList", (Serializable) Collections.singletonList(manager)));
        TextView name = settings.findViewById(R.id.tv_name);
        // The picked name appears once the save completes, so the request is read after this wait.
        idleUntil(() -> "王五".equals(name.getText().toString()));
        JSONObject sent = new JSONObject(api.last("addSccSettingGroup").bodyText());
        assertEquals("u7", sent.getString("responsible_user_id"));
        assertEquals("pg1", sent.getString("project_group_id"));
    }

    /**
     * Creates and binds a new holder for the given position, outside any layout pass. Clicks and
     * text on its views then reach whatever listeners the adapter set while binding. Each call
     * returns a different holder, so views taken in two calls are never shared.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void patrolProblemIsRecordedWithItsAnswerAndPlace() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        // The reply's msg is itself a JSON string, and the screen reads c9 from inside it. The
        // test later expects c9 back in the result intent.
        answer("addSccQuestionV2", "{\"errcode\":\"200\",\"msg\":\"{\\\"safety_common_check_id\\\":\\\"c9\\\"}\"}");
        // the checked node as the node picker (getSccNodeNameV2) hands it back to NewPatrolActivity
        List<SccNodeNameV2Entity.MsgBean.NodeListsBean> nodes = new Gson().fromJson("{\"msg\":{\"nodeLists\":[{\"node_id\":10,"
                + "\"node_name\":\"临边防护\",\"is_end\":1,\"nodeLists\":[{\"safety_common_check_node_id\":11,\"node_parent_id\":10,"
                + "\"node_name\":\"防护栏杆齐全\"}]}]}}", SccNodeNameV2Entity.class).msg.nodeLists;
        // The node list is passed as the data extra. safety_common_check_id 0 is passed with it,
        // and c9 comes back only from the reply.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AddPatrolRecordV2Aty.class)
                .putExtra("data", (Serializable) nodes).putExtra("safety_common_check_id", "0");
        AddPatrolRecordV2Aty add = Robolectric.buildActivity(AddPatrolRecordV2Aty.class, open).setup().get();
        RecyclerView list = add.findViewById(R.id.rlv);
        // Position 0 is the parent node and position 1 is its child, id 11. Picking "no" on the
        // child is what puts "node_id:11, status:2" into questionList.
        row(list, 0).itemView.performClick();
        row(list, 1).itemView.findViewById(R.id.rb_no_add_record).performClick();
        ((EditText) row(list, 3).itemView.findViewById(R.id.et_content_problem)).setText("东侧临边栏杆缺失");
        ((EditText) add.findViewById(R.id.et_patyrol_location_new_patrol)).setText("3层东侧");
        add.findViewById(R.id.bt_ok).performClick();
        // Everything except the unit project is filled, so saving is refused with this toast and
        // no request is sent.
        assertEquals("检查单体不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addSccQuestionV2").isEmpty());

        add.findViewById(R.id.ll_patrol_ietm_add_record).performClick();
        // The project picker answers with the extras id and name. The id p1 is sent as
        // project_ids.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("id", "p1").putExtra("name", "1号楼"));
        add.findViewById(R.id.bt_ok).performClick();
        idleUntil(add::isFinishing);
        assertEquals("c9", shadowOf(add).getResultIntent().getStringExtra("safety_common_check_id"));
        assertEquals("p1", api.last("addSccQuestionV2").formField("project_ids"));
        assertEquals("3层东侧", api.last("addSccQuestionV2").formField("question_location"));
        assertEquals("pg1", api.last("addSccQuestionV2").formField("project_group_id"));
        String questions = api.last("addSccQuestionV2").formField("questionList");
        // Only these fragments of questionList are checked, so other keys in the text can change
        // without breaking the test.
        assertTrue(questions, questions.contains("东侧临边栏杆缺失") && questions.contains("node_id:11, status:2"));
    }

    @Test
    public void rectificationIsSentToTheResponsibleCompany() throws Exception {
        SpUtils.getInstance(RuntimeEnvironment.getApplication()).save("project_group_id", "pg1");
        answer("getSccDetails", "{\"errcode\":\"200\",\"msg\":{\"project_group_name\":\"一标段\",\"insert_user_name\":\"张三\","
                + "\"insert_time\":1700000000,\"questionLists\":[]}}");
        answer("addSccRectification", "{\"errcode\":\"200\",\"msg\":\"成功\"}");
        answer("addPathV2", "{\"errcode\":\"200\",\"msg\":\"\"}");
        answer("isCreateRewordOrder", "{\"errcode\":\"200\",\"msg\":{\"isCreateRewordOrder\":\"0\"}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SendRectificationActivity.class).putExtra("safety_common_check_id", "c9");
        SendRectificationActivity send = Robolectric.buildActivity(SendRectificationActivity.class, open).setup().get();
        ((EditText) send.findViewById(R.id.et_content_problem_rectifition)).setText("三日内补齐临边防护栏杆");
        // Only the opinion is filled, so the missing responsible unit is refused first and nothing
        // is sent.
        send.findViewById(R.id.bt_send_problem_rectifition).performClick();
        assertEquals("责任单位不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addSccRectification").isEmpty());

        UnitSelectBean company = new UnitSelectBean();
        company.id = 12;
        company.name = "总包单位";
        // chose 1 marks the unit as selected. Its id 12 is sent as the text "12" in
        // rectification_units.
        company.chose = 1;
        ArrayList<UnitSelectBean> units = new ArrayList<>();
        units.add(company);
        send.findViewById(R.id.ll_patrol_ietm_rectification).performClick();
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("units", units));
        send.findViewById(R.id.ll_time_problem_rectification).performClick();
        // The deadline popup's submit is pressed twice on the latest popup window. The test does
        // not depend on the date chosen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_submit).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_submit).performClick();
        // The current client is kept before sending. The wait below then accepts only a new client
        // created by this send.
        AMapLocationClient earlier = AddTrackUtils.INSTANCE.mlocationClient;
        send.findViewById(R.id.bt_send_problem_rectifition).performClick();
        idleUntil(() -> AddTrackUtils.INSTANCE.mlocationClient != null && AddTrackUtils.INSTANCE.mlocationClient != earlier);
        JSONObject sent = new JSONObject(api.last("addSccRectification").bodyText());
        assertEquals("c9", sent.getString("safety_common_check_id"));
        assertEquals("三日内补齐临边防护栏杆", sent.getString("rectification_idea"));
        assertEquals("12", sent.getString("rectification_units"));
        // Only the deadline's length is pinned, 10 characters, so the day the popup defaults to
        // does not matter.
        assertEquals(10, sent.getString("rectification_deadline").length());

        // hand is retried until it succeeds. The fix then lets the track post and the screen
        // finish.
        idleUntil(() -> LocationFix.hand(AddTrackUtils.INSTANCE.mlocationClient, Collections.emptyList(), LocationFix.at(29.56, 106.55)));
        idleUntil(send::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        JSONObject track = new JSONObject(api.last("addPathV2").bodyText());
        assertEquals("12", track.getString("module"));
        assertEquals("c9", track.getString("module_id"));
        // After the track, the screen asks isCreateRewordOrder with foreign_id set to the check
        // id.
        assertEquals("c9", api.last("isCreateRewordOrder").queryParam("foreign_id"));
    }

    @Test
    public void reviewIsSignedThenSubmittedWithItsRecheckOpinion() throws Exception {
        // The permissions are granted and MyApplication's agreeInitData runs before this screen is
        // built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyApplication.getInstance().agreeInitData();
        answer("getSccDetails", "{\"errcode\":\"200\",\"msg\":{\"project_group_name\":\"一标段\",\"insert_user_name\":\"张三\","
                + "\"insert_time\":1700000000,\"check_report\":\"\",\"rectification_units_name\":\"总包单位\",\"rectification_responsible_user\":[],"
                + "\"questionLists\":[]}}");
        // No stored signature exists, so the review opens unsigned and the submit below is
        // refused.
        answer("getUserSignature", "{\"errcode\":\"200\",\"msg\":{\"signature\":\"\"}}");
        answer("addSccSignature", "{\"errcode\":\"200\",\"msg\":{}}");
        answer("addSccRecheck", "{\"errcode\":\"200\",\"msg\":\"成功\"}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ReviewRectificationActivity.class)
                .putExtra("safety_common_check_id", "c9").putExtra("check_process", "1").putExtra("states", "3");
        ReviewRectificationActivity review = Robolectric.buildActivity(ReviewRectificationActivity.class, open).setup().get();
        TextView project = review.findViewById(R.id.tv_process_title_review);
        idleUntil(() -> "一标段".equals(project.getText().toString()));
        // Opened with states 3, the details request goes out with details_status 3.
        assertEquals("3", api.last("getSccDetails").queryParam("details_status"));
        ((EditText) review.findViewById(R.id.et_content_review)).setText("栏杆已补齐，复查合格");
        review.findViewById(R.id.bt_no).performClick();
        // An unsigned submit is refused with this toast, and no recheck request is made.
        assertEquals("请优先签字,才能进行提交整改操作", ShadowToast.getTextOfLatestToast());
        assertTrue(api.requests("addSccRecheck").isEmpty());

        review.findViewById(R.id.iv_intent_sign).performClick();
        // The pad starts asynchronously, so the test peeks until an intent appears before it takes
        // one.
        idleUntil(() -> shadowOf(review).peekNextStartedActivity() != null);
        Intent pad = shadowOf(review).getNextStartedActivity();
        assertEquals(BaseSignatureActivity.class.getName(), pad.getComponent().getClassName());
        shadowOf(review).receiveResult(pad, Activity.RESULT_OK, new Intent().putExtra("path", folder.newFile("review.png").getPath()));
        // Once the pad returns a path, the signature is uploaded on its own with addSccSignature.
        // The sign icon is then hidden, which is the signal this wait uses.
        idleUntil(() -> review.findViewById(R.id.iv_intent_sign).getVisibility() == android.view.View.GONE);
        assertEquals("c9", api.last("addSccSignature").formField("safety_common_check_id"));
        // The review uploads with sign_type 4, while the rectifier's upload later uses 3.
        assertEquals("4", api.last("addSccSignature").formField("sign_type"));
        assertEquals("review.png", api.last("addSccSignature").files.get("sign").get(0));

        review.findViewById(R.id.bt_no).performClick();
        idleUntil(review::isFinishing);
        JSONObject sent = new JSONObject(api.last("addSccRecheck").bodyText());
        assertEquals("c9", sent.getString("safety_common_check_id"));
        assertEquals("栏杆已补齐，复查合格", sent.getString("recheck_result"));
        // The recheck goes out with status 2 and the opinion typed above. The screen then finishes
        // with RESULT_OK.
        assertEquals("2", sent.getString("status"));
        assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
    }

    @Test
    public void rectifierAnswersAProblemWithAPhotoThenSignsAndSubmits() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyApplication.getInstance().agreeInitData();
        SpUtils sp = SpUtils.getInstance(RuntimeEnvironment.getApplication());
        sp.save("project_group_id", "pg1");
        // user_id 7 and unit_id 12 match the rectification_responsible_user entry in the details
        // reply below.
        sp.save("user_id", "7");
        sp.save("unit_id", "12");
        // The check has a single problem, 301, with one item, 501, at status 2. This is the item
        // that the answer below sends back at status 3.
        answer("getSccDetails", "{\"errcode\":\"200\",\"msg\":{\"project_group_name\":\"一标段\",\"insert_user_name\":\"张三\","
                + "\"insert_time\":1700000000,\"rectification_deadline\":1700300000,\"rectification_units_name\":\"总包单位\","
                + "\"rectification_idea\":\"补齐临边防护\",\"check_report\":\"\",\"insert_unit_name\":\"监理单位\","
                + "\"rectification_responsible_user\":[{\"unit_id\":12,\"user_id\":7,\"user_name\":\"王五\"}],"
                + "\"questionLists\":[{\"safety_common_check_question_id\":301,\"node_name\":\"临边防护\",\"project_ids_name\":\"1号楼\","
                + "\"location\":\"3层东侧\",\"question_desc\":\"东侧栏杆缺失\",\"questionMimes\":[],\"rectificationLists\":[],"
                + "\"otherItemLists\":[],\"itemLists\":[{\"question_item_id\":501,\"node_name\":\"防护栏杆齐全\",\"status\":2,"
                + "\"rectification_unit\":12}]}]}}");
        answer("addSccRectificationResult", "{\"errcode\":\"200\",\"msg\":\"{}\"}");
        answer("getUserSignature", "{\"errcode\":\"200\",\"msg\":{\"signature\":\"\"}}");
        answer("addSccSignature", "{\"errcode\":\"200\",\"msg\":{}}");
        answer("saveSccRectification", "{\"errcode\":\"200\",\"msg\":\"成功\"}");
        answer("addPathV2", "{\"errcode\":\"200\",\"msg\":\"\"}");
        answer("isCreateRewordOrder", "{\"errcode\":\"200\",\"msg\":{\"isCreateRewordOrder\":\"0\"}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ProblemRectificationActivity.class)
                .putExtra("safety_common_check_id", "c9").putExtra("check_process", "2").putExtra("states", "2");
        ProblemRectificationActivity rectify = Robolectric.buildActivity(ProblemRectificationActivity.class, open).setup().get();
        ListView problems = rectify.findViewById(R.id.lv_problem_rectification);
        idleUntil(() -> problems.getAdapter() != null);
        // Opened with states 2, this screen's details request goes out with details_status 4.
        assertEquals("4", api.last("getSccDetails").queryParam("details_status"));
        // Submit before signing is refused with this toast.
        rectify.findViewById(R.id.bt_send_problem_rectifition).performClick();
        assertEquals("请优先签字,才能进行提交整改操作", ShadowToast.getTextOfLatestToast());

        // Clicking the problem row starts AlterPatrolRecordActivity. That intent is then built
        // into a real activity, so its extras reach the answer screen.
        shadowOf(problems).performItemClick(0);
        Intent next = shadowOf(rectify).getNextStartedActivity();
        assertEquals(AlterPatrolRecordActivity.class.getName(), next.getComponent().getClassName());
        AlterPatrolRecordActivity answerIt = Robolectric.buildActivity(AlterPatrolRecordActivity.class, next).setup().get();
        ((EditText) answerIt.findViewById(R.id.et_rectification_result)).setText("已补齐1.2米防护栏杆");
        ListView items = answerIt.findViewById(R.id.lv_content_check_add_patrol);
        // The item's row is created directly through the adapter. Pressing "yes" on it turns item
        // 501 to status 3 in itemLists.
        items.getAdapter().getView(0, null, items).findViewById(R.id.rb_yes_record).performClick();
        // the add button of the picture group (AddFileView: pictures, videos, audio, attachments)
        ViewGroup pictures = (ViewGroup) ((ViewGroup) ((ViewGroup) ((ViewGroup) answerIt.findViewById(R.id.afv_rectification_result))
                .getChildAt(0)).getChildAt(1)).getChildAt(0);
        pictures.getChildAt(pictures.getChildCount() - 1).performClick();
        Intent picker = shadowOf(answerIt).getNextStartedActivity();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(folder.newFile("railing.jpg").getPath());
        // The picker answers with paths under KEY_RESULT. The single path railing.jpg is uploaded
        // under the part files.
        shadowOf(answerIt).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra(PhotoPickerActivity.KEY_RESULT, picked));
        answerIt.findViewById(R.id.bt_ok).performClick();
        // The answer screen finishes after addSccRectificationResult succeeds, so its fields are
        // read after this wait.
        idleUntil(answerIt::isFinishing);
        assertEquals("301", api.last("addSccRectificationResult").formField("safety_common_check_question_id"));
        assertEquals("已补齐1.2米防护栏杆", api.last("addSccRectificationResult").formField("rectification_result"));
        assertEquals("[{question_item_id:501, status:3}]", api.last("addSccRectificationResult").formField("itemLists"));
        assertEquals("railing.jpg", api.last("addSccRectificationResult").files.get("files").get(0));

        rectify.findViewById(R.id.iv_intent_sign).performClick();
        // The pad starts asynchronously, so the test peeks until an intent appears before it takes
        // one.
        idleUntil(() -> shadowOf(rectify).peekNextStartedActivity() != null);
        Intent pad = shadowOf(rectify).getNextStartedActivity();
        assertEquals(BaseSignatureActivity.class.getName(), pad.getComponent().getClassName());
        shadowOf(rectify).receiveResult(pad, Activity.RESULT_OK, new Intent().putExtra("path", folder.newFile("rectifier.png").getPath()));
        idleUntil(() -> rectify.findViewById(R.id.iv_intent_sign).getVisibility() == android.view.View.GONE);
        assertEquals("3", api.last("addSccSignature").formField("sign_type"));
        assertEquals("rectifier.png", api.last("addSccSignature").files.get("sign").get(0));
        // Signing only uploads the signature. saveSccRectification is not sent until the submit
        // button is pressed.
        assertTrue(api.requests("saveSccRectification").isEmpty());

        AMapLocationClient earlier = AddTrackUtils.INSTANCE.mlocationClient;
        rectify.findViewById(R.id.bt_send_problem_rectifition).performClick();
        // The current client was kept before the submit. This wait accepts only a new client
        // created by that submit.
        idleUntil(() -> AddTrackUtils.INSTANCE.mlocationClient != null && AddTrackUtils.INSTANCE.mlocationClient != earlier);
        JSONObject sent = new JSONObject(api.last("saveSccRectification").bodyText());
        assertEquals("c9", sent.getString("safety_common_check_id"));
        assertEquals("2", sent.getString("status"));
        // hand is retried until it succeeds. The fix completes the track, and the screen then
        // finishes with RESULT_OK.
        idleUntil(() -> LocationFix.hand(AddTrackUtils.INSTANCE.mlocationClient, Collections.emptyList(), LocationFix.at(29.56, 106.55)));
        idleUntil(rectify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(rectify).getResultCode());
        assertEquals("c9", api.last("isCreateRewordOrder").queryParam("foreign_id"));
    }

    @Test
    public void eachLoadMoreOfTheRectificationListAsksForTheNextPageAndATabNotYetLoadedForItsFirst() throws Exception {
        answer("getSccList", "{\"errcode\":\"200\",\"msg\":{\"curPage\":1,\"totalPage\":5,\"sccLists\":["
                + "{\"safety_common_check_id\":1,\"rectification_deadline\":1700000000,\"insert_user_name\":\"张三\"}]}}");
        // The first load is request 1, and its reply reports 5 pages, so more loads are allowed.
        RectificationListActivity list = Robolectric.buildActivity(RectificationListActivity.class).setup().get();
        XListView rows = list.findViewById(R.id.xlv_rectification_list);
        idleUntil(() -> ScreenRows.of(list.getWindow().getDecorView()).contains("创建人：张三"));
        // onLoadMore is reached through XListView's private field mListViewListener, so renaming
        // that field breaks this test.
        Field listener = XListView.class.getDeclaredField("mListViewListener");
        listener.setAccessible(true);
        // Loads 2 and 3 become requests 2 and 3. For example, the second load must be the second
        // getSccList request and ask for pageIndex 2.
        for (int page = 2; page <= 3; page++) {
            ((XListView.IXListViewListener) listener.get(rows)).onLoadMore();
            int asked = page;
            idleUntil(() -> api.requests("getSccList").size() == asked);
            // Each reply is allowed to settle before the assertion and the next load.
            idleUntilAnswered();
            assertEquals(String.valueOf(page), api.last("getSccList").queryParam("pageIndex"));
        }

        // Switching to this tab makes request 4. It asks for pageIndex 1 with check_process 1,
        // because the tab starts from its first page.
        list.findViewById(R.id.rb_examine).performClick();
        idleUntil(() -> api.requests("getSccList").size() == 4);
        assertEquals("1", api.last("getSccList").queryParam("check_process"));
        assertEquals("1", api.last("getSccList").queryParam("pageIndex"));
    }

    @Test
    public void aFailedRefreshDropsTheRowsItCannotOpen() throws Exception {
        answer("getSccList", "{\"errcode\":\"200\",\"msg\":{\"totalRecorder\":2,\"curPage\":1,\"totalPage\":1,"
                + "\"sccLists\":[{\"safety_common_check_id\":11},{\"safety_common_check_id\":12}]}}");
        RectificationListFragActivity lists = Robolectric.buildActivity(RectificationListFragActivity.class).setup().get();
        AllWaitFragment waiting = (AllWaitFragment) lists.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AllWaitFragment).findFirst().get();
        ListView rows = waiting.getView().findViewById(R.id.xlv);
        // The raw count of 4 is the two rows plus two extra list entries. That same base of 2 is
        // what remains after the failed refresh.
        idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);

        answer("getSccList", "{\"errcode\":\"500\",\"msg\":\"服务器忙\"}");
        // The refresh is called directly and gets the scripted 500 reply. The screen shows the
        // reply's message in a toast.
        waiting.UpData();
        idleUntil(() -> "请求异常：服务器忙".equals(ShadowToast.getTextOfLatestToast()));
        // A count of 2 leaves only the two extra entries, so both rows were dropped on the failed
        // refresh.
        assertEquals(2, rows.getAdapter().getCount());
    }
}
